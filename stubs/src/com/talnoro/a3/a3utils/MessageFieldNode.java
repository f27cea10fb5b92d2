// Stand-in for the host application: a tree of named fields with values, as the test editor holds them.
package com.talnoro.a3.a3utils;

import java.util.ArrayList;
import java.util.List;

public class MessageFieldNode {
	private String name;
	private final Object value;
	private String metaType;
	private String schemaName;
	private final List<MessageFieldNode> children = new ArrayList<>();

	public MessageFieldNode(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public String getMetaType() {
		return metaType;
	}

	public void setMetaType(String metaType) {
		this.metaType = metaType;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public List<MessageFieldNode> getChildren() {
		return children;
	}

	public MessageFieldNode addChild(MessageFieldNode child) {
		children.add(child);
		return this;
	}

	public String getExpression(boolean resolved) {
		return value == null ? null : String.valueOf(value);
	}
}
