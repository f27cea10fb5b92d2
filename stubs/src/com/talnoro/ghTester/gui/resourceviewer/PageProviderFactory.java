// Stand-in for the host application: makes one page of an editor.
package com.talnoro.ghTester.gui.resourceviewer;

public interface PageProviderFactory {
	PageProvider newInstance(AbstractResourceViewer<?> viewer);
}
