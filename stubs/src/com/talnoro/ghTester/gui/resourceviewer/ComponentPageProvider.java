// Stand-in for the host application: a page made of one Swing component.
package com.talnoro.ghTester.gui.resourceviewer;

import javax.swing.JComponent;

public abstract class ComponentPageProvider implements PageProvider {
	private final String name;
	private final JComponent component;

	public ComponentPageProvider(String name, JComponent component) {
		this.name = name;
		this.component = component;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public JComponent getComponent() {
		return component;
	}
}
