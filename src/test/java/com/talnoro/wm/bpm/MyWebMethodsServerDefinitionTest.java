/*
 * Checks four things about a server definition: its settings round-trip through a Config with the
 * password stored encrypted, absent keys restore to the definition's defaults, it describes itself
 * as user@host:port, and invalid action definitions each compile to an error and no action.
 * Definitions are made either directly or through the shared test host. Compilation goes through
 * the same example helpers the host application uses.
 */
package com.talnoro.wm.bpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.talnoro.config.Config;
import com.talnoro.ghTester.bpm.action.RetrieveTaskActionDefinition;
import com.talnoro.ghTester.bpm.core.BPMActionDefinition;
import com.talnoro.ghTester.bpm.core.TestDefinition;
import com.talnoro.ghTester.bpm.model.BPMTaskLockOption;
import com.talnoro.ghTester.engine.Action;
import com.talnoro.ghTester.engine.Node;
import com.talnoro.ghTester.gui.CompileContext;
import com.talnoro.ghTester.gui.ResourceDeserialisationContext;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.wm.bpm.nls.GHMessages;

import example.HostExample;

import java.util.Arrays;

import org.junit.Test;

public class MyWebMethodsServerDefinitionTest {

	/**
	 * Restoring even from an empty Config is how these tests get a definition whose properties,
	 * including the password object, are filled in.
	 */
	private static MyWebMethodsServerDefinition restore(Config config) {
		MyWebMethodsServerDefinition definition = new MyWebMethodsServerDefinition(null);
		definition.restoreResourceState(config, ResourceDeserialisationContext.createDefaultContext());
		return definition;
	}

	@Test
	public void settingsSurviveSaveAndRestoreWithThePasswordEncrypted() {
		MyWebMethodsServerDefinition saved = restore(new Config());
		MyWebMethodsServerProperties properties = saved.getProperties();
		properties.setHost("tasks.example");
		properties.setPort("9090");
		properties.setUsername("alice");
		properties.setDomainRoot("/srv/deploy");
		// The password object comes from the restore above, and this plain text is what
		// saveResourceState writes in encrypted form.
		properties.getPassword().setPassword("s3cret");
		Config config = new Config();
		saved.saveResourceState(config);

		// The stored value differs from the plain text, yet restoring it below gives the plain
		// text back.
		assertNotEquals("s3cret", config.getProperty(MyWebMethodsServerDefinition.PROPERTY_PASS));
		MyWebMethodsServerProperties restored = restore(config).getProperties();
		assertEquals("tasks.example", restored.getHost());
		assertEquals("9090", restored.getPort());
		assertEquals("alice", restored.getUsername());
		assertEquals("/srv/deploy", restored.getDomainRoot());
		assertEquals("s3cret", restored.getPassword().getPassword());
	}

	@Test
	public void absentKeysGiveTheDefaults() {
		MyWebMethodsServerProperties restored = restore(new Config()).getProperties();
		assertEquals(MyWebMethodsServerDefinition.PROPERTY_HOST_DEFAULT, restored.getHost());
		assertEquals(MyWebMethodsServerDefinition.PROPERTY_PORT_DEFAULT, restored.getPort());
		assertEquals(MyWebMethodsServerDefinition.PROPERTY_USER_DEFAULT, restored.getUsername());
		assertEquals(MyWebMethodsServerDefinition.PROPERTY_PASS_DEFAULT, restored.getPassword().getPassword());
		// Only the suffix of the default deploy folder is fixed, so only that suffix is checked.
		assertTrue(restored.getDomainRoot().endsWith("deploy"));
	}

	@Test
	public void describesItselfAsUserAtHostPortWithTheHostDecoded() {
		Config config = new Config();
		// The host is given in ASCII-encoded form, and the description shows it decoded.
		config.set(MyWebMethodsServerDefinition.PROPERTY_HOST, "xn--bcher-kva.example");
		config.set(MyWebMethodsServerDefinition.PROPERTY_USER, "alice");
		config.set(MyWebMethodsServerDefinition.PROPERTY_PORT, "9090");
		assertEquals("alice@b\u00fccher.example:9090", restore(config).getDisplayDescription());

		// A blank host makes the description fall back to the generic server-name message.
		config.set(MyWebMethodsServerDefinition.PROPERTY_HOST, " ");
		assertEquals(GHMessages.MyWebMethodsServerDefinition_myWebMethods, restore(config).getDisplayDescription());
	}

	@Test
	public void definitionsThatCannotBeBuiltAreCompileErrors() {
		// Port 8585 is never contacted, since these definitions are only compiled.
		MyWebMethodsServerDefinition server = TestHost.addServer(new Project(), 8585, "stubs");
		TestDefinition test = new TestDefinition();
		RetrieveTaskActionDefinition retrieve = HostExample.retrieveTask(test, server, "ApproveOrder");
		// The interval of 3000 exceeds the timeout of 1000, which compiling reports as the
		// retrieve's error.
		retrieve.getProperties().setRetry(true);
		retrieve.getProperties().setRetryTimeout("1000");
		retrieve.getProperties().setRetryInterval("3000");
		CompileContext context = new CompileContext();

		// The first process definition has a blank link. The second names the retrieve but belongs
		// to another TestDefinition, so its link is not found. The plain definition has no runtime
		// support.
		Node<Action> actions = HostExample.compile(server, context, retrieve,
				HostExample.processTask(new TestDefinition(), " ", BPMTaskLockOption.Release, null),
				HostExample.processTask(new TestDefinition(), retrieve.getID(), BPMTaskLockOption.Release, null),
				new BPMActionDefinition<Object, Object>("other", test, null));
		// None of the four yields an action. The errors come in definition order, each prefixed by
		// the definition's ID.
		assertTrue(actions.getChildren().isEmpty());
		assertEquals(Arrays.asList(
				"retrieveTask: com.talnoro.utils.throwable.GHException: 'Retry interval' must be a value less than or equal to 'Retry timeout'",
				"processTask: java.lang.IllegalArgumentException: no linked retrieve task defined",
				"processTask: java.lang.IllegalArgumentException: linked retrieve task was not found",
				"other: Runtime support for the action is not yet available."), context.getErrors());
	}
}
