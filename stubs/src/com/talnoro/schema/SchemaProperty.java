// Stand-in for the host application: a named property of a schema or a root.
package com.talnoro.schema;

public class SchemaProperty {
	private final String name;
	private final String value;

	public SchemaProperty(String name, String value, String type) {
		this(name, value);
	}

	public SchemaProperty(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
