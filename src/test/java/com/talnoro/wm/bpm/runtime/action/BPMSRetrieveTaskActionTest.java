/*
 * Runs compiled retrieve actions against a task server started fresh for each test. Checks what a
 * taken task leaves in the task context, the failure reasons when no task can be taken, and
 * polling until a retry timeout that is measured on a fake clock.
 */
package com.talnoro.wm.bpm.runtime.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnoro.a3.a3core.A3Message;
import com.talnoro.ghTester.bpm.action.RetrieveTaskActionDefinition;
import com.talnoro.ghTester.bpm.core.TestDefinition;
import com.talnoro.ghTester.engine.TaskControl;
import com.talnoro.ghTester.gui.CompileContext;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.ghTester.runtime.TestTask;
import com.talnoro.wm.bpm.MyWebMethodsServerDefinition;
import com.talnoro.wm.bpm.TestHost;

import example.HostExample;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import taskserver.TaskServer;

public class BPMSRetrieveTaskActionTest {

	private TaskServer taskServer;
	private MyWebMethodsServerDefinition server;
	/**
	 * JUnit creates a new instance for each test method, so every test gets its own compile
	 * context and task.
	 */
	private final CompileContext context = new CompileContext();
	private final TestTask task = new TestTask();

	@Before
	public void startTaskServer() throws IOException {
		taskServer = TestHost.startTaskServer();
		server = TestHost.addServer(new Project(), taskServer.getPort(), "stubs/deploy");
	}

	@After
	public void stopTaskServer() {
		taskServer.stop();
	}

	private BPMSRetrieveTaskAction compile(RetrieveTaskActionDefinition definition) {
		// The retrieve action is taken as the first child of the compiled node.
		return (BPMSRetrieveTaskAction) HostExample.compile(server, context, definition).getChildren().get(0);
	}

	@Test
	public void takesTheFirstTaskOfTheType() {
		BPMSRetrieveTaskAction action = compile(HostExample.retrieveTask(new TestDefinition(), server, "ApproveOrder"));
		assertEquals(TaskControl.PASSED, action.execute(task, null));

		// The message variable's name is not fixed here, so it is taken from the first variable
		// the compile declared.
		A3Message message = (A3Message) task.getContext().getVariableValue(A3Message.class, context.getVars().iterator().next());
		assertEquals("ApproveOrder", message.getName());
		assertEquals("T-1", message.getHeader().getChild("taskID").getValue());
		assertEquals("1001", message.getBody().getChild("orderId").getValue());
		// Data is stored under the definition's ID, retrieveTask, and its identity is the
		// connection's user.
		BPMSRetrieveTaskAction.Data data = (BPMSRetrieveTaskAction.Data) task.getContext().getVariableValue(BPMSRetrieveTaskAction.Data.class, "retrieveTask");
		assertEquals("sysadmin", data.getIdentity());
		assertEquals("T-1", data.getTaskID());
		String log = action.getLogNode().toString();
		// Two ApproveOrder tasks are detected, and the first one, T-1, is the one taken.
		assertTrue(log, log.contains("iprocessIdentity=sysadmin") && log.contains("iprocessStep=ApproveOrder") && log.contains("numberOfWorkItemsDetected=2"));
	}

	@Test
	public void failsWithoutAMatchingTaskOrATaskType() {
		BPMSRetrieveTaskAction action = compile(HostExample.retrieveTask(new TestDefinition(), server, "NoSuchTask"));
		assertEquals(TaskControl.FAILED, action.execute(task, null));
		assertEquals("No matching tasks were found", action.getFailureReason());

		// A blank task type fails without a task being taken, with a reason ending in the message
		// checked below.
		action = compile(HostExample.retrieveTask(new TestDefinition(), server, " "));
		assertEquals(TaskControl.FAILED, action.execute(task, null));
		assertTrue(action.getFailureReason().endsWith("Unable to retrieve tasks as no Task has been specified."));

		// With filtering on, the failure is also written into the current loop's log as an error
		// code.
		action.setFilterEnabled(true);
		assertEquals(TaskControl.FAILED, action.execute(task, null));
		assertTrue(action.getLogNodeForCurrentLoop().toString().contains("iprocessErrorCode=Unable to retrieve tasks"));
	}

	@Test
	public void withRetryItPollsUntilItsTimeout() {
		RetrieveTaskActionDefinition definition = HostExample.retrieveTask(new TestDefinition(), server, "NoSuchTask");
		definition.getProperties().setRetry(true);
		definition.getProperties().setRetryTimeout("5000");
		definition.getProperties().setRetryInterval("1000");
		BPMSRetrieveTaskAction action = compile(definition);
		long[] now = { 0 };
		// Each read of the fake clock moves it forward 1000 ms, so the 5000 ms timeout passes
		// without real waiting, and the log records two polls.
		action.setTimeProvider(() -> now[0] += 1000);

		assertEquals(TaskControl.FAILED, action.execute(task, null));
		assertEquals("No matching task found within 5000ms.", action.getFailureReason());
		assertTrue(action.getLogNode().toString().contains("pollingNumber=2"));
	}
}
