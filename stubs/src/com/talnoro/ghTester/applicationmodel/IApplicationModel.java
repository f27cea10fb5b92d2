// Stand-in for the host application: a project's application model, which tells the registered listeners of its items.
package com.talnoro.ghTester.applicationmodel;

import com.talnoro.ghTester.applicationmodel.ApplicationModelEvent.ApplicationModelEventType;
import com.talnoro.ghTester.applicationmodel.extensions.ApplicationModelListenerFactoryRegistry;
import com.talnoro.ghTester.applicationmodel.extensions.IApplicationModelListenerFactory;
import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.project.core.Project;

import java.util.HashMap;
import java.util.Map;

public class IApplicationModel {
	private final Project project;
	private final Map<String, IApplicationModelListener> listeners = new HashMap<>();

	public IApplicationModel(Project project) {
		this.project = project;
	}

	/**
	 * One listener per factory and model, made when first needed.
	 */
	public synchronized IApplicationModelListener getListener(String id, IApplicationModelListenerFactory factory) {
		return listeners.computeIfAbsent(id, key -> factory.newInstance(this, project));
	}

	public void addItem(EditableResource item) {
		fire(new ApplicationModelEvent(ApplicationModelEventType.ITEM_ADDED, item));
	}

	public void changeItem(EditableResource item) {
		fire(new ApplicationModelEvent(ApplicationModelEventType.ITEM_CHANGED, item));
	}

	public void removeItem(EditableResource item) {
		fire(new ApplicationModelEvent(ApplicationModelEventType.ITEM_REMOVED, item));
	}

	private void fire(ApplicationModelEvent event) {
		ApplicationModelListenerFactoryRegistry.getFactories().forEach((id, factory) -> {
			if (factory.supportedEvents().contains(event.getType()) && factory.supportedItems().contains(event.getItem().getType())) {
				getListener(id, factory).applicationItemEvent(event);
			}
		});
	}
}
