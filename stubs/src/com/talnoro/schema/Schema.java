// Stand-in for the host application: a schema, with its definitions, roots and scalars.
package com.talnoro.schema;

public class Schema {
	private String name;
	private final SchemaProperties properties = new SchemaProperties();
	private final SchemaElements<Definition> definitions = new SchemaElements<>();
	private final SchemaElements<Root> roots = new SchemaElements<>();
	private final SchemaElements<SchemaElement> scalars = new SchemaElements<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addProperty(SchemaProperty property) {
		properties.add(property);
	}

	public SchemaElements<Definition> getDefinitions() {
		return definitions;
	}

	public SchemaElements<Root> getRoots() {
		return roots;
	}

	public SchemaElements<SchemaElement> getScalars() {
		return scalars;
	}
}
