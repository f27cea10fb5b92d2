// Stand-in for the host application: one step of a compiled test.
package com.talnoro.ghTester.engine;

import com.talnoro.ghTester.runtime.TestTask;

public interface Action {
	TaskControl execute(TestTask task, Node<Action> subActions);
}
