// Stand-in for the host application: the console text of a field action result.
package com.talnoro.fieldactions;

public class ActionResults {
	public static String getConsoleMessage(ActionResult result) {
		return String.valueOf(result.getStatus());
	}
}
