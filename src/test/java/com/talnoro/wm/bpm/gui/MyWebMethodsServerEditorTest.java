/*
 * Drives the definition's editor through its text fields. The tests read the settings it shows,
 * apply typed values back, and run the connection check against one task server shared by the
 * whole class. Fields are found by walking the first tab's component tree, so their order follows
 * the layout, and the tests depend on that order.
 */
package com.talnoro.wm.bpm.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnoro.config.Config;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.wm.bpm.MyWebMethodsServerDefinition;
import com.talnoro.wm.bpm.MyWebMethodsServerProperties;
import com.talnoro.wm.bpm.TestHost;
import com.talnoro.wm.bpm.nls.GHMessages;
import com.talnoro.wm.bpm.runtime.CAFServicesRegistry;

import java.awt.Component;
import java.awt.Container;
import java.net.ServerSocket;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import taskserver.TaskServer;

public class MyWebMethodsServerEditorTest {

	/**
	 * It is started once before all tests and stopped after them, and every test here shares it.
	 */
	private static TaskServer taskServer;

	@BeforeClass
	public static void startTaskServer() throws Exception {
		taskServer = TestHost.startTaskServer();
	}

	@AfterClass
	public static void stopTaskServer() {
		taskServer.stop();
	}

	/**
	 * Walks depth-first in component order. Text components are collected but not searched
	 * further, while other containers are descended into.
	 */
	private static List<JTextComponent> fields(Container container, List<JTextComponent> found) {
		for (Component component : container.getComponents()) {
			if (component instanceof JTextComponent) {
				found.add((JTextComponent) component);
			} else if (component instanceof Container) {
				fields((Container) component, found);
			}
		}
		return found;
	}

	/**
	 * The server, user, password and domain path fields of the configuration page, in that order.
	 */
	private static List<JTextComponent> fields(MyWebMethodsServerEditor editor) {
		return fields((Container) ((JTabbedPane) editor.getComponent()).getComponentAt(0), new ArrayList<>());
	}

	/**
	 * Only the first texts.length fields are set, and the rest keep what the editor showed. The
	 * properties are read after applyChanges.
	 */
	private static MyWebMethodsServerProperties apply(MyWebMethodsServerDefinition server, String... texts) {
		MyWebMethodsServerEditor editor = (MyWebMethodsServerEditor) server.getResourceViewer();
		List<JTextComponent> fields = fields(editor);
		for (int ii = 0; ii < texts.length; ii++) {
			fields.get(ii).setText(texts[ii]);
		}
		editor.applyChanges();
		return server.getProperties();
	}

	@Test
	public void showsTheSettingsAndAppliesThemBack() {
		Config config = new Config();
		config.set(MyWebMethodsServerDefinition.PROPERTY_HOST, "xn--bcher-kva.example");
		config.set(MyWebMethodsServerDefinition.PROPERTY_PORT, "9090");
		config.set(MyWebMethodsServerDefinition.PROPERTY_USER, "alice");
		config.set(MyWebMethodsServerDefinition.PROPERTY_PASS, TestHost.encrypted("s3cret"));
		config.set(MyWebMethodsServerDefinition.PROPERTY_DOMAIN_ROOT, "/srv/deploy");
		MyWebMethodsServerDefinition server = new MyWebMethodsServerDefinition(null);
		server.restoreResourceState(config, null);
		List<String> shown = new ArrayList<>();
		fields((MyWebMethodsServerEditor) server.getResourceViewer()).forEach(field -> shown.add(field.getText()));
		// Host and port share one field with the host decoded, and the password is shown
		// decrypted.
		assertEquals(Arrays.asList("b\u00fccher.example:9090", "alice", "s3cret", "/srv/deploy"), shown);

		MyWebMethodsServerProperties applied = apply(server, "b\u00fccher.example", "bob", "pw2", "/srv/other");
		// A host typed without a port is stored in ASCII-encoded form, and the port becomes 8585.
		assertEquals("xn--bcher-kva.example", applied.getHost());
		assertEquals("8585", applied.getPort());
		assertEquals("bob", applied.getUsername());
		assertEquals("pw2", applied.getPassword().getPassword());
		assertEquals("/srv/other", applied.getDomainRoot());

		// The port is split off at the last colon, so srv:host:9000 gives host srv:host and port
		// 9000. The other three fields keep their earlier values.
		applied = apply(server, "srv:host:9000");
		assertEquals("srv:host", applied.getHost());
		assertEquals("9000", applied.getPort());
	}

	/**
	 * Builds a definition with default settings and types in the address, the user the shared
	 * server accepts, the password and the domain path. It returns the fault messages of the
	 * connection check, where an empty collection means success.
	 */
	private static Collection<String> testConnection(String hostPort, String password, String domainPath) {
		MyWebMethodsServerDefinition server = new MyWebMethodsServerDefinition(null);
		server.restoreResourceState(new Config(), null);
		return CAFServicesRegistry.getCAFServices(apply(server, hostPort, "sysadmin", password, domainPath)).validate();
	}

	@Test
	public void testConnectionSucceedsWithTheRightUserPasswordAndDomainPath() {
		assertEquals(Collections.emptyList(), testConnection("localhost:" + taskServer.getPort(), "manage", "stubs"));
	}

	@Test
	public void testConnectionReportsEachFault() throws Exception {
		// A wrong password gives two faults: the credentials message first, then the connection
		// error.
		List<String> faults = new ArrayList<>(testConnection("localhost:" + taskServer.getPort(), "wrong", "stubs"));
		assertEquals(2, faults.size());
		assertEquals(GHMessages.CAFServicesImpl_UnableToValidateCreds, faults.get(0));
		assertTrue(faults.get(1).startsWith("Error establishing a connection"));

		// A missing domain path gives only that fault, with the path filled into the message.
		assertEquals(Collections.singletonList(MessageFormat.format(GHMessages.CAFServicesImpl_DomainPathNotExist, "stubs/none")),
				testConnection("localhost:" + taskServer.getPort(), "manage", "stubs/none"));

		int closedPort;
		// Binding to port 0 and then closing the socket yields a port with no listener, so the
		// connection is refused and only that fault is reported.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		faults = new ArrayList<>(testConnection("localhost:" + closedPort, "manage", "stubs"));
		assertEquals(1, faults.size());
		assertTrue(faults.get(0), faults.get(0).contains("Connection refused"));
	}
}
