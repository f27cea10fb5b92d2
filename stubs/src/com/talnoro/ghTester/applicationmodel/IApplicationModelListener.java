// Stand-in for the host application: told of the application model's item events.
package com.talnoro.ghTester.applicationmodel;

public interface IApplicationModelListener {
	void applicationItemEvent(ApplicationModelEvent event);
}
