// Stand-in for the host application: makes BPM models, steps and message types.
package com.talnoro.ghTester.bpm.model;

import com.talnoro.a3.messagetype.MessageType;

public class BPMFactory {
	private static final BPMFactory INSTANCE = new BPMFactory();

	public static BPMFactory getInstance() {
		return INSTANCE;
	}

	public BPMNodeModel makeNodeModel() {
		return new BPMNodeModel();
	}

	public BPMStep makeStep(String name, String description, MessageType input, MessageType output) {
		return new BPMStep(name, description, input, output);
	}

	public MessageType makeMessageType(String schemaName, String rootId) {
		return new MessageType(schemaName, rootId);
	}
}
