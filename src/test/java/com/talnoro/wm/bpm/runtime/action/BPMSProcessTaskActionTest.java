/*
 * Runs a retrieve followed by a process action against a started task server, then reads the task
 * back. It checks that the given data is merged into the task and that the lock option decides
 * whether the task is completed. Also checks that processing fails when its linked retrieve never
 * ran.
 */
package com.talnoro.wm.bpm.runtime.action;

import static org.junit.Assert.assertEquals;

import com.talnoro.a3.a3core.A3Message;
import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.ghTester.bpm.action.RetrieveTaskActionDefinition;
import com.talnoro.ghTester.bpm.core.TestDefinition;
import com.talnoro.ghTester.bpm.model.BPMTaskLockOption;
import com.talnoro.ghTester.engine.Action;
import com.talnoro.ghTester.engine.TaskControl;
import com.talnoro.ghTester.gui.CompileContext;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.ghTester.runtime.TestTask;
import com.talnoro.wm.bpm.MyWebMethodsServerDefinition;
import com.talnoro.wm.bpm.TestHost;
import com.talnoro.wm.bpm.runtime.CAFServicesRegistry;
import com.talnoro.wm.bpm.runtime.CAFTerm;

import example.HostExample;

import java.util.List;

import org.junit.Test;

import taskserver.TaskServer;

public class BPMSProcessTaskActionTest {

	/**
	 * Every compiled action must pass. The task ID comes from the Data the retrieve stored under
	 * its own ID, and the task is then searched by that ID as the server's user, taking the first
	 * match.
	 */
	private static A3Message process(MyWebMethodsServerDefinition server, String taskType, BPMTaskLockOption lockOption) {
		TestDefinition test = new TestDefinition();
		RetrieveTaskActionDefinition retrieve = HostExample.retrieveTask(test, server, taskType);
		MessageFieldNode taskData = new MessageFieldNode(taskType, null).addChild(new MessageFieldNode("orderId", "2001")).addChild(new MessageFieldNode("comment", "done"));
		TestTask task = new TestTask();
		for (Action action : HostExample.compile(server, new CompileContext(), retrieve, HostExample.processTask(test, retrieve.getID(), lockOption, taskData)).getChildren()) {
			assertEquals(TaskControl.PASSED, action.execute(task, null));
		}
		String taskID = ((BPMSRetrieveTaskAction.Data) task.getContext().getVariableValue(BPMSRetrieveTaskAction.Data.class, retrieve.getID())).getTaskID();
		return CAFServicesRegistry.getCAFServices(server).searchTask("sysadmin", new CAFTerm("taskID", "=", taskID)).get(0);
	}

	@Test
	public void mergesTheDataAndCompletesTheTaskOnlyUnderRelease() throws Exception {
		TaskServer taskServer = TestHost.startTaskServer();
		try {
			MyWebMethodsServerDefinition server = TestHost.addServer(new Project(), taskServer.getPort(), "stubs/deploy");

			A3Message released = process(server, "ApproveOrder", BPMTaskLockOption.Release);
			// Release completes the task. orderId 1001 is overwritten with 2001, comment is added,
			// and customer, which was not given, keeps its stored value.
			assertEquals("T-1", released.getHeader().getChild("taskID").getValue());
			assertEquals("completed", released.getHeader().getChild("status").getValue());
			assertEquals("2001", released.getBody().getChild("orderId").getValue());
			assertEquals("done", released.getBody().getChild("comment").getValue());
			assertEquals("Acme", released.getBody().getChild("customer").getValue());

			A3Message kept = process(server, "ShipOrder", BPMTaskLockOption.Keep);
			// Keep leaves the task open but still merges the data into it.
			assertEquals("open", kept.getHeader().getChild("status").getValue());
			assertEquals("done", kept.getBody().getChild("comment").getValue());
			assertEquals("Rail", kept.getBody().getChild("carrier").getValue());
		} finally {
			taskServer.stop();
		}
	}

	@Test
	public void failsWhenTheLinkedRetrieveTookNoTask() {
		// Only the last compiled action, the process, is executed. It runs on a fresh TestTask
		// that holds no retrieve result, so it fails.
		MyWebMethodsServerDefinition server = TestHost.addServer(new Project(), 8585, "stubs/deploy");
		TestDefinition test = new TestDefinition();
		RetrieveTaskActionDefinition retrieve = HostExample.retrieveTask(test, server, "ApproveOrder");
		List<Action> actions = HostExample.compile(server, new CompileContext(), retrieve,
				HostExample.processTask(test, retrieve.getID(), BPMTaskLockOption.Release, new MessageFieldNode("ApproveOrder", null))).getChildren();

		assertEquals(TaskControl.FAILED, actions.get(actions.size() - 1).execute(new TestTask(), null));
	}
}
