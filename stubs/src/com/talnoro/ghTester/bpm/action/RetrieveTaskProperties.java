// Stand-in for the host application: the settings of a "retrieve task" action.
package com.talnoro.ghTester.bpm.action;

import com.talnoro.a3.a3utils.MessageFieldNode;

public class RetrieveTaskProperties {
	private boolean retry;
	private String retryTimeout;
	private String retryInterval;
	private String identity;
	private String step;
	private MessageFieldNode header;
	private MessageFieldNode body;

	public boolean isRetry() {
		return retry;
	}

	public void setRetry(boolean retry) {
		this.retry = retry;
	}

	public String getRetryTimeout() {
		return retryTimeout;
	}

	public void setRetryTimeout(String retryTimeout) {
		this.retryTimeout = retryTimeout;
	}

	public String getRetryInterval() {
		return retryInterval;
	}

	public void setRetryInterval(String retryInterval) {
		this.retryInterval = retryInterval;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public MessageFieldNode getHeader() {
		return header;
	}

	public void setHeader(MessageFieldNode header) {
		this.header = header;
	}

	public MessageFieldNode getBody() {
		return body;
	}

	public void setBody(MessageFieldNode body) {
		this.body = body;
	}

	public String getProcedure() {
		return null;
	}

	public String getStepShortDescription() {
		return null;
	}

	public String getQueue() {
		return null;
	}

	public String getFilterExpression() {
		return null;
	}

	public boolean isRetainLock() {
		return false;
	}
}
