/*
 * Checks that the registry caches one services object per server definition and gives a separate
 * one to another definition with equal settings. After the application model reports the
 * definition changed, it builds a new one carrying the changed user.
 */
package com.talnoro.wm.bpm.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.talnoro.ghTester.project.core.Project;
import com.talnoro.wm.bpm.MyWebMethodsServerDefinition;
import com.talnoro.wm.bpm.TestHost;

import org.junit.Test;

public class CAFServicesRegistryTest {

	@Test
	public void keepsOneServicesPerDefinitionUntilAnEventForIt() {
		Project project = new Project();
		MyWebMethodsServerDefinition server = TestHost.addServer(project, 8585, "stubs");
		CAFServices services = CAFServicesRegistry.getCAFServices(server);
		assertSame(services, CAFServicesRegistry.getCAFServices(server));
		assertNotSame(services, CAFServicesRegistry.getCAFServices(TestHost.addServer(new Project(), 8585, "stubs")));

		server.getProperties().setUsername("bob");
		project.getApplicationModel().changeItem(server);
		CAFServices rebuilt = CAFServicesRegistry.getCAFServices(server);
		assertNotSame(services, rebuilt);
		assertEquals("bob", rebuilt.getUsername());
	}
}
