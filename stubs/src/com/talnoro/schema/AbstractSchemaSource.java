// Stand-in for the host application: the base of a source that builds a schema.
package com.talnoro.schema;

public abstract class AbstractSchemaSource {
	private final String id;
	private String displayName;

	public AbstractSchemaSource(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public abstract String convertMetaType(String metaInfo);

	public abstract SchemaType getType();

	protected abstract Schema refreshSchema(SchemaWarningHandler handler) throws Exception;
}
