/*
 * Registers the server support with the plugin framework. getExtensions advertises six extension
 * IDs only when a system property equals "enabled", and returns an empty list otherwise. For each
 * advertised ID, getInstance builds a new object on every call: the resource prototype and
 * descriptor, the application model and domain mapping, the network translator, the services
 * registry factory, or the schema manager. Unknown IDs return null.
 */
package com.talnoro.wm.bpm;

import com.talnoro.a3.plugins.A3Extension;
import com.talnoro.a3.plugins.A3Plugin;
import com.talnoro.ghTester.applicationmodel.ApplicationModelRoot;
import com.talnoro.ghTester.applicationmodel.extensions.ApplicationModelListenerFactoryRegistry;
import com.talnoro.ghTester.applicationmodel.extensions.ApplicationModelPlugin;
import com.talnoro.ghTester.domainmodel.extensions.DomainModelPhysicalItemPlugin;
import com.talnoro.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.talnoro.ghTester.gui.EditStrategy;
import com.talnoro.ghTester.network.extensions.NetworkModelPlugin;
import com.talnoro.wm.bpm.nls.GHMessages;
import com.talnoro.wm.bpm.runtime.CAFServicesRegistryFactory;
import com.talnoro.wm.bpm.schema.MyWebMethodsSchemaManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Contributes six extensions: four tied to the server resource's TEMPLATE_TYPE, and the two
 * application model listener factories that keep the services and the task schemas of each server
 * definition.
 */
public class WMBPMPlugin extends A3Plugin {
private static final String DESCRIPTION = GHMessages.WMBPMPlugin_supportWebMethods;

	/**
	 * Shared fixed-size list that getExtensions returns as is, so each ID must match a branch in
	 * getInstance. It can use APPMODEL_LISTENER_ID even though that field is declared later,
	 * because a compile-time constant's value is known before the class initializes.
	 */
	static List<A3Extension> extensions = Arrays.asList(
			new A3Extension(EditableResourcePlugin.EXTENSION_POINT_ID, "resource.myWebMethodsServer"),
			new A3Extension(ApplicationModelPlugin.EXTENSION_POINT_ID, "item.myWebMethodsServer"),
			new A3Extension(DomainModelPhysicalItemPlugin.EXTENSION_POINT_ID, "physical.myWebMethodsServer"),
			new A3Extension(NetworkModelPlugin.EXTENSION_POINT_ID, "network.myWebMethodsServer"),
			new A3Extension(ApplicationModelListenerFactoryRegistry.EXTENSION_POINT_ID, WMBPMPlugin.APPMODEL_LISTENER_ID),
			new A3Extension(ApplicationModelListenerFactoryRegistry.EXTENSION_POINT_ID, "schemas.myWebMethodsServer")
			);

	/**
	 * Extension ID of the services listener factory, shared between the extension list and
	 * getInstance.
	 */
	public static final String APPMODEL_LISTENER_ID = "CAFServices";
	/**
	 * Schema root ID of the task header. TaskSchemaSource adds the header root under it, and
	 * getTaskHeader builds the task header message type from it.
	 */
	public static final String TASK_HEADER_SCHEMA_ROOT_ID = "HEADER__";


    @Override
    public String getDescription() {
        return DESCRIPTION;
    }

    @Override
    public Iterable<A3Extension> getExtensions() {
    	// Any other value, or an unset property, turns off every extension of this plugin.
    	if ("enabled".equals(System.getProperty("com.ibm.rational.rit.action.BPM"))) {
    		return extensions;
    	} else {
    		return new ArrayList<A3Extension>();
    	}
    }

    @Override
    public Object getInstance(String extensionID) {
    	if ( "resource.myWebMethodsServer".equals(extensionID)) {
    		// Prototype definition with no project. Real definitions come from its create method,
    		// which takes a project.
    		return new EditableResourcePlugin(
    				new MyWebMethodsServerDefinition(null),
    				new MyWebMethodsServerEditableResourceDescriptor(),
    				"mwm",
    				EditStrategy.PHYSICAL_VIEW);

    	} else if (  "item.myWebMethodsServer".equals(extensionID)) {

    		return new ApplicationModelPlugin(
    				MyWebMethodsServerDefinition.TEMPLATE_TYPE,
    				ApplicationModelRoot.PHYSICAL);

    	} else if ( "physical.myWebMethodsServer".equals(extensionID)) {
    		// Maps the server type onto the BPM container type in the domain model.
    		return DomainModelPhysicalItemPlugin.createSingleMapping(
    				MyWebMethodsServerDefinition.TEMPLATE_TYPE,
    				"bpm_container_resource");

    	} else if ( "network.myWebMethodsServer".equals(extensionID)) {
    		return new NetworkModelPlugin(MyWebMethodsServerDefinition.TEMPLATE_TYPE, new MyWebMethodsServerPhysicalHostTranslator());
    	} else if ( APPMODEL_LISTENER_ID.equals(extensionID)) {
    		return new CAFServicesRegistryFactory();
    	} else if ( "schemas.myWebMethodsServer".equals(extensionID)) {
    		return new MyWebMethodsSchemaManager();
    	}

    	return null;
    }
}
