/*
 * Describes one server resource. It keeps the connection properties (host, port, domain root, user
 * and password), saves them to a Config, and restores them with a default for each missing key. It
 * supplies the BPM task model and the task header type from the schema stored under this
 * resource's ID. At test compile time, appendDefinitionActions turns retrieve-task and
 * process-task action definitions into runtime actions under a parent node, each bound to the
 * services registered for this definition. One properties object exists per definition, and the
 * editor and both action builders reach it through this definition.
 */
package com.talnoro.wm.bpm;

import com.talnoro.a3.a3utils.MessageCompilationUtils;
import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.messagetype.MessageType;
import com.talnoro.config.Config;
import com.talnoro.ghTester.bpm.action.BpmValidationConsoleEventFactory;
import com.talnoro.ghTester.bpm.action.ProcessTaskActionDefinition;
import com.talnoro.ghTester.bpm.action.RetrieveTaskActionDefinition;
import com.talnoro.ghTester.bpm.action.RetrieveTaskConsoleEventFactory;
import com.talnoro.ghTester.bpm.core.BPMActionDefinition;
import com.talnoro.ghTester.bpm.model.BPMFactory;
import com.talnoro.ghTester.bpm.model.BPMNodeModel;
import com.talnoro.ghTester.bpm.model.BPMNodeModelProvider;
import com.talnoro.ghTester.bpm.runtime.BPMActionUtils;
import com.talnoro.ghTester.engine.Action;
import com.talnoro.ghTester.engine.Node;
import com.talnoro.ghTester.gui.AbstractEditableResource;
import com.talnoro.ghTester.gui.CompileContext;
import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.gui.EditableResourceDescriptor;
import com.talnoro.ghTester.gui.ResourceDeserialisationContext;
import com.talnoro.ghTester.gui.resourceviewer.ResourceViewer;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.ghTester.runtime.actions.ValidateAction;
import com.talnoro.schema.StaticSchemaProvider;
import com.talnoro.utils.net.IDNUtils;
import com.talnoro.utils.password.InvalidPasswordException;
import com.talnoro.utils.password.Password;
import com.talnoro.utils.password.UnknownAlgorithmException;
import com.talnoro.utils.throwable.GHException;
import com.talnoro.wm.bpm.gui.MyWebMethodsServerEditor;
import com.talnoro.wm.bpm.nls.GHMessages;
import com.talnoro.wm.bpm.runtime.CAFServicesRegistry;
import com.talnoro.wm.bpm.runtime.action.BPMSProcessTaskAction;
import com.talnoro.wm.bpm.runtime.action.BPMSRetrieveTaskAction;
import com.talnoro.wm.bpm.schema.TaskSchemaSource;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class MyWebMethodsServerDefinition extends AbstractEditableResource
implements BPMNodeModelProvider, EditableResourceDescriptor {

	/**
	 * Type key returned by getType, and the key under which the plugin registers the application
	 * model, physical mapping and network extensions for this resource.
	 */
	public static final String TEMPLATE_TYPE = "mywebmethods_server_resource";

    /**
     * Config keys shared by saveResourceState and setProperties. If one is renamed, resources
     * saved earlier restore that value from its default instead.
     */
    public static final String PROPERTY_HOST = "host";
    public static final String PROPERTY_PORT = "port";
    public static final String PROPERTY_USER = "user";
    public static final String PROPERTY_PASS = "pass";
    public static final String PROPERTY_DOMAIN_ROOT = "domainRootPath";

    /**
     * Fallback values applied by setProperties when a key is absent from the Config.
     */
    public static final String PROPERTY_HOST_DEFAULT = "localhost";
    public static final String PROPERTY_PORT_DEFAULT = "8585";
    public static final String PROPERTY_USER_DEFAULT = "sysadmin";
    public static final String PROPERTY_PASS_DEFAULT = "manage";
    private static final String PROPERTY_DOMAIN_ROOT_DEFAULT ="C:\\SoftwareAG\\MWS\\server\\default\\deploy";

	/**
	 * Fills properties from config, one key at a time, using the default for any absent key. For
	 * example, a config holding only host=srv1 gives host srv1, port 8585 and user sysadmin. A
	 * non-empty stored password is taken as cipher text, as saveResourceState writes it. If it
	 * cannot be read, a RuntimeException wrapping the cause aborts the restore.
	 */
	static void setProperties( MyWebMethodsServerProperties properties, Config config){
		properties.setHost( Config.getString( config, PROPERTY_HOST, PROPERTY_HOST_DEFAULT));
		properties.setPort( Config.getString( config, PROPERTY_PORT, PROPERTY_PORT_DEFAULT));
		properties.setDomainRoot(Config.getString(config, PROPERTY_DOMAIN_ROOT, PROPERTY_DOMAIN_ROOT_DEFAULT));
		properties.setUsername( Config.getString( config, PROPERTY_USER, PROPERTY_USER_DEFAULT));
		String cipherText= Config.getString( config, PROPERTY_PASS, null);
        if (StringUtils.isNotEmpty( cipherText)) {
            try {
                properties.setPassword( new Password( cipherText));
            } catch( UnknownAlgorithmException e) {
                throw new RuntimeException( e);
            } catch( InvalidPasswordException e) {
                throw new RuntimeException( e);
            }
        } else {
            // The stored password is missing or empty, so a fresh Password receives the default
            // plain value. As a result, a restore never leaves the password unset.
            Password password= new Password();
            password.setPassword( PROPERTY_PASS_DEFAULT);
            properties.setPassword( password);
        }
	}

    /**
     * Created once for the lifetime of the definition. getProperties returns this object itself,
     * so edits made through it are exactly what saveResourceState writes.
     */
    private final MyWebMethodsServerProperties m_properties = new MyWebMethodsServerProperties();

    public MyWebMethodsServerDefinition(Project project) {
        super(project);
    }

    /**
     * Used through the prototype instance that the plugin registers with no project. Each call
     * yields a new, separate definition bound to the given project.
     */
    @Override
    public EditableResource create(Project project) {
        return new MyWebMethodsServerDefinition(project);
    }

    public MyWebMethodsServerProperties getProperties() {
        return m_properties;
    }

    @Override
    public void saveResourceState( Config config) {
    	config.set( PROPERTY_HOST, getProperties().getHost());
    	config.set( PROPERTY_PORT, getProperties().getPort());
    	config.set( PROPERTY_DOMAIN_ROOT, getProperties().getDomainRoot());
    	config.set( PROPERTY_USER, getProperties().getUsername());
    	// Writes the encrypted form, which setProperties later reads back as cipher text. This
    	// needs a non-null password, which setProperties always provides after a restore.
    	config.set( PROPERTY_PASS, getProperties().getPassword().getEncryptedPassword());
    }

    @Override
	public ResourceViewer<MyWebMethodsServerDefinition> getResourceViewer() {
        return new MyWebMethodsServerEditor( this);
    }

    @Override
    public String getDisplayDescription() {
        MyWebMethodsServerProperties props = getProperties();
        // A blank host falls back to the plain label. Otherwise the user, the host passed through
        // IDNUtils.decodeHost, and the port fill the message, e.g. sysadmin, localhost, 8585.
        if (StringUtils.isNotBlank( props.getHost())) {
            return MessageFormat.format( GHMessages.MyWebMethodsServerDefinition_myWebMethodsParams, props.getUsername(), IDNUtils.decodeHost(props.getHost()), props.getPort());
        } else {
            return GHMessages.MyWebMethodsServerDefinition_myWebMethods;
        }
    }

    @Override
    public String getType() {
        return TEMPLATE_TYPE;
    }

    @Override
    public String getVersion() {
        return "1.0"; //$NON-NLS-1$
    }

    @Override
    public boolean hasResourceViewer() {
        return true;
    }

    @Override
	public void restoreResourceState(Config config, ResourceDeserialisationContext context) {
    	setProperties( getProperties(), config);
    }

	@Override
	public BPMNodeModel getModel() {
		// Builds the BPM model from the schema that the static schema provider holds under this
		// resource's ID.
		return TaskSchemaSource.createBPMModel(StaticSchemaProvider.getSchemaProvider().getSchema(getID()));
	}

	@Override
	public Collection<? extends Collection<String>> getSearchOperators() {
		return null;
	}

	@Override
	public Collection<String> getTaskSearchParameters() {
		return null;
	}

	@Override
	public MessageType getTaskHeader() {
		// Combines this resource's ID with the fixed task header root, so the header type comes
		// from the same schema as getModel.
		return BPMFactory.getInstance().makeMessageType( getID(), WMBPMPlugin.TASK_HEADER_SCHEMA_ROOT_ID);
	}

	@Override
	public MessageType getCaseHeader() {
		return null;
	}

	@Override
	public Collection<String> getCaseSearchParameters() {
		return null;
	}

	/**
	 * Dispatches on the concrete definition type. Any exception from the two builders is logged at
	 * INFO and reported as a compile error on that definition, and the method returns false. This
	 * includes the IllegalArgumentException raised for a missing linked retrieve task. Definitions
	 * of any other type also get a compile error and false.
	 */
	@Override
	public boolean appendDefinitionActions(BPMActionDefinition<?, ?> actionDefintion, Node<Action> parent, CompileContext context) {
		try {

			if (actionDefintion instanceof RetrieveTaskActionDefinition) {
				return X_retrieveTaskActionDefintion((RetrieveTaskActionDefinition) actionDefintion, parent, context);
			}

			if (actionDefintion instanceof ProcessTaskActionDefinition) {
				return X_processTaskActionDefintion((ProcessTaskActionDefinition) actionDefintion, parent, context);
			}

		} catch (Exception e) {

			Logger.getLogger(MyWebMethodsServerDefinition.class.getName()).log(Level.INFO, null, e);
			context.addCompileError( actionDefintion, e.toString(), e);

			return false;
		}

		context.addCompileError( actionDefintion, "Runtime support for the action is not yet available." );
		return false;
	}

	/**
	 * Defines a message variable for the retrieved task. It then passes the parent to setupFilter
	 * together with the retrieve action, and adds a validate action, all keyed to that variable.
	 * Returns false without adding anything when no message context ID can be made.
	 */
	private boolean X_retrieveTaskActionDefintion(RetrieveTaskActionDefinition def, Node<Action> parent, CompileContext context) throws GHException {
		String msgVar = BPMActionUtils.createMessageContextID(context, def);
		if (msgVar == null) {
			return false;
		}
		// Declared in the compile context before any action refers to it.
		context.defineVar(msgVar);

		String retryTimeout = def.getProperties().getRetryTimeout();
		BPMSRetrieveTaskAction retrieveTaskAction =
				new BPMSRetrieveTaskAction(def, def.getProperties(), CAFServicesRegistry.getCAFServices(this),
						msgVar, getDisplayDescription());
		MessageFieldNode head = def.getProperties().getHeader();
		MessageFieldNode body = def.getProperties().getBody();
		BPMActionUtils.setupFilter(parent, def, msgVar, retryTimeout, retrieveTaskAction, head, body);

		ValidateAction valAction = BPMActionUtils.setupValidate(def, msgVar, head, body);
		// The validate action only stores on the header. With validation disabled in the context,
		// the whole action is switched to store only.
		valAction.setOnlyStoreActionsOnHeader(true);
		if (BPMActionUtils.isDisableValidation(context)) {
			valAction.setOnlyStoreActions(true);
		}

		// Wraps the retrieve-task console events in the BPM validation event factory.
		valAction.setEventFactory(BpmValidationConsoleEventFactory.create(new RetrieveTaskConsoleEventFactory()));
		parent.addNode(valAction);
		return true;
	}

	/**
	 * Requires a linked retrieve task in the same test. Its ID and technical description are
	 * passed to the process action along with the compiled task data.
	 */
	private boolean X_processTaskActionDefintion(ProcessTaskActionDefinition def, Node<Action> parent, CompileContext context) {

		String linkedActionID = def.getProperties().getLinkedRetrieveTaskActionDefinitionID();
        if (StringUtils.isBlank(linkedActionID)) {
            throw new IllegalArgumentException("no linked retrieve task defined");
        }
        // The cast assumes the ID names a retrieve task definition. A ClassCastException is caught
        // by appendDefinitionActions in the same way as the argument checks.
        RetrieveTaskActionDefinition linkedAction = (RetrieveTaskActionDefinition)def.getContainingTest().getActionDefinitionFromID(linkedActionID);
        if (linkedAction == null) {
        	throw new IllegalArgumentException("linked retrieve task was not found");
        }
        MessageFieldNode taskData = def.getProperties().getTaskData();
        // Task data is compiled once here, at test compile time, and handed to the action together
        // with its source node.
        MessageCompilationUtils.MessageCompilationResults taskDataCompileResult = MessageCompilationUtils.compileMessage(taskData);
        BPMSProcessTaskAction processTaskAction = new BPMSProcessTaskAction(def, def.getProperties(), CAFServicesRegistry.getCAFServices(this),
        		linkedActionID, linkedAction.getTechnicalDescription(), getDisplayDescription(), taskData, taskDataCompileResult);
		parent.addNode(processTaskAction);

		// Disabling message validation after addNode still takes effect, because the same action
		// object is held here.
		if (BPMActionUtils.isDisableValidation(context)) {
			processTaskAction.setValidateMessage(false);
		}

		return true;
	}

	@Override
	public boolean isProcedureSupported() {
		return false;
	}

	@Override
	public boolean isQueueSupported() {
		return false;
	}

	@Override
	public boolean isModelFromBoundEnv() {
		return true;
	}

}
