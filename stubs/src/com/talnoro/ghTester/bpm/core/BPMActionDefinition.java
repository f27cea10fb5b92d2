// Stand-in for the host application: an action definition of a test, with its properties.
package com.talnoro.ghTester.bpm.core;

import com.talnoro.ghTester.runtime.actions.ActionDefinitionDescriptor;

public class BPMActionDefinition<P, M> implements ActionDefinitionDescriptor {
	private final String id;
	private final TestDefinition containingTest;
	private final P properties;

	public BPMActionDefinition(String id, TestDefinition containingTest, P properties) {
		this.id = id;
		this.containingTest = containingTest;
		this.properties = properties;
		containingTest.add(this);
	}

	@Override
	public String getID() {
		return id;
	}

	public TestDefinition getContainingTest() {
		return containingTest;
	}

	public P getProperties() {
		return properties;
	}
}
