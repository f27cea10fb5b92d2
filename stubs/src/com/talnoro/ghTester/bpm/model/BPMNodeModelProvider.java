// Stand-in for the host application: a resource that supplies a BPM model and compiles BPM actions.
package com.talnoro.ghTester.bpm.model;

import com.talnoro.a3.messagetype.MessageType;
import com.talnoro.ghTester.bpm.core.BPMActionDefinition;
import com.talnoro.ghTester.engine.Action;
import com.talnoro.ghTester.engine.Node;
import com.talnoro.ghTester.gui.CompileContext;

import java.util.Collection;

public interface BPMNodeModelProvider {
	BPMNodeModel getModel();

	Collection<? extends Collection<String>> getSearchOperators();

	Collection<String> getTaskSearchParameters();

	Collection<String> getCaseSearchParameters();

	MessageType getTaskHeader();

	MessageType getCaseHeader();

	boolean appendDefinitionActions(BPMActionDefinition<?, ?> definition, Node<Action> parent, CompileContext context);

	boolean isProcedureSupported();

	boolean isQueueSupported();

	boolean isModelFromBoundEnv();
}
