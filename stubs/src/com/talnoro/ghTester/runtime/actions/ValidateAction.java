// Stand-in for the host application: validates the message in a variable; the stand-in passes.
package com.talnoro.ghTester.runtime.actions;

import com.talnoro.ghTester.engine.Action;
import com.talnoro.ghTester.engine.Node;
import com.talnoro.ghTester.engine.TaskControl;
import com.talnoro.ghTester.runtime.TestTask;

public class ValidateAction implements Action {
	public void setOnlyStoreActionsOnHeader(boolean onlyStoreActionsOnHeader) {
	}

	public void setOnlyStoreActions(boolean onlyStoreActions) {
	}

	public void setEventFactory(Object eventFactory) {
	}

	@Override
	public TaskControl execute(TestTask task, Node<Action> subActions) {
		return TaskControl.PASSED;
	}
}
