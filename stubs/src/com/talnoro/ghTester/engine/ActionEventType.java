// Stand-in for the host application: the kinds of action event.
package com.talnoro.ghTester.engine;

public enum ActionEventType {
	ACTION_COMPLETE
}
