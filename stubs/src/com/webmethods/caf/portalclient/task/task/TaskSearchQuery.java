// Stand-in for the task server's client library: a task search request.
package com.webmethods.caf.portalclient.task.task;

import java.io.Serializable;

public class TaskSearchQuery implements Serializable {
	public TaskSearchQueryTerm[] terms;
	public boolean doNotShowAcceptedByOthers;
	public int maxResults;
}
