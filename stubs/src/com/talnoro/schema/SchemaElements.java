// Stand-in for the host application: a schema's container of definitions, roots or scalars, one per ID.
package com.talnoro.schema;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class SchemaElements<T extends SchemaElement> {
	private final Map<String, T> children = new LinkedHashMap<>();

	public T getChild(String id) {
		return children.get(id);
	}

	public void addChild(T child) {
		children.put(child.getID(), child);
	}

	public Collection<T> getChildrenRO() {
		return Collections.unmodifiableCollection(children.values());
	}
}
