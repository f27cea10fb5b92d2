// Stand-in for the host application: console lines of a validation, made from an action's own factory.
package com.talnoro.ghTester.bpm.action;

public class BpmValidationConsoleEventFactory {
	public static Object create(RetrieveTaskConsoleEventFactory factory) {
		return factory;
	}
}
