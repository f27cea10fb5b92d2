// Stand-in for the host application: a line for the test console.
package com.talnoro.ghTester.runtime;

public class ConsoleEvent {
	private final String level;
	private final String message;

	ConsoleEvent(String level, String message) {
		this.level = level;
		this.message = message;
	}

	@Override
	public String toString() {
		return "[" + level + "] " + message;
	}
}
