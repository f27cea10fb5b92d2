/*
 * Sets the plug-in's gate property before creating the plug-in, so every contribute call yields
 * its extensions. Builds server definitions from minimal settings and encrypts passwords the way
 * saved settings hold them.
 */
package com.talnoro.wm.bpm;

import com.talnoro.config.Config;
import com.talnoro.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.utils.password.Password;

import example.HostExample;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;

import taskserver.TaskServer;

/**
 * Joins the plug-in as the host does, through the example, and starts the task-server stand-in.
 */
public class TestHost {
	public static final String GATE = "com.ibm.rational.rit.action.BPM";

	public static Map<String, Object> contribute() {
		// The property stays set for the rest of the JVM, so later tests see the plug-in enabled
		// unless they clear it.
		System.setProperty(GATE, "enabled");
		return HostExample.contribute(new WMBPMPlugin());
	}

	public static MyWebMethodsServerDefinition addServer(Project project, int port, String domainRoot) {
		Config settings = new Config();
		// Only the port and domain root are set, and every other key restores to its default.
		settings.set(MyWebMethodsServerDefinition.PROPERTY_PORT, String.valueOf(port));
		settings.set(MyWebMethodsServerDefinition.PROPERTY_DOMAIN_ROOT, domainRoot);
		return HostExample.addServer((EditableResourcePlugin) contribute().get("resource.myWebMethodsServer"), project, settings);
	}

	public static String encrypted(String plainText) {
		Password password = new Password();
		password.setPassword(plainText);
		return password.getEncryptedPassword();
	}

	public static TaskServer startTaskServer() throws IOException {
		// Tests never assume this server's port; they read it with getPort. It accepts the
		// definition's default user and password, which definitions from addServer keep.
		return new TaskServer(0, MyWebMethodsServerDefinition.PROPERTY_USER_DEFAULT, MyWebMethodsServerDefinition.PROPERTY_PASS_DEFAULT, Path.of("stubs/tasks.txt"));
	}
}
