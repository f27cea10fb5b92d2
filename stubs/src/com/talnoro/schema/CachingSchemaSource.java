// Stand-in for the host application: wraps a source and keeps its schema until it is set stale.
package com.talnoro.schema;

import java.util.List;

public class CachingSchemaSource implements SchemaSource {
	private final AbstractSchemaSource source;
	private Schema schema;
	private SchemaWarningHandler handler = new SchemaWarningHandler();

	public CachingSchemaSource(AbstractSchemaSource source) {
		this.source = source;
	}

	public static AbstractSchemaSource getSchemaSource(SchemaSource schemaSource) {
		return ((CachingSchemaSource) schemaSource).source;
	}

	@Override
	public String getID() {
		return source.getID();
	}

	@Override
	public synchronized Schema getSchema() {
		if (schema == null) {
			handler = new SchemaWarningHandler();
			try {
				schema = source.refreshSchema(handler);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return schema;
	}

	@Override
	public List<String> getWarnings() {
		return handler.getWarnings();
	}

	@Override
	public synchronized void setStale() {
		schema = null;
	}
}
