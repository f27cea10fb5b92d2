// Stand-in for the host application: the editor of a resource.
package com.talnoro.ghTester.gui.resourceviewer;

import javax.swing.JComponent;

public interface ResourceViewer<T> {
	JComponent getComponent();

	void applyChanges();
}
