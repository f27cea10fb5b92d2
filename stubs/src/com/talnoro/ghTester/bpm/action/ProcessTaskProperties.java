// Stand-in for the host application: the settings of a "process task" action.
package com.talnoro.ghTester.bpm.action;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.ghTester.bpm.model.BPMTaskLockOption;

public class ProcessTaskProperties {
	private String linkedRetrieveTaskActionDefinitionID;
	private MessageFieldNode taskData;
	private BPMTaskLockOption lockOption;

	public String getLinkedRetrieveTaskActionDefinitionID() {
		return linkedRetrieveTaskActionDefinitionID;
	}

	public void setLinkedRetrieveTaskActionDefinitionID(String linkedRetrieveTaskActionDefinitionID) {
		this.linkedRetrieveTaskActionDefinitionID = linkedRetrieveTaskActionDefinitionID;
	}

	public MessageFieldNode getTaskData() {
		return taskData;
	}

	public void setTaskData(MessageFieldNode taskData) {
		this.taskData = taskData;
	}

	public BPMTaskLockOption getLockOption() {
		return lockOption;
	}

	public void setLockOption(BPMTaskLockOption lockOption) {
		this.lockOption = lockOption;
	}
}
