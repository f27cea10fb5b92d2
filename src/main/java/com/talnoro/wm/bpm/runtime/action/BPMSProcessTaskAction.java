/*
 * Sends an updated task message back to the server for the task that a linked retrieve action
 * picked up. execute builds the message on each run by re-running the field actions over the
 * configured task data, then wraps the processed body with a header built from the lock option. It
 * then calls updateTask with the identity and task ID stored in the context variable keyed by the
 * linked action's ID. Invalid task data, a missing retrieved task or a server error all end in
 * doFailed. When the task is logging, a fresh log node is also built per run and receives the
 * error details.
 */
package com.talnoro.wm.bpm.runtime.action;

import com.talnoro.a3.a3core.A3Message;
import com.talnoro.a3.a3core.DefaultMessage;
import com.talnoro.a3.a3core.Message;
import com.talnoro.a3.a3core.MessageField;
import com.talnoro.a3.a3utils.MFNModificationListener;
import com.talnoro.a3.a3utils.MessageCompilationUtils;
import com.talnoro.a3.a3utils.MessageFieldConversionUtils;
import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.fieldactions.ActionResult;
import com.talnoro.fieldactions.ActionResultCollection;
import com.talnoro.fieldactions.ActionResultCollection.ResultLevel;
import com.talnoro.fieldactions.ActionResultList;
import com.talnoro.fieldactions.ActionResults;
import com.talnoro.fieldactions.FieldActionCategory;
import com.talnoro.fieldactions.FieldActionProcessingContext;
import com.talnoro.fieldactions.MessageProcessingUtils;
import com.talnoro.ghTester.bpm.action.ProcessTaskProperties;
import com.talnoro.ghTester.bpm.model.BPMTaskLockOption;
import com.talnoro.ghTester.engine.Action;
import com.talnoro.ghTester.engine.Node;
import com.talnoro.ghTester.engine.TaskControl;
import com.talnoro.ghTester.runtime.ConsoleEventFactory;
import com.talnoro.ghTester.runtime.TestTask;
import com.talnoro.ghTester.runtime.actions.ActionDefinitionDescriptor;
import com.talnoro.ghTester.runtime.actions.MessageAction;
import com.talnoro.ghTester.runtime.logging.DefaultLogNode;
import com.talnoro.wm.bpm.nls.GHMessages;
import com.talnoro.wm.bpm.runtime.CAFServices;

import java.util.logging.Level;
import java.util.logging.Logger;

public class BPMSProcessTaskAction extends MessageAction {

    private final CAFServices m_cafServices;

    /**
     * Descriptor ID of the retrieve action; it is the key under which that action stores its Data
     * in the task context.
     */
    private final String m_linkedActionID;

    private final String m_linkedActionName;

    private DefaultLogNode m_logNode;

    private final ProcessTaskProperties m_properties;

    private final String m_serverName;

    /**
     * Template whose field actions are re-run on every execution, so values taken from the context
     * are fresh each time.
     */
    private final MessageFieldNode m_taskData;

    private final MessageCompilationUtils.MessageCompilationResults m_taskDataCompilationResult;

    /**
     * Drives the VALIDATE action category; it defaults to true and is changed only through
     * setValidateMessage.
     */
    private boolean m_validateMessage = true;

    public BPMSProcessTaskAction( final ActionDefinitionDescriptor descriptor, final ProcessTaskProperties processTaskProperties,
            final CAFServices cafServices, final String linkedActionID, final String linkedActionName, final String serverName,
            final MessageFieldNode taskData, final MessageCompilationUtils.MessageCompilationResults taskDataCompilationResult ) {
        super( descriptor );
        m_properties = processTaskProperties;
        m_cafServices = cafServices;
        m_linkedActionID = linkedActionID;
        m_serverName = serverName;
        m_taskData = taskData;
        m_taskDataCompilationResult = taskDataCompilationResult;
        m_linkedActionName = linkedActionName;
    }

    @Override
    public TaskControl execute( final TestTask task, final Node< Action > subActions ) {

        // The previous message is cleared before anything is built, so a run that fails before
        // setMessage shows no message from an earlier run.
        if ( task.isLogging() ) {
            X_setupLogNode( task );
            setMessage( null );
        }

        fireActionStarted();

        try {
            task.fireTimingPointHit( this, 0, 1 );
            // The message is built before the server call, so invalid task data throws first and
            // updateTask is never reached.
            X_updateTask( task, X_getMessage( task ) );
            return doPassed( task );
        } catch ( final Exception ex ) {
            ex.printStackTrace();

            // m_logNode is assigned only when the task is logging, so the error nodes are written
            // under the same condition.
            if ( task.isLogging() ) {
                m_logNode.createNode( "iprocessErrorCode", ex.getMessage() );
                m_logNode.createNode( "iprocessErrorGroup", ex.getClass().toString() );
            }
            Logger.getLogger( BPMSProcessTaskAction.class.getName() ).log( Level.INFO, null, ex );
            return doFailed( task, ex );
        }
    }

    @Override
    protected DefaultLogNode getNewLogNode() {
        return new DefaultLogNode( getDescriptor(), null );
    }

    public void setValidateMessage( final boolean validateMessage ) {
        m_validateMessage = validateMessage;
    }

    private ActionResultCollection X_createActionResultSet() {
        // Turns on the FATAL, WARNING and PASS levels for the collection that receives each field
        // action's outcome.
        final ActionResultCollection resultSet = new ActionResultList();
        resultSet.setStatusFlag( ResultLevel.FATAL, true );
        resultSet.setStatusFlag( ResultLevel.WARNING, true );
        resultSet.setStatusFlag( ResultLevel.PASS, true );
        return resultSet;
    }

    /**
     * Create the processing context that filter actions will use to perform
     * validation as well as refreshing the Message.
     *
     * @param task
     *            The current task.
     * @param validateOption
     *            Not used; validation follows the validate message setting.
     * @return The processing context to use with the field filters.
     */
    private FieldActionProcessingContext X_createMessageContext( final TestTask task, final boolean validateOption ) {
        final FieldActionProcessingContext ret = task.createFieldActionProcessingContext( this );
        // VALUE and STORE are always on; with setValidateMessage(false) the validation actions are
        // off and cannot add failures.
        ret.setActionFlag( FieldActionCategory.VALUE, true );
        ret.setActionFlag( FieldActionCategory.STORE, true );
        ret.setActionFlag( FieldActionCategory.VALIDATE, m_validateMessage );

        return ret;
    }

    /**
     * Get the task message by re-running the field actions over the
     * configured task data.
     *
     * @param task
     *            the current test task message belongs to.
     * @return the processed task message.
     */
    private A3Message X_getMessage( final TestTask task ) throws Exception {

        final FieldActionProcessingContext msgContext = X_createMessageContext( task, false );

        final ActionResultCollection resultSet = X_createActionResultSet();
        final MessageFieldNode taskData = MessageProcessingUtils.processFieldActions( m_taskData, msgContext,
                task.getContext().getNodeFormatterSession(), resultSet, m_taskDataCompilationResult, MFNModificationListener.NONE );
        // Any single non-pass outcome fails the step; for example, 0 fatal results and 1 warning
        // still reach the throw.
        if ( resultSet.getStatusCount( ResultLevel.FATAL ) > 0 || resultSet.getStatusCount( ResultLevel.WARNING ) > 0
                || resultSet.getStatusCount( ResultLevel.COMPILE ) > 0 ) {
            // Every non-PASS result is logged and sent to the console before the throw, so the
            // user sees all problems and not only the first.
            for ( final ActionResult actionResult : resultSet.asCollection() ) {
                if ( actionResult.getStatus() != ResultLevel.PASS ) {
                    final String msg = ActionResults.getConsoleMessage( actionResult );
                    addChildTextLogNode( "validationMessage", msg );
                    task.getContext().getConsoleWriter()
                            .writeToConsole( ConsoleEventFactory.error( msg, this, task) );
                }
            }
            throw new Exception( "Task data was invalid" );
        } else {
            final MessageField taskDataField = MessageFieldConversionUtils.createMessageField( taskData );
            // The processed node's value is cast to Message and becomes the body, so the task data
            // must describe a message-typed node.
            final A3Message message = new A3Message( X_createHeaderMessage(), ( Message ) taskDataField.getValue() );
            // Name and meta type are copied only when the template sets them; otherwise the
            // A3Message keeps its own values.
            if ( m_taskData.getName() != null ) {
                message.setName( m_taskData.getName() );
            }
            if ( m_taskData.getMetaType() != null ) {
                message.setMetaType( m_taskData.getMetaType() );
            }
            setMessage( message );

            message.clearCompilerResult();

            return message;
        }
    }

    /**
     * The header holds a single status field set to the completed text only when the lock option
     * is Release; every other option sends an empty header.
     */
    private Message X_createHeaderMessage() {
        final Message message = new DefaultMessage();
        if ( BPMTaskLockOption.Release == m_properties.getLockOption() ) {
            message.add( new MessageField( "status", GHMessages.BPMSProcessTaskAction_completed ) );
        }
        return message;
    }

    private void X_setupLogNode( final TestTask task ) {
        // Some log fields that have no value in this action are written as "n/a", so it logs the
        // same field names as the retrieve action.
        m_logNode = getNewLogNode();
        setLogNode( m_logNode );

        // The retrieve action sets this variable to null at the start of each run and fills it
        // only once it takes a task. After a failed retrieval this lookup finds no Data, and the
        // update fails inside execute's try.
        final BPMSRetrieveTaskAction.Data data = ( BPMSRetrieveTaskAction.Data ) task.getContext().getVariableValue( BPMSRetrieveTaskAction.Data.class, m_linkedActionID );

        // Login
        m_logNode.createNode( "iprocessSessionID", "n/a" );
        // When no Data is stored yet, "n/a" is logged instead of an identity.
        m_logNode.createNode( "iprocessIdentity", data == null ? "n/a" : data.getIdentity() );
        m_logNode.createNode( "iprocessIdentityGroup", "n/a" );
        m_logNode.createNode( "iprocessRetryTimeOut", "n/a" );
        m_logNode.createNode( "iprocessRetryInterval", "n/a" );

        // Update task
        m_logNode.createNode( "iprocessNodeName", m_serverName );
        m_logNode.createNode( "iprocessLinkedAction", m_linkedActionName );
        m_logNode.createNode( "iprocessprocessworkitemchangeoption", m_properties.getLockOption().toString() );
    }

    private void X_updateTask( final TestTask task, final A3Message message ) {
        // Data is read again here and not taken from log setup, because log setup runs only when
        // the task is logging. The identity and task ID come from the retrieve action's last taken
        // task.
        final BPMSRetrieveTaskAction.Data data = ( BPMSRetrieveTaskAction.Data ) task.getContext().getVariableValue( BPMSRetrieveTaskAction.Data.class, m_linkedActionID );
        task.getContext().getConsoleWriter().writeToConsole(  ConsoleEventFactory.info( GHMessages.BPMSProcessTaskAction_updatingTask + data.getTaskID(), this, task ) );
        m_cafServices.updateTask( data.getIdentity(), data.getTaskID(), message );
    }
}
