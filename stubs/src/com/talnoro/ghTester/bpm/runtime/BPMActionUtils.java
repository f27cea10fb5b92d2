// Stand-in for the host application: helpers that compile and run BPM actions.
package com.talnoro.ghTester.bpm.runtime;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.ghTester.bpm.action.RetrieveTaskActionDefinition;
import com.talnoro.ghTester.engine.Action;
import com.talnoro.ghTester.engine.Node;
import com.talnoro.ghTester.gui.CompileContext;
import com.talnoro.ghTester.runtime.TestTask;
import com.talnoro.ghTester.runtime.actions.ValidateAction;

public class BPMActionUtils {
	public static String createMessageContextID(CompileContext context, RetrieveTaskActionDefinition definition) {
		return definition.getID() == null ? null : definition.getID() + "_message";
	}

	public static void setupFilter(Node<Action> parent, RetrieveTaskActionDefinition definition, String msgVar, String retryTimeout,
			Action filterAction, MessageFieldNode header, MessageFieldNode body) {
		parent.addNode(filterAction);
	}

	public static ValidateAction setupValidate(RetrieveTaskActionDefinition definition, String msgVar, MessageFieldNode header, MessageFieldNode body) {
		return new ValidateAction();
	}

	public static boolean isDisableValidation(CompileContext context) {
		return context.isDisableValidation();
	}

	public static void wait(TestTask task, Object source, Thread thread, long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			thread.interrupt();
		}
	}
}
