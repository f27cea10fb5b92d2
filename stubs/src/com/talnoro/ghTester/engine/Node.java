// Stand-in for the host application: a node of a compiled test, holding its child actions in order.
package com.talnoro.ghTester.engine;

import java.util.ArrayList;
import java.util.List;

public class Node<T> {
	private final List<T> children = new ArrayList<>();

	public void addNode(T child) {
		children.add(child);
	}

	public List<T> getChildren() {
		return children;
	}
}
