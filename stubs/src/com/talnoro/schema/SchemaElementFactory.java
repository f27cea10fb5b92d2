// Stand-in for the host application: makes the parts of a schema.
package com.talnoro.schema;

public class SchemaElementFactory {
	public static Definition createDefinition() {
		return new Definition();
	}

	public static AssocDef createAssocDef() {
		return new AssocDef();
	}

	public static Root createRoot(String id) {
		Root root = new Root();
		root.setID(id);
		return root;
	}

	public static Schema createSchema() {
		return new Schema();
	}

	public static SchemaElement createScalar(String id, String name) {
		SchemaElement scalar = new SchemaElement();
		scalar.setID(id);
		return scalar;
	}
}
