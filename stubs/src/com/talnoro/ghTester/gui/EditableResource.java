// Stand-in for the host application: a resource of a project, such as a server definition.
package com.talnoro.ghTester.gui;

public interface EditableResource {
	String getID();

	String getType();
}
