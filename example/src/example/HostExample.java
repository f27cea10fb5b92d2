// Plays the host application's part: loads the plug-in, adds one server definition to a project and uses it.
package example;

import com.talnoro.a3.plugins.A3Extension;
import com.talnoro.config.Config;
import com.talnoro.ghTester.applicationmodel.extensions.ApplicationModelListenerFactoryRegistry;
import com.talnoro.ghTester.applicationmodel.extensions.IApplicationModelListenerFactory;
import com.talnoro.ghTester.bpm.model.BPMStep;
import com.talnoro.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.talnoro.ghTester.editableresources.model.EditableResourceTypeDescriptor;
import com.talnoro.ghTester.gui.ResourceDeserialisationContext;
import com.talnoro.ghTester.gui.resourceviewer.ResourceViewer;
import com.talnoro.ghTester.network.extensions.NetworkModelPlugin;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.schema.StaticSchemaProvider;
import com.talnoro.wm.bpm.MyWebMethodsServerDefinition;
import com.talnoro.wm.bpm.WMBPMPlugin;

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

public class HostExample {

	/**
	 * Hands each contributed instance to the host: the listener factories are registered under
	 * their extension IDs. Returns the instances by extension ID.
	 */
	public static Map<String, Object> contribute(WMBPMPlugin plugin) {
		Map<String, Object> instances = new LinkedHashMap<>();
		for (A3Extension extension : plugin.getExtensions()) {
			Object instance = plugin.getInstance(extension.getId());
			if (instance instanceof IApplicationModelListenerFactory) {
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
		MyWebMethodsServerDefinition server = (MyWebMethodsServerDefinition) resourceType.getTemplate().create(project);
		server.restoreResourceState(settings, ResourceDeserialisationContext.createDefaultContext());
		project.getApplicationModel().addItem(server);
		return server;
	}

	public static void main(String[] args) throws IOException {
		WMBPMPlugin plugin = new WMBPMPlugin();
		System.out.println(plugin.getDescription());
		Map<String, Object> instances = contribute(plugin);
		instances.keySet().forEach(id -> System.out.println("extension: " + id));
		if (instances.isEmpty()) {
			System.out.println("Nothing is contributed: the system property com.ibm.rational.rit.action.BPM is not \"enabled\".");
			return;
		}
		List<String> arguments = Arrays.asList(args);
		Path settingsFile = Path.of(args[0]);
		Config settings = new Config();
		try (Reader in = Files.newBufferedReader(settingsFile)) {
			settings.load(in);
		}
		EditableResourcePlugin resourceType = (EditableResourcePlugin) instances.get("resource.myWebMethodsServer");
		MyWebMethodsServerDefinition server = addServer(resourceType, new Project(), settings);
		EditableResourceTypeDescriptor type = resourceType.getDescriptor();
		System.out.println("type: " + type.getDisplayType() + ", new item: " + type.getNewItemText());
		System.out.println("server: " + server.getDisplayDescription() + ", host: "
				+ ((NetworkModelPlugin) instances.get("network.myWebMethodsServer")).getTranslator().getHost(server));
		if (arguments.contains("--editor")) {
			edit(server, type, settings, settingsFile);
		}
		for (BPMStep step : server.getModel().getSteps()) {
			System.out.println("step: " + step);
		}
		System.out.println("task header: " + server.getTaskHeader());
		StaticSchemaProvider.getSchemaProvider().getWarnings(server.getID()).forEach(warning -> System.out.println("schema warning: " + warning));
	}

	/**
	 * Shows the definition's editor. OK applies its pages, writes the settings back to the file and
	 * tells the application model that the item changed.
	 */
	private static void edit(MyWebMethodsServerDefinition server, EditableResourceTypeDescriptor type, Config settings, Path settingsFile) {
		ResourceViewer<MyWebMethodsServerDefinition> viewer = server.getResourceViewer();
		JDialog dialog = new JDialog((JDialog) null, type.getDisplayTypeForTitle(), true);
		dialog.setIconImage(new ImageIcon(HostExample.class.getClassLoader().getResource(type.getIconURL())).getImage());
		JButton ok = new JButton("OK");
		ok.addActionListener(event -> {
			viewer.applyChanges();
			server.saveResourceState(settings);
			try (Writer out = Files.newBufferedWriter(settingsFile)) {
				settings.store(out, null);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			server.getProject().getApplicationModel().changeItem(server);
			dialog.dispose();
		});
		dialog.add(viewer.getComponent());
		dialog.add(ok, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setVisible(true);
		System.out.println("server: " + server.getDisplayDescription());
	}
}
