/*
 * Checks that the plug-in contributes nothing while its gate property is cleared. Once the gate is
 * enabled, it contributes six instances of the expected types, keyed by extension ID. Also checks
 * that the network translator gives a host only for server definitions.
 */
package com.talnoro.wm.bpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talnoro.config.Config;
import com.talnoro.ghTester.applicationmodel.extensions.ApplicationModelPlugin;
import com.talnoro.ghTester.domainmodel.extensions.DomainModelPhysicalItemPlugin;
import com.talnoro.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.network.extensions.NetworkModelPlugin;
import com.talnoro.ghTester.network.model.EditableResourcePhysicalHostTranslator;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.wm.bpm.runtime.CAFServicesRegistryFactory;
import com.talnoro.wm.bpm.schema.MyWebMethodsSchemaManager;

import java.util.Map;

import org.junit.Test;

public class WMBPMPluginTest {

	@Test
	public void contributesItsExtensionsOnlyWhenEnabled() {
		// Clearing the gate first makes this check independent of earlier tests that left it set.
		System.clearProperty(TestHost.GATE);
		assertFalse(new WMBPMPlugin().getExtensions().iterator().hasNext());

		Map<String, Object> instances = TestHost.contribute();
		// contribute sets the gate again, and the six IDs checked below make up the whole map.
		assertEquals(6, instances.size());
		assertTrue(instances.get("resource.myWebMethodsServer") instanceof EditableResourcePlugin);
		assertTrue(instances.get("item.myWebMethodsServer") instanceof ApplicationModelPlugin);
		assertTrue(instances.get("physical.myWebMethodsServer") instanceof DomainModelPhysicalItemPlugin);
		assertTrue(instances.get("network.myWebMethodsServer") instanceof NetworkModelPlugin);
		assertTrue(instances.get(WMBPMPlugin.APPMODEL_LISTENER_ID) instanceof CAFServicesRegistryFactory);
		assertTrue(instances.get("schemas.myWebMethodsServer") instanceof MyWebMethodsSchemaManager);
		// An ID the plug-in does not define gives null instead of an exception.
		assertNull(new WMBPMPlugin().getInstance("network.otherServer"));
	}

	@Test
	public void theHostTranslatorGivesTheServersHostAndNullForOtherResources() {
		EditableResourcePhysicalHostTranslator translator = ((NetworkModelPlugin) TestHost.contribute().get("network.myWebMethodsServer")).getTranslator();
		MyWebMethodsServerDefinition server = TestHost.addServer(new Project(), 9090, "stubs");
		// The translator reads the host from the definition's current properties, so a change made
		// after restore is seen.
		server.getProperties().setHost("tasks.example");

		assertEquals("tasks.example", translator.getHost(server));
		// A resource whose type is not the server definition's type gets null.
		assertNull(translator.getHost(new EditableResource() {
			@Override
			public String getID() {
				return "other";
			}

			@Override
			public String getType() {
				return "other_resource";
			}
		}));
	}
}
