// Stand-in for the host application: the base of a resource's editor.
package com.talnoro.ghTester.gui.resourceviewer;

public abstract class AbstractResourceViewer<T> implements ResourceViewer<T> {
	private final T resource;

	protected AbstractResourceViewer(T resource) {
		this.resource = resource;
	}

	public T getResource() {
		return resource;
	}
}
