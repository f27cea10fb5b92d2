// Stand-in for the host application: a schema definition, a named list of child associations.
package com.talnoro.schema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Definition extends SchemaElement {
	private String name;
	private int minChild;
	private int maxChild;
	private final List<AssocDef> children = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMinChild(int minChild) {
		this.minChild = minChild;
	}

	public void setMaxChild(int maxChild) {
		this.maxChild = maxChild;
	}

	public void addChild(AssocDef child) {
		children.add(child);
	}

	public List<AssocDef> getChildrenRO() {
		return Collections.unmodifiableList(children);
	}
}
