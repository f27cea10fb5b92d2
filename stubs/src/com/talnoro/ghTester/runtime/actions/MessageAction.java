// Stand-in for the host application: an action that handles a message and records its message, log and failure reason.
package com.talnoro.ghTester.runtime.actions;

import com.talnoro.a3.a3core.A3Message;
import com.talnoro.ghTester.engine.Action;
import com.talnoro.ghTester.engine.TaskControl;
import com.talnoro.ghTester.runtime.ConsoleEventFactory;
import com.talnoro.ghTester.runtime.TestTask;
import com.talnoro.ghTester.runtime.logging.DefaultLogNode;
import com.talnoro.ghTester.runtime.logging.LogNode;

public abstract class MessageAction implements Action {
	private final ActionDefinitionDescriptor descriptor;
	private A3Message message;
	private LogNode logNode;
	private String failureReason;

	public MessageAction(ActionDefinitionDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	public ActionDefinitionDescriptor getDescriptor() {
		return descriptor;
	}

	protected abstract DefaultLogNode getNewLogNode();

	protected void fireActionStarted() {
		failureReason = null;
	}

	protected TaskControl doPassed(TestTask task) {
		return TaskControl.PASSED;
	}

	protected TaskControl doFailed(TestTask task, String reason) {
		task.getContext().getConsoleWriter().writeToConsole(ConsoleEventFactory.error(reason, this, task));
		failureReason = reason;
		return TaskControl.FAILED;
	}

	protected TaskControl doFailed(TestTask task, Throwable cause) {
		return doFailed(task, cause.toString());
	}

	protected TaskControl doCancelled(TestTask task) {
		return TaskControl.CANCELLED;
	}

	public String getFailureReason() {
		return failureReason;
	}

	public A3Message getMessage() {
		return message;
	}

	protected void setMessage(A3Message message) {
		this.message = message;
	}

	public LogNode getLogNode() {
		return logNode;
	}

	protected void setLogNode(LogNode logNode) {
		this.logNode = logNode;
	}

	protected void addChildTextLogNode(String name, String text) {
		((DefaultLogNode) logNode).createNode(name, text);
	}
}
