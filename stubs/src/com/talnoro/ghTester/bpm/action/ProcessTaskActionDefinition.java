// Stand-in for the host application: a test's "process task" action definition.
package com.talnoro.ghTester.bpm.action;

import com.talnoro.ghTester.bpm.core.BPMActionDefinition;
import com.talnoro.ghTester.bpm.core.TestDefinition;

public class ProcessTaskActionDefinition extends BPMActionDefinition<ProcessTaskProperties, Object> {
	public ProcessTaskActionDefinition(String id, TestDefinition containingTest, ProcessTaskProperties properties) {
		super(id, containingTest, properties);
	}
}
