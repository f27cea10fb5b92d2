// Stand-in for the host application: the base of a named page factory.
package com.talnoro.ghTester.gui.resourceviewer;

public abstract class AbstractPageProviderFactory implements PageProviderFactory {
	private final String name;

	public AbstractPageProviderFactory(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
