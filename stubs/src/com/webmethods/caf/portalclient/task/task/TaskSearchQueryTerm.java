// Stand-in for the task server's client library: one condition on a TaskInfo field.
package com.webmethods.caf.portalclient.task.task;

import java.io.Serializable;

public class TaskSearchQueryTerm implements Serializable {
	public String _operator;
	public String value;
	public String fields;
}
