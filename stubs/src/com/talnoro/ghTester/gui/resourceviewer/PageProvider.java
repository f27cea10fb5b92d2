// Stand-in for the host application: one page of an editor.
package com.talnoro.ghTester.gui.resourceviewer;

import javax.swing.JComponent;

public interface PageProvider {
	String getName();

	JComponent getComponent();

	void applyChanges();
}
