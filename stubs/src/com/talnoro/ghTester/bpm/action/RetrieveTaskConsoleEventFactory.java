// Stand-in for the host application: console lines of a "retrieve task" action.
package com.talnoro.ghTester.bpm.action;

public class RetrieveTaskConsoleEventFactory {
}
