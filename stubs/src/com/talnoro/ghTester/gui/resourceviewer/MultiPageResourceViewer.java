// Stand-in for the host application: an editor that shows its pages as tabs, with a documentation page.
package com.talnoro.ghTester.gui.resourceviewer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

public class MultiPageResourceViewer<T> extends AbstractResourceViewer<T> {
	public static String CONFIGURATION_TAB_NAME = "Configuration";

	private final JTabbedPane tabs = new JTabbedPane();
	private final List<PageProvider> pages = new ArrayList<>();
	private boolean changed;

	public MultiPageResourceViewer(T resource) {
		super(resource);
	}

	public void addPage(String name) {
		PageProvider page = getPageProviderFactory(name).newInstance(this);
		pages.add(page);
		tabs.addTab(page.getName(), page.getComponent());
	}

	protected PageProviderFactory getPageProviderFactory(String name) {
		return new AbstractPageProviderFactory(DocumentationPanel.TAB_NAME) {
			@Override
			public PageProvider newInstance(AbstractResourceViewer<?> viewer) {
				return new ComponentPageProvider(getName(), new JTextArea()) {
					@Override
					public void applyChanges() {
					}
				};
			}
		};
	}

	public void registerResourceChanger(JTextComponent field) {
		field.getDocument().addUndoableEditListener(e -> changed = true);
	}

	public boolean isChanged() {
		return changed;
	}

	@Override
	public JComponent getComponent() {
		return tabs;
	}

	@Override
	public void applyChanges() {
		for (PageProvider page : pages) {
			page.applyChanges();
		}
		changed = false;
	}
}
