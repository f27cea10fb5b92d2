// Stand-in for the host application: contributes a resource type, with its template and descriptor.
package com.talnoro.ghTester.editableresources.extensions;

import com.talnoro.ghTester.editableresources.model.EditableResourceTypeDescriptor;
import com.talnoro.ghTester.gui.AbstractEditableResource;
import com.talnoro.ghTester.gui.EditStrategy;

public class EditableResourcePlugin {
	public static final String EXTENSION_POINT_ID = "com.talnoro.ghTester.editableresources.resource";

	private final AbstractEditableResource template;
	private final EditableResourceTypeDescriptor descriptor;
	private final String prefix;
	private final EditStrategy strategy;

	public EditableResourcePlugin(AbstractEditableResource template, EditableResourceTypeDescriptor descriptor, String prefix, EditStrategy strategy) {
		this.template = template;
		this.descriptor = descriptor;
		this.prefix = prefix;
		this.strategy = strategy;
	}

	public AbstractEditableResource getTemplate() {
		return template;
	}

	public EditableResourceTypeDescriptor getDescriptor() {
		return descriptor;
	}
}
