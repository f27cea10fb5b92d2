// Stand-in for the host application: message compilation, which passes the node through.
package com.talnoro.a3.a3utils;

public class MessageCompilationUtils {
	public static class MessageCompilationResults {
	}

	public static MessageCompilationResults compileMessage(MessageFieldNode node) {
		return new MessageCompilationResults();
	}
}
