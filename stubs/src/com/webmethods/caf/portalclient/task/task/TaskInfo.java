// Stand-in for the task server's client library: the header fields of a task.
package com.webmethods.caf.portalclient.task.task;

import java.io.Serializable;

public class TaskInfo implements Serializable {
	public String taskID;
	public String taskTypeID;
	public String status;
}
