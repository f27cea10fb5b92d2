// Stand-in for the host application: collects the warnings of a schema's refresh.
package com.talnoro.schema;

import java.util.ArrayList;
import java.util.List;

public class SchemaWarningHandler {
	private final List<String> warnings = new ArrayList<>();

	public boolean isCanceled() {
		return false;
	}

	public void addWarnings(AbstractSchemaSource source, List<String> sourceWarnings) {
		warnings.addAll(sourceWarnings);
	}

	public List<String> getWarnings() {
		return warnings;
	}
}
