// Stand-in for the host application: how an action's run ended.
package com.talnoro.ghTester.engine;

public enum TaskControl {
	PASSED, FAILED, CANCELLED
}
