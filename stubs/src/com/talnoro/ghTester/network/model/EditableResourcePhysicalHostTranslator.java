// Stand-in for the host application: tells the host that a resource runs on.
package com.talnoro.ghTester.network.model;

import com.talnoro.ghTester.gui.EditableResource;

public interface EditableResourcePhysicalHostTranslator {
	String getHost(EditableResource resource);
}
