// Stand-in for the host application: a test's "retrieve task" action definition.
package com.talnoro.ghTester.bpm.action;

import com.talnoro.ghTester.bpm.core.BPMActionDefinition;
import com.talnoro.ghTester.bpm.core.TestDefinition;

public class RetrieveTaskActionDefinition extends BPMActionDefinition<RetrieveTaskProperties, Object> {
	public RetrieveTaskActionDefinition(String id, TestDefinition containingTest, RetrieveTaskProperties properties) {
		super(id, containingTest, properties);
	}

	public String getTechnicalDescription() {
		return "Retrieve Task " + getID();
	}
}
