// Stand-in for the host application: a source registered with the schema provider.
package com.talnoro.schema;

import java.util.List;

public interface SchemaSource {
	String getID();

	Schema getSchema();

	List<String> getWarnings();

	void setStale();
}
