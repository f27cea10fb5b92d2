// Stand-in for the host application: one step of a BPM model, with its input and output message types.
package com.talnoro.ghTester.bpm.model;

import com.talnoro.a3.messagetype.MessageType;

public class BPMStep {
	private final String name;
	private final String description;
	private final MessageType input;
	private final MessageType output;

	BPMStep(String name, String description, MessageType input, MessageType output) {
		this.name = name;
		this.description = description;
		this.input = input;
		this.output = output;
	}

	@Override
	public String toString() {
		return name + " (" + description + ") in=" + input + " out=" + output;
	}
}
