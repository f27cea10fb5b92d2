// Stand-in for the host application: the base of a schema's parts, each with an ID.
package com.talnoro.schema;

public class SchemaElement {
	private String id;

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}
}
