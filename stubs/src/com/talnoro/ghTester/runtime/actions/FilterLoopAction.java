// Stand-in for the host application: a loop that runs a filtered action until it passes.
package com.talnoro.ghTester.runtime.actions;

import com.talnoro.ghTester.engine.TaskControl;

public interface FilterLoopAction {
	interface FilterLoopControlledAction {
		void setFilterEnabled(boolean status);

		void cancel(TaskControl taskControl);

		boolean hasCancel();
	}
}
