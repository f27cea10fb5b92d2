// Stand-in for the host application: a BPM model, its steps in order.
package com.talnoro.ghTester.bpm.model;

import java.util.ArrayList;
import java.util.List;

public class BPMNodeModel {
	private final List<BPMStep> steps = new ArrayList<>();

	public void addStep(BPMStep step) {
		steps.add(step);
	}

	public List<BPMStep> getSteps() {
		return steps;
	}
}
