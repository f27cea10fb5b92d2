// Stand-in for the host application: a running test, with its context of variables; logging is on.
package com.talnoro.ghTester.runtime;

import com.talnoro.fieldactions.FieldActionProcessingContext;

public class TestTask {
	private final TestContext context = new TestContext();

	public boolean isLogging() {
		return true;
	}

	public void fireTimingPointHit(Object source, int point, int count) {
	}

	public TestContext getContext() {
		return context;
	}

	public FieldActionProcessingContext createFieldActionProcessingContext(Object source) {
		return new FieldActionProcessingContext();
	}
}
