// Stand-in for the host application: a node of a test run's log.
package com.talnoro.ghTester.runtime.logging;

public interface LogNode {
}
