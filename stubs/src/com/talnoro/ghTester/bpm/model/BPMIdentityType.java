// Stand-in for the host application: the identity choices of a "retrieve task" action.
package com.talnoro.ghTester.bpm.model;

public class BPMIdentityType {
	public static final String USE_CONNECTION_SETTINGS = "useConnectionSettings";
}
