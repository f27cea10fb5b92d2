// Stand-in for the host application: the test console, which prints.
package com.talnoro.ghTester.runtime;

public class ConsoleWriter {
	public void writeToConsole(ConsoleEvent event) {
		System.out.println(event);
	}
}
