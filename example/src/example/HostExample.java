// Plays the host application's part: loads the plug-in, adds one server definition to a project and uses it.
package example;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.plugins.A3Extension;
import com.talnoro.config.Config;
import com.talnoro.ghTester.applicationmodel.extensions.ApplicationModelListenerFactoryRegistry;
import com.talnoro.ghTester.applicationmodel.extensions.IApplicationModelListenerFactory;
import com.talnoro.ghTester.bpm.action.ProcessTaskActionDefinition;
import com.talnoro.ghTester.bpm.action.ProcessTaskProperties;
import com.talnoro.ghTester.bpm.action.RetrieveTaskActionDefinition;
import com.talnoro.ghTester.bpm.action.RetrieveTaskProperties;
import com.talnoro.ghTester.bpm.core.BPMActionDefinition;
import com.talnoro.ghTester.bpm.core.TestDefinition;
import com.talnoro.ghTester.bpm.model.BPMIdentityType;
import com.talnoro.ghTester.bpm.model.BPMStep;
import com.talnoro.ghTester.bpm.model.BPMTaskLockOption;
import com.talnoro.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.talnoro.ghTester.editableresources.model.EditableResourceTypeDescriptor;
import com.talnoro.ghTester.engine.Action;
import com.talnoro.ghTester.engine.Node;
import com.talnoro.ghTester.engine.TaskControl;
import com.talnoro.ghTester.gui.CompileContext;
import com.talnoro.ghTester.gui.ResourceDeserialisationContext;
import com.talnoro.ghTester.gui.resourceviewer.ResourceViewer;
import com.talnoro.ghTester.network.extensions.NetworkModelPlugin;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.ghTester.runtime.TestTask;
import com.talnoro.ghTester.runtime.actions.MessageAction;
import com.talnoro.schema.StaticSchemaProvider;
import com.talnoro.wm.bpm.MyWebMethodsServerDefinition;
import com.talnoro.wm.bpm.WMBPMPlugin;
import com.talnoro.wm.bpm.runtime.action.BPMSRetrieveTaskAction;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Every method is static and keeps no state of its own. The plug-in's tests also call the public
 * helpers, so changing their signatures or the fixed action IDs they assign changes what those
 * tests see.
 */
public class HostExample {

	/**
	 * Hands each contributed instance to the host: the listener factories are registered under
	 * their extension IDs. Returns the instances by extension ID.
	 */
	public static Map<String, Object> contribute(WMBPMPlugin plugin) {
		// A LinkedHashMap keeps the plug-in's extension order, so main lists the IDs in that
		// order. A repeated ID would keep its first position but hold the last instance.
		Map<String, Object> instances = new LinkedHashMap<>();
		for (A3Extension extension : plugin.getExtensions()) {
			Object instance = plugin.getInstance(extension.getId());
			// Only extensions for the listener-factory extension point are registered with the
			// host, and the cast expects each of them to implement the factory interface. Every
			// other instance is only returned, for the caller to look up by ID.
			if (ApplicationModelListenerFactoryRegistry.EXTENSION_POINT_ID.equals(extension.getExtensionPointId())) {
				ApplicationModelListenerFactoryRegistry.register(extension.getId(), (IApplicationModelListenerFactory) instance);
			}
			instances.put(extension.getId(), instance);
		}
		return instances;
	}

	/**
	 * Creates a server definition through the resource type's template, restores its settings and
	 * adds it to the project's application model.
	 */
	public static MyWebMethodsServerDefinition addServer(EditableResourcePlugin resourceType, Project project, Config settings) {
		// The template builds the definition for the given project. Its settings are restored
		// before it is added, so the application model receives an item that is already
		// configured. Keys missing from the settings take the definition's defaults, as its tests
		// show.
		MyWebMethodsServerDefinition server = (MyWebMethodsServerDefinition) resourceType.getTemplate().create(project);
		server.restoreResourceState(settings, ResourceDeserialisationContext.createDefaultContext());
		project.getApplicationModel().addItem(server);
		return server;
	}

	/**
	 * A retrieve-task action definition for the task type, with the connection's user as identity.
	 */
	public static RetrieveTaskActionDefinition retrieveTask(TestDefinition test, MyWebMethodsServerDefinition server, String taskType) {
		RetrieveTaskProperties properties = new RetrieveTaskProperties();
		// The identity comes from the server's connection settings, so the retrieve runs as the
		// configured user.
		properties.setIdentity(BPMIdentityType.USE_CONNECTION_SETTINGS);
		properties.setStep(taskType);
		properties.setHeader(new MessageFieldNode("header", null));
		properties.setBody(new MessageFieldNode("body", null));
		// The body is bound to the schema under the server's ID, the same ID that main uses to
		// look up schema warnings.
		properties.getBody().setSchemaName(server.getID());
		// The action ID is always retrieveTask. A process definition links to it, and a run stores
		// the retrieve's results under it.
		return new RetrieveTaskActionDefinition("retrieveTask", test, properties);
	}

	/**
	 * Links the process step to a retrieve definition by its ID. At compile time, a blank ID is
	 * reported as having no linked retrieve task, and an ID not defined in the same TestDefinition
	 * is reported as not found. The lock option decides whether the task is completed (Release) or
	 * left open (Keep), as the action tests show.
	 */
	public static ProcessTaskActionDefinition processTask(TestDefinition test, String linkedID, BPMTaskLockOption lockOption, MessageFieldNode taskData) {
		ProcessTaskProperties properties = new ProcessTaskProperties();
		properties.setLinkedRetrieveTaskActionDefinitionID(linkedID);
		properties.setLockOption(lockOption);
		properties.setTaskData(taskData);
		return new ProcessTaskActionDefinition("processTask", test, properties);
	}

	/**
	 * Compiles the action definitions of a test through the server definition it uses.
	 */
	public static Node<Action> compile(MyWebMethodsServerDefinition server, CompileContext context, BPMActionDefinition<?, ?>... definitions) {
		// All definitions append to one node in argument order. A definition that cannot be built
		// adds no action and leaves an error in the context, prefixed with its ID, so callers must
		// check the context before running the node.
		Node<Action> actions = new Node<>();
		for (BPMActionDefinition<?, ?> definition : definitions) {
			server.appendDefinitionActions(definition, actions, context);
		}
		return actions;
	}

	public static void main(String[] args) throws IOException {
		WMBPMPlugin plugin = new WMBPMPlugin();
		System.out.println(plugin.getDescription());
		Map<String, Object> instances = contribute(plugin);
		instances.keySet().forEach(id -> System.out.println("extension: " + id));
		// Without contributions there is no resource type to build a server from, so main stops
		// before it reads any argument.
		if (instances.isEmpty()) {
			System.out.println("Nothing is contributed: the system property com.ibm.rational.rit.action.BPM is not \"enabled\".");
			return;
		}
		List<String> arguments = Arrays.asList(args);
		// The first argument must be the settings file. Flags and name=value pairs follow it, and
		// runTest skips this first element when it collects task data.
		Path settingsFile = Path.of(args[0]);
		Config settings = new Config();
		// The try-with-resources block closes the reader even when loading fails, and the
		// IOException leaves main.
		try (Reader in = Files.newBufferedReader(settingsFile)) {
			settings.load(in);
		}
		// Instances are looked up by the plug-in's extension IDs, and these casts depend on those
		// IDs mapping to these plug-in types.
		EditableResourcePlugin resourceType = (EditableResourcePlugin) instances.get("resource.myWebMethodsServer");
		MyWebMethodsServerDefinition server = addServer(resourceType, new Project(), settings);
		EditableResourceTypeDescriptor type = resourceType.getDescriptor();
		System.out.println("type: " + type.getDisplayType() + ", new item: " + type.getNewItemText());
		// The network plug-in's translator reads the host back from the definition, so the output
		// reflects the restored settings.
		System.out.println("server: " + server.getDisplayDescription() + ", host: "
				+ ((NetworkModelPlugin) instances.get("network.myWebMethodsServer")).getTranslator().getHost(server));
		// The editor dialog is modal and runs before the steps and schema warnings are read, so
		// the lines after it see the definition as edited.
		if (arguments.contains("--editor")) {
			edit(server, type, settings, settingsFile);
		}
		for (BPMStep step : server.getModel().getSteps()) {
			System.out.println("step: " + step);
		}
		System.out.println("task header: " + server.getTaskHeader());
		// Warnings are looked up under the server's ID, which is the schema name the retrieve body
		// is bound to.
		StaticSchemaProvider.getSchemaProvider().getWarnings(server.getID()).forEach(warning -> System.out.println("schema warning: " + warning));
		if (arguments.contains("--task")) {
			runTest(server, arguments);
		}
	}

	/**
	 * Runs a test that retrieves a task of the type after --task (polling when --retry gives a
	 * timeout and an interval) and processes it with the name=value arguments as its data. A test
	 * with compile errors is not run, and the run stops at the first action that does not pass.
	 */
	private static void runTest(MyWebMethodsServerDefinition server, List<String> arguments) {
		// The task type is the argument right after --task. If --task is the last argument, get
		// throws IndexOutOfBoundsException.
		String taskType = arguments.get(arguments.indexOf("--task") + 1);
		TestDefinition test = new TestDefinition();
		RetrieveTaskActionDefinition retrieve = retrieveTask(test, server, taskType);
		// --retry takes the next two arguments, timeout then interval, as strings. For example,
		// --retry 1000 3000 produces a compile error, because the interval exceeds the timeout.
		int retry = arguments.indexOf("--retry");
		if (retry >= 0) {
			retrieve.getProperties().setRetry(true);
			retrieve.getProperties().setRetryTimeout(arguments.get(retry + 1));
			retrieve.getProperties().setRetryInterval(arguments.get(retry + 2));
		}
		MessageFieldNode taskData = new MessageFieldNode(taskType, null);
		// The data root is named after the task type, and each argument containing '=' becomes a
		// child split at the first '='. So orderId=2001 gives orderId with 2001, and a=b=c gives a
		// with b=c. Flags and their values have no '=' and are skipped.
		for (String argument : arguments.subList(1, arguments.size())) {
			if (argument.contains("=")) {
				taskData.addChild(new MessageFieldNode(argument.substring(0, argument.indexOf('=')), argument.substring(argument.indexOf('=') + 1)));
			}
		}
		CompileContext context = new CompileContext();
		// The process definition shares the retrieve's TestDefinition, which it needs for its link
		// to be found. It is passed after the retrieve, so the two actions land in run order in
		// one node.
		Node<Action> actions = compile(server, context, retrieve, processTask(test, retrieve.getID(), BPMTaskLockOption.Release, taskData));
		context.getErrors().forEach(error -> System.out.println("compile error: " + error));
		// Any compile error stops the run here, even when other definitions compiled.
		if (!context.getErrors().isEmpty()) {
			return;
		}
		TestTask task = new TestTask();
		for (Action action : actions.getChildren()) {
			// Every action runs against the same TestTask. The retrieve's results therefore stay
			// in its context for the process action that follows.
			TaskControl result = action.execute(task, null);
			if (action instanceof MessageAction) {
				MessageAction messageAction = (MessageAction) action;
				System.out.println(messageAction.getDescriptor().getID() + ": " + result
						+ (messageAction.getFailureReason() == null ? "" : ", " + messageAction.getFailureReason()));
				if (messageAction.getMessage() != null) {
					System.out.println("  message: " + messageAction.getMessage());
				}
			} else {
				System.out.println(action.getClass().getSimpleName() + ": " + result);
			}
			// Any result other than PASSED ends the run, so a failed retrieve never reaches the
			// process action.
			if (result != TaskControl.PASSED) {
				return;
			}
		}
		// The retrieve's Data is read under the retrieve's ID. The null check covers a run in
		// which it was never stored.
		BPMSRetrieveTaskAction.Data data = (BPMSRetrieveTaskAction.Data) task.getContext().getVariableValue(BPMSRetrieveTaskAction.Data.class, retrieve.getID());
		if (data != null) {
			System.out.println("updated task: " + data.getTaskID());
		}
	}

	/**
	 * Shows the definition's editor. OK applies its pages, writes the settings back to the file and
	 * tells the application model that the item changed.
	 */
	private static void edit(MyWebMethodsServerDefinition server, EditableResourceTypeDescriptor type, Config settings, Path settingsFile) {
		ResourceViewer<MyWebMethodsServerDefinition> viewer = server.getResourceViewer();
		// This is a modal dialog with no owner. setVisible blocks until OK disposes it or the user
		// closes it, and only then does the last line print the description.
		JDialog dialog = new JDialog((JDialog) null, type.getDisplayTypeForTitle(), true);
		// The icon path is resolved as a class-path resource through this class's loader.
		dialog.setIconImage(new ImageIcon(HostExample.class.getClassLoader().getResource(type.getIconURL())).getImage());
		JButton ok = new JButton("OK");
		ok.addActionListener(event -> {
			// Changes are applied to the definition before it is saved, so the written settings
			// include the edits. Closing the dialog any other way leaves them unapplied.
			viewer.applyChanges();
			server.saveResourceState(settings);
			try (Writer out = Files.newBufferedWriter(settingsFile)) {
				settings.store(out, null);
			} catch (IOException e) {
				// A listener cannot throw a checked exception, so write failures are rethrown
				// unchecked. Because dispose is then never reached, the dialog stays open.
				throw new UncheckedIOException(e);
			}
			// changeItem notifies the model of the change. As the registry test shows, this makes
			// the cached services for this definition be rebuilt from the new settings.
			server.getProject().getApplicationModel().changeItem(server);
			dialog.dispose();
		});
		// A JDialog's content pane uses BorderLayout by default, so the editor fills the centre
		// and OK sits below it.
		dialog.add(viewer.getComponent());
		dialog.add(ok, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setVisible(true);
		System.out.println("server: " + server.getDisplayDescription());
	}
}
