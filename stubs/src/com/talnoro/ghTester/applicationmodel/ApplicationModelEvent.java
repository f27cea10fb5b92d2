// Stand-in for the host application: an item of the application model was added, changed or removed.
package com.talnoro.ghTester.applicationmodel;

import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.gui.ResourceDeserialisationContext;

public class ApplicationModelEvent {
	public enum ApplicationModelEventType {
		ITEM_ADDED, ITEM_REMOVED, ITEM_RENAMED, ITEM_CHANGED, ITEM_MOVED
	}

	private final ApplicationModelEventType type;
	private final EditableResource item;

	public ApplicationModelEvent(ApplicationModelEventType type, EditableResource item) {
		this.type = type;
		this.item = item;
	}

	public ApplicationModelEventType getType() {
		return type;
	}

	public EditableResource getItem() {
		return item;
	}

	public EditableResource getEditableResource(Class<?> type, ResourceDeserialisationContext context) {
		return item;
	}
}
