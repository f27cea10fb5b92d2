// Stand-in for the task server's client library: one task, its header and its data.
package com.webmethods.caf.portalclient.task.task;

import java.io.Serializable;
import java.util.Map;

public class Task implements Serializable {
	public TaskInfo taskInfo;
	public Map<String, Object> taskData;
}
