// Stand-in for the host application: the definition an action was compiled from.
package com.talnoro.ghTester.runtime.actions;

public interface ActionDefinitionDescriptor {
	String getID();
}
