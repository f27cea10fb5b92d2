/*
 * Checks the schema and model built for a server added through TestHost.addServer, read from the
 * task definitions found under its deploy folder. Each enabled task gives an INPUT__ and an
 * OUTPUT__ root, and the server also gets one HEADER__ root; the schema is looked up in the static
 * provider by server ID. The model gets one step per task. A missing description shows as null,
 * and a data class that cannot be loaded gives one warning while the other tasks are still built.
 * Firing changeItem after a new domain root rebuilds the schema, and removeItem drops it.
 */
package com.talnoro.wm.bpm.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talnoro.ghTester.project.core.Project;
import com.talnoro.schema.AssocDef;
import com.talnoro.schema.Definition;
import com.talnoro.schema.Schema;
import com.talnoro.schema.SchemaElement;
import com.talnoro.schema.SchemaElements;
import com.talnoro.schema.SchemaProvider;
import com.talnoro.schema.StaticSchemaProvider;
import com.talnoro.wm.bpm.MyWebMethodsServerDefinition;
import com.talnoro.wm.bpm.TestHost;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TaskSchemaSourceTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Schemas and warnings are looked up here by the server's ID once TestHost.addServer has run.
	 */
	private final SchemaProvider provider = StaticSchemaProvider.getSchemaProvider();

	/**
	 * Keeps the order of getChildrenRO, so a list comparison also checks order; where order is not
	 * asserted, the tests wrap the result in a HashSet.
	 */
	private static List<String> ids(Collection<? extends SchemaElement> elements) {
		return elements.stream().map(SchemaElement::getID).collect(Collectors.toList());
	}

	private static List<String> names(Definition definition) {
		return definition.getChildrenRO().stream().map(AssocDef::getName).collect(Collectors.toList());
	}

	/**
	 * Gives every task the description "<name> task". The trailing space matters because the
	 * four-argument overload puts the description directly before isEnabled.
	 */
	private static void writeTask(File deploy, String name, String dataClass) throws IOException {
		writeTask(deploy, name, "description=\"" + name + " task\" ", dataClass);
	}

	/**
	 * Writes app/WEB-INF/tasks/<name>/taskDefinition.xml under deploy. The description is raw
	 * attribute text, so passing "" leaves the attribute out entirely. For example, ("Broken",
	 * "description=\"Broken task\" ", "X") gives name="Broken" description="Broken task"
	 * isEnabled="true" task_data_impl_class="X".
	 */
	private static void writeTask(File deploy, String name, String description, String dataClass) throws IOException {
		File folder = new File(deploy, "app/WEB-INF/tasks/" + name);
		folder.mkdirs();
		Files.writeString(new File(folder, "taskDefinition.xml").toPath(), "<task><wm_xt_task_definition name=\"" + name
				+ "\" " + description + "isEnabled=\"true\" task_data_impl_class=\"" + dataClass + "\"/></task>");
	}

	@Test
	public void theSchemaDescribesEachEnabledTaskAndTheHeader() {
		// The relative path resolves against the working directory; the assertions expect it to
		// hold two enabled tasks, ApproveOrder and ShipOrder.
		MyWebMethodsServerDefinition server = TestHost.addServer(new Project(), 8585, "stubs/deploy");
		Schema schema = provider.getSchema(server.getID());

		// Root order is not asserted, so roots are compared as sets: one input and one output per
		// task, plus a single header.
		assertEquals(new HashSet<>(Arrays.asList("INPUT__ApproveOrder", "OUTPUT__ApproveOrder", "INPUT__ShipOrder", "OUTPUT__ShipOrder", "HEADER__")),
				new HashSet<>(ids(schema.getRoots().getChildrenRO())));
		SchemaElements<Definition> definitions = schema.getDefinitions();
		assertEquals(Arrays.asList("OrderID", "amount", "customer"), names(definitions.getChild("INPUT__ApproveOrder")));
		// Scalar fields refer to IDs starting with #, while a complex field refers to a definition
		// named by its class. For example, customer points to sample.tasks.Customer, whose own
		// fields are checked two lines below.
		assertEquals(Arrays.asList("#String", "#Integer", "sample.tasks.Customer"), ids(definitions.getChild("INPUT__ApproveOrder").getChildrenRO()));
		assertEquals(Arrays.asList("approved", "comment"), names(definitions.getChild("OUTPUT__ApproveOrder")));
		assertEquals(Arrays.asList("city", "CustomerName"), names(definitions.getChild("sample.tasks.Customer")));
		assertEquals(Arrays.asList("orderId", "carrier", "items"), names(definitions.getChild("INPUT__ShipOrder")));
		// An array field gets a definition named after the Java array type, holding one child of
		// the element's scalar type.
		assertEquals(Arrays.asList("#String"), ids(definitions.getChild("java.lang.String[]").getChildrenRO()));
		assertEquals(Arrays.asList("taskID", "taskTypeID", "status"), names(definitions.getChild("HEADER__")));
		assertEquals(new HashSet<>(Arrays.asList("#String", "#Integer", "#Boolean")), new HashSet<>(ids(schema.getScalars().getChildrenRO())));
		// Every data class under stubs/deploy loads, so no warnings are expected.
		assertEquals(Collections.emptyList(), provider.getWarnings(server.getID()));
	}

	@Test
	public void theModelHasOneStepPerEnabledTaskWithItsMessageTypes() {
		MyWebMethodsServerDefinition server = TestHost.addServer(new Project(), 8585, "stubs/deploy");
		String id = server.getID();

		List<String> steps = new ArrayList<>();
		// Steps are sorted as strings because the model's iteration order is not asserted. Each
		// reads "name (description) in=<serverID>/INPUT__name out=<serverID>/OUTPUT__name".
		server.getModel().getSteps().forEach(step -> steps.add(step.toString()));
		Collections.sort(steps);
		assertEquals(Arrays.asList(
				"ApproveOrder (Approve or reject an order) in=" + id + "/INPUT__ApproveOrder out=" + id + "/OUTPUT__ApproveOrder",
				"ShipOrder (Ship an approved order) in=" + id + "/INPUT__ShipOrder out=" + id + "/OUTPUT__ShipOrder"), steps);
		assertEquals(id + "/HEADER__", server.getTaskHeader().toString());
	}

	@Test
	public void aTaskWithoutADescriptionGivesAStepWithNone() throws IOException {
		File deploy = temp.newFolder();
		// The empty description leaves the attribute out of the XML, which the step shows as
		// "(null)".
		writeTask(deploy, "ShipOrder", "", "sample.tasks.ShipOrderData");
		MyWebMethodsServerDefinition server = TestHost.addServer(new Project(), 8585, deploy.getPath());

		// Only one task exists in this folder, so the first step is that task.
		assertTrue(server.getModel().getSteps().iterator().next().toString().startsWith("ShipOrder (null) in="));
	}

	@Test
	public void aTaskWhoseDataClassCannotBeLoadedGivesAWarningAndTheRestIsBuilt() throws IOException {
		File deploy = temp.newFolder();
		// The assertions expect sample.tasks.MissingData not to load. The task that uses it then
		// gets no root, while ShipOrder is still built.
		writeTask(deploy, "Broken", "sample.tasks.MissingData");
		writeTask(deploy, "ShipOrder", "sample.tasks.ShipOrderData");
		MyWebMethodsServerDefinition server = TestHost.addServer(new Project(), 8585, deploy.getPath());
		Schema schema = provider.getSchema(server.getID());

		assertNotNull(schema.getDefinitions().getChild("INPUT__ShipOrder"));
		assertNull(schema.getRoots().getChild("INPUT__Broken"));
		List<String> warnings = provider.getWarnings(server.getID());
		assertEquals(1, warnings.size());
		// The warning itself is the failure message, so a mismatch shows its full text.
		assertTrue(warnings.get(0), warnings.get(0).endsWith("when processing Broken"));
	}

	@Test
	public void changingTheDomainRootRebuildsTheSchemaAndRemovingTheServerRemovesIt() throws IOException {
		Project project = new Project();
		MyWebMethodsServerDefinition server = TestHost.addServer(project, 8585, "stubs/deploy");
		assertNotNull(provider.getSchema(server.getID()).getRoots().getChild("INPUT__ShipOrder"));

		File deploy = temp.newFolder();
		writeTask(deploy, "Approve", "sample.tasks.ApproveOrderData");
		// The schema is expected to be rebuilt from the new folder only after changeItem fires.
		// ShipOrder from stubs/deploy should then be gone and Approve present.
		server.getProperties().setDomainRoot(deploy.getPath());
		project.getApplicationModel().changeItem(server);
		Schema schema = provider.getSchema(server.getID());
		assertNull(schema.getRoots().getChild("INPUT__ShipOrder"));
		assertNotNull(schema.getRoots().getChild("INPUT__Approve"));

		project.getApplicationModel().removeItem(server);
		// Once the server is removed, the provider is expected to return null rather than an empty
		// schema.
		assertNull(provider.getSchema(server.getID()));
	}
}
