// Stand-in for the host application: a log node with a value, attributes and children.
package com.talnoro.ghTester.runtime.logging;

import com.talnoro.ghTester.runtime.actions.ActionDefinitionDescriptor;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DefaultLogNode implements LogNode {
	private final String name;
	private final String value;
	private final Map<String, String> attributes = new LinkedHashMap<>();
	private final List<DefaultLogNode> children = new ArrayList<>();
	private DefaultLogNode parent;

	public DefaultLogNode(ActionDefinitionDescriptor descriptor, Object reference) {
		this(descriptor.getID());
	}

	public DefaultLogNode(String name) {
		this(name, null);
	}

	private DefaultLogNode(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public static String formatTime(long millis) {
		return Instant.ofEpochMilli(millis).toString();
	}

	public void createNode(String name, String value) {
		appendChild(new DefaultLogNode(name, value));
	}

	public void addAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public DefaultLogNode getParent() {
		return parent;
	}

	public void appendChild(DefaultLogNode child) {
		child.parent = this;
		children.add(child);
	}

	@Override
	public String toString() {
		return name + (attributes.isEmpty() ? "" : attributes) + (value == null ? "" : "=" + value) + (children.isEmpty() ? "" : " " + children);
	}
}
