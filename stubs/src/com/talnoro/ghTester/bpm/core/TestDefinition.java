// Stand-in for the host application: a test, holding its action definitions by ID.
package com.talnoro.ghTester.bpm.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class TestDefinition {
	private final Map<String, BPMActionDefinition<?, ?>> definitions = new LinkedHashMap<>();

	void add(BPMActionDefinition<?, ?> definition) {
		definitions.put(definition.getID(), definition);
	}

	public BPMActionDefinition<?, ?> getActionDefinitionFromID(String id) {
		return definitions.get(id);
	}
}
