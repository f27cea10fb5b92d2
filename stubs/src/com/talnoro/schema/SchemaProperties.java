// Stand-in for the host application: the properties of a schema or a root, by name.
package com.talnoro.schema;

import java.util.LinkedHashMap;
import java.util.Map;

public class SchemaProperties {
	private final Map<String, SchemaProperty> properties = new LinkedHashMap<>();

	void add(SchemaProperty property) {
		properties.put(property.getName(), property);
	}

	public boolean has(String name) {
		return properties.containsKey(name);
	}

	public SchemaProperty get(String name) {
		return properties.get(name);
	}
}
