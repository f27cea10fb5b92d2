// Stand-in for the host application: what a "process task" action does with the task's lock.
package com.talnoro.ghTester.bpm.model;

public enum BPMTaskLockOption {
	Release, Keep
}
