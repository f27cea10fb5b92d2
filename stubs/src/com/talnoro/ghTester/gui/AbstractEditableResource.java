// Stand-in for the host application: the base of a project's resources, each with a unique ID.
package com.talnoro.ghTester.gui;

import com.talnoro.config.Config;
import com.talnoro.ghTester.gui.resourceviewer.ResourceViewer;
import com.talnoro.ghTester.project.core.Project;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractEditableResource implements EditableResource {
	private static final AtomicInteger NEXT_ID = new AtomicInteger();

	private final String id = "resource" + NEXT_ID.incrementAndGet();
	private final Project project;

	public AbstractEditableResource(Project project) {
		this.project = project;
	}

	@Override
	public String getID() {
		return id;
	}

	public Project getProject() {
		return project;
	}

	public abstract EditableResource create(Project project);

	public abstract void saveResourceState(Config config);

	public abstract void restoreResourceState(Config config, ResourceDeserialisationContext context);

	public abstract ResourceViewer<?> getResourceViewer();

	public abstract String getDisplayDescription();

	public abstract String getVersion();

	public abstract boolean hasResourceViewer();
}
