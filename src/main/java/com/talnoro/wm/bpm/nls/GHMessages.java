/*
 * Holds the plugin's user-visible strings as public static fields. At class load, NLS fills each
 * field from the bundle key with the same name. The static block then passes the class and a
 * message-identifier bundle to GHMessageIdDecorator, so the decorator sees fields that are already
 * filled. Callers read the fields directly, as the editor does for its labels and dialog titles.
 */
package com.talnoro.wm.bpm.nls;

import com.talnoro.common.GHMessageIdDecorator;

import org.eclipse.osgi.util.NLS;

public class GHMessages extends NLS{

	private static final String BUNDLE_NAME = "com.talnoro.wm.bpm.nls.GHMessages"; //$NON-NLS-1$
	private static final String BUNDLE_MSGIDS = "com.talnoro.wm.bpm.nls.GHMessageIdentifiers"; //$NON-NLS-1$
	static {
		NLS.initializeMessages(BUNDLE_NAME, GHMessages.class);
		GHMessageIdDecorator.decorate(BUNDLE_MSGIDS, GHMessages.class);
	}
	
	/**
	 * Private, so the class only holds static fields and is never instantiated.
	 */
	private GHMessages() {}

	/**
	 * Each field name must match a bundle key exactly; Eclipse NLS sets a missing-message
	 * placeholder on any field that has no key.
	 */
	public static String CAFServicesImpl_DomainPathNotExist;
	public static String CAFServicesImpl_ErrorEstablishingConnection;
	public static String CAFServicesImpl_FailedToConnect;
	public static String CAFServicesImpl_UnableToValidateCreds;
	public static String CAFServicesFactoryImpl_bpmsSupportJarsUnavailable;
	
	public static String MyWebMethodsServerEditableResourceDescriptor_configureSettingsToConnect;
	public static String MyWebMethodsServerEditableResourceDescriptor_myWebMethodsServerNewText;
	public static String MyWebMethodsServerEditableResourceDescriptor_myWebMethodsServer;

    public static String WMBPMPlugin_supportWebMethods;
	public static String MyWebMethodsServerDefinition_myWebMethodsParams;
	public static String MyWebMethodsServerDefinition_myWebMethods;
	public static String MyWebMethodsServerEditor_testConnection;
	public static String MyWebMethodsServerEditor_configurationProblem;
	public static String MyWebMethodsServerEditor_connectionSuccessful;
	public static String MyWebMethodsServerEditor_portalClientRuntime;
	public static String MyWebMethodsServerEditor_server;
	public static String MyWebMethodsServerEditor_username;
	public static String MyWebMethodsServerEditor_password;
	public static String MyWebMethodsServerEditor_domainPathSchema;
	public static String MyWebMethodsSchemaManager_taskSchemasFrom;
	public static String BPMSProcessTaskAction_status;
	public static String BPMSProcessTaskAction_updatingTask;
	public static String BPMSProcessTaskAction_completed;
	public static String BPMSProcessTaskAction_validationMessage;
    	
}
