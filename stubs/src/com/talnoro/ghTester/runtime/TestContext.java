// Stand-in for the host application: a running test's named variables and its console.
package com.talnoro.ghTester.runtime;

import java.util.HashMap;
import java.util.Map;

public class TestContext {
	private final Map<String, Object> variables = new HashMap<>();
	private final ConsoleWriter consoleWriter = new ConsoleWriter();

	public Object getVariableValue(Class<?> type, String name) {
		return variables.get(name);
	}

	public void setVariableValue(String name, Object value) {
		variables.put(name, value);
	}

	public Object getNodeFormatterSession() {
		return null;
	}

	public ConsoleWriter getConsoleWriter() {
		return consoleWriter;
	}

	public Object getTagDataStore() {
		return null;
	}
}
