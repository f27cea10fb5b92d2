// Stand-in for the host application: collects a test's variables and compile errors.
package com.talnoro.ghTester.gui;

import com.talnoro.ghTester.bpm.core.BPMActionDefinition;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CompileContext {
	private final Set<String> vars = new LinkedHashSet<>();
	private final List<String> errors = new ArrayList<>();
	private boolean disableValidation;

	public void defineVar(String name) {
		vars.add(name);
	}

	public Set<String> getVars() {
		return vars;
	}

	public void addCompileError(BPMActionDefinition<?, ?> definition, String message, Throwable cause) {
		addCompileError(definition, message);
	}

	public void addCompileError(BPMActionDefinition<?, ?> definition, String message) {
		errors.add(definition.getID() + ": " + message);
	}

	public List<String> getErrors() {
		return errors;
	}

	public boolean isDisableValidation() {
		return disableValidation;
	}
}
