// Stand-in for the host application: a schema root, a message that may be made from the schema.
package com.talnoro.schema;

public class Root extends SchemaElement {
	private final SchemaProperties properties = new SchemaProperties();

	public void addProperty(SchemaProperty property) {
		properties.add(property);
	}

	public SchemaProperties getProperties() {
		return properties;
	}
}
