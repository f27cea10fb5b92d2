// Stand-in for the host application: makes lines for the test console.
package com.talnoro.ghTester.runtime;

public class ConsoleEventFactory {
	public static ConsoleEvent error(String message, Object source, TestTask task) {
		return new ConsoleEvent("error", message);
	}

	public static ConsoleEvent info(String message, Object source, TestTask task) {
		return new ConsoleEvent("info", message);
	}
}
