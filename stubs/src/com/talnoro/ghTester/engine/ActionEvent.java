// Stand-in for the host application: an event in an action's run.
package com.talnoro.ghTester.engine;

public interface ActionEvent {
	ActionEventType getEventType();
}
