// Stand-in for the host application: keeps the schema sources by ID and gives their schemas.
package com.talnoro.schema;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SchemaProvider {
	private final Map<String, SchemaSource> sources = new ConcurrentHashMap<>();

	public SchemaSource getSource(String id) {
		return sources.get(id);
	}

	public void addSource(SchemaSource source) {
		sources.put(source.getID(), source);
	}

	public void removeSource(String id) {
		sources.remove(id);
	}

	public void removeSchema(String id) {
		SchemaSource source = sources.get(id);
		if (source != null) {
			source.setStale();
		}
	}

	public Schema getSchema(String id) {
		SchemaSource source = sources.get(id);
		return source == null ? null : source.getSchema();
	}

	public List<String> getWarnings(String id) {
		SchemaSource source = sources.get(id);
		return source == null ? Collections.emptyList() : source.getWarnings();
	}
}
