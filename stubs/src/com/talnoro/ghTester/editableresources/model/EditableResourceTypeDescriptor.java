// Stand-in for the host application: the labels, group and icon of a resource type.
package com.talnoro.ghTester.editableresources.model;

public interface EditableResourceTypeDescriptor {
	String getDisplayDescription();

	String getDisplayType();

	String getDisplayTypeForTitle();

	String getNewItemText();

	String getGroupName();

	String getIconURL();
}
