// Stand-in for the host application: the documentation page of an editor.
package com.talnoro.ghTester.gui.resourceviewer;

public class DocumentationPanel {
	public static String TAB_NAME = "Documentation";
}
