// Stand-in for the host application: the type of a schema source, as the schema library lists it.
package com.talnoro.schema;

public class SchemaType {
	private final String id;
	private final String displayName;

	public SchemaType(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}
}
