// Stand-in for the host application: makes a listener for each application model.
package com.talnoro.ghTester.applicationmodel.extensions;

import com.talnoro.ghTester.applicationmodel.ApplicationModelEvent;
import com.talnoro.ghTester.applicationmodel.IApplicationModel;
import com.talnoro.ghTester.applicationmodel.IApplicationModelListener;
import com.talnoro.ghTester.project.core.Project;

import java.util.Collection;
import java.util.EnumSet;

public interface IApplicationModelListenerFactory {
	IApplicationModelListener newInstance(IApplicationModel model, Project project);

	EnumSet<ApplicationModelEvent.ApplicationModelEventType> supportedEvents();

	Collection<String> supportedItems();
}
