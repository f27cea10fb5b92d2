/*
 * Searches a CAF server for tasks whose type ID equals the configured step, optionally polling
 * until a deadline, and hands out one task per execution. The search result is held in an iterator
 * across executions, so repeated runs, as in a loop, take successive tasks from one search. The
 * iterator is dropped when an ACTION_COMPLETE event arrives. Each taken task is schema-mapped and
 * stored in the message variable, while a Data holding the identity and task ID is stored under
 * this action's own descriptor ID for a linked process task action to read. cancel interrupts the
 * executing thread so that polling stops. Each search adds a polling log node, and these nodes are
 * attached to the action's log node when it is fetched.
 */
package com.talnoro.wm.bpm.runtime.action;

import com.talnoro.a3.a3core.A3Message;
import com.talnoro.a3.a3core.Message;
import com.talnoro.a3.a3core.MessageField;
import com.talnoro.a3.a3utils.A3MsgNode;
import com.talnoro.a3.a3utils.Envelope;
import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.MessageFieldNodes;
import com.talnoro.ghTester.bpm.action.RetrieveTaskProperties;
import com.talnoro.ghTester.bpm.model.BPMIdentityType;
import com.talnoro.ghTester.bpm.runtime.BPMActionUtils;
import com.talnoro.ghTester.engine.Action;
import com.talnoro.ghTester.engine.ActionEvent;
import com.talnoro.ghTester.engine.ActionEventType;
import com.talnoro.ghTester.engine.ActionListener;
import com.talnoro.ghTester.engine.Node;
import com.talnoro.ghTester.engine.TaskControl;
import com.talnoro.ghTester.runtime.TestTask;
import com.talnoro.ghTester.runtime.actions.ActionDefinitionDescriptor;
import com.talnoro.ghTester.runtime.actions.FilterLoopAction;
import com.talnoro.ghTester.runtime.actions.MessageAction;
import com.talnoro.ghTester.runtime.logging.DefaultLogNode;
import com.talnoro.ghTester.runtime.logging.LogNode;
import com.talnoro.schema.StaticSchemaProvider;
import com.talnoro.schema.mapping.MessageSchemaMapper;
import com.talnoro.utils.datetime.timeprovider.DefaultTimeProvider;
import com.talnoro.utils.datetime.timeprovider.TimeProvider;
import com.talnoro.utils.throwable.GHException;
import com.talnoro.wm.bpm.runtime.CAFServices;
import com.talnoro.wm.bpm.runtime.CAFTerm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.OperationCanceledException;

public class BPMSRetrieveTaskAction extends MessageAction implements FilterLoopAction.FilterLoopControlledAction, ActionListener {

  /**
   * Immutable pair read by the process task action; taskID is null when the taken message's header
   * has no task ID field.
   */
  public static final class Data {
    private final String identity;
    private final String taskID;

    public Data( final String identity, final String taskID ) {
      this.identity = identity;
      this.taskID = taskID;
    }

    public String getIdentity() {
      return this.identity;
    }

    public String getTaskID() {
      return this.taskID;
    }

  }

  private final CAFServices m_cafServices;
  /**
   * Whatever cancel receives; doCancelled returns it as the outcome of a cancelled run.
   */
  private TaskControl m_cancelledTaskControl;
  /**
   * Thread running the latest execute; cancel interrupts it, and the polling wait is given it.
   */
  private Thread m_currentThread;
  private boolean m_filterEnabled = false;
  /**
   * Time of the latest search, used to space polls one retry interval apart.
   */
  private long m_lastRequest;
  private DefaultLogNode m_logNode = null;
  private final List< DefaultLogNode > m_pollingLogNodes = new ArrayList< DefaultLogNode >();
  /**
   * Stays 0 when retry is off, which also makes the deadline no later than the start time.
   */
  private long m_retryTimeout = 0;
  /**
   * Kept between executions; null means the next run must search again.
   */
  private Iterator< A3Message > m_tasks;
  private boolean m_wasCancelled;
  private final String m_msgVar;
  private final RetrieveTaskProperties m_properties;
  private final String m_serverName;
  private final String m_identity;
  private TimeProvider m_timeProvider = new DefaultTimeProvider();

  public BPMSRetrieveTaskAction( final ActionDefinitionDescriptor descriptor,
      final RetrieveTaskProperties properties, final CAFServices cafServices, final String msgVar, final String serverName ) throws GHException {
    super( descriptor );
    m_cafServices = cafServices;
    m_properties = properties;
    m_msgVar = msgVar;
    m_serverName =  serverName;

    // Timeout and interval are parsed as numbers of milliseconds; a timeout of "5000" with an
    // interval of "6000" is rejected, while an interval of "1000" is accepted. With retry off,
    // neither value is parsed here.
    if ( properties.isRetry() ) {
      m_retryTimeout = Long.parseLong( properties.getRetryTimeout() );
      if ( X_getTimeout() < X_getInterval() ) {
        throw new GHException( "'Retry interval' must be a value less than or equal to 'Retry timeout'" );
      }
    }

    m_identity = X_getUsername(properties,cafServices);
  }

  private String X_getUsername(final RetrieveTaskProperties properties, final CAFServices cafServices){
	  // The USE_CONNECTION_SETTINGS marker is replaced by the connection's username; a null or
	  // empty result becomes null, and that null identity is passed to the search.
	  String username = properties.getIdentity();
	  if(BPMIdentityType.USE_CONNECTION_SETTINGS.equals(username)){
		  username = cafServices.getUsername();
	  }
	  return StringUtils.isNotEmpty(username)?username:null;
  }

  @Override
  public void actionStatus( final ActionEvent e ) {
    // Dropping the iterator when the action completes makes the next execution start with a fresh
    // search instead of continuing the old list.
    if ( e.getEventType() == ActionEventType.ACTION_COMPLETE ) {
      m_tasks = null;
    }
  }

  @Override
  public void cancel( final TaskControl tc ) {
    // The flag and control are stored before the interrupt, so that doCancelled finds the control
    // once the thread reacts.
    m_wasCancelled = true;
    m_cancelledTaskControl = tc;
    if ( m_currentThread != null ) {
      m_currentThread.interrupt();
    }
  }

  public void clearLogNode() {
    setLogNode( null );
    m_logNode = null;
    m_pollingLogNodes.clear();
  }

  @Override
  public TaskControl execute( final TestTask task, final Node< Action > subActions ) {
    m_currentThread = Thread.currentThread();

    if ( task.isLogging() ) {
      X_setupLogNode();
      setMessage( null );
    }

    // Both outputs are cleared before searching, so a failed or cancelled run leaves no task from
    // an earlier run for later steps.
    task.getContext().setVariableValue( m_msgVar, null );
    task.getContext().setVariableValue( getDescriptor().getID(), null );

    fireActionStarted();
    try {
      task.fireTimingPointHit( this, 0, 1 );

      // For example, a 5000 ms timeout and a stored offset of 2000 give a deadline 3000 ms from
      // now.
      final long endTime = m_timeProvider.getCurrentTime() + X_getTimeoutLeft( task );

      X_fetchTasks( task, endTime );
      // The deadline check comes before the cancellation and result checks. A retrying run that
      // reaches the deadline with no task left to hand out reports a timeout.
      if ( m_properties.isRetry() && ( m_timeProvider.getCurrentTime() >= endTime ) && !m_tasks.hasNext() ) {
        return doFailed( task, "No matching task found within " + m_retryTimeout + "ms." );
      } else if ( Thread.currentThread().isInterrupted() ) {
        return doCancelled( task );
      } else if ( X_hasNextTask( task ) ) {
        return doPassed( task );
      } else {
        return doFailed( task, "No matching tasks were found" );
      }
    } catch ( final OperationCanceledException e ) {
      return doCancelled( task );
    } catch ( final Exception ex ) {
      if ( task.isLogging() ) {
        // getLogNodeForCurrentLoop creates a log node when none exists, so the error can be
        // recorded even when no node was set up for this run.
        getLogNodeForCurrentLoop().createNode( "iprocessErrorCode", ex.getMessage() );
        getLogNodeForCurrentLoop().createNode( "iprocessErrorGroup", ex.getClass().toString() );
      }

      Logger.getLogger( BPMSRetrieveTaskAction.class.getName() ).log( Level.INFO, null, ex );
      return doFailed( task, ex );
    }
  }

  @Override
  protected TaskControl doCancelled( final TestTask task ) {
    task.fireTimingPointHit( this, 1, 4 );
    return m_cancelledTaskControl;
  }

  private void X_fetchTasks( final TestTask task, final long endTime ) throws Exception {
    // A search runs only when there is no iterator, or when retry is on and the iterator is
    // exhausted. Without retry, an exhausted iterator is kept, so the run fails with "No matching
    // tasks were found".
    if ( m_tasks == null || ( !m_tasks.hasNext() && m_properties.isRetry() ) ) {

      List< A3Message > messages = null;
      do {
        // Scheduling of 1st polling request is not needed
        if ( m_tasks != null || messages != null ) {
          BPMActionUtils.wait( task, this, m_currentThread,Math.max( 0, X_getInterval() + m_lastRequest - m_timeProvider.getCurrentTime() ) );
        }

        // The step name is required for the search.
        if ( StringUtils.isBlank( m_properties.getStep() ) ) {
          throw new RuntimeException( "Unable to retrieve tasks as no Task has been specified." );
        }

        // The request time is taken before the call, so the spacing is measured from the start of
        // one search to the start of the next.
        m_lastRequest = m_timeProvider.getCurrentTime();

        // perform query against server for workitems
        messages = m_cafServices.searchTask( m_identity,new CAFTerm( CAFServices.TASK_TYPE_ID, "=", m_properties.getStep() ));

        if ( messages == null ) {
          throw new RuntimeException("Server returned no list of tasks");
        }

        if ( task.isLogging() ) {
          X_logPollingStatForReport( m_lastRequest, messages.size() );
        }

      } while ( messages.isEmpty() && !Thread.currentThread().isInterrupted() && ( m_timeProvider.getCurrentTime() < endTime ) && m_properties.isRetry() );

      m_tasks = messages.iterator();
    }
  }

  private long X_getTimeoutLeft( final TestTask task ) {
    // The offset is read from the variable named after the message variable plus
    // "_timeout_offset"; when it is absent, the full timeout is used.
    Long offset = ( Long ) task.getContext().getVariableValue( Long.class, m_msgVar + "_timeout_offset" );
    if ( offset == null ) {
      offset = 0L;
    }
    return X_getTimeout() - offset;
  }

  public TaskControl getCancelledTaskControl() {
    return m_cancelledTaskControl;
  }

  private long X_getInterval() {
    return Long.parseLong( m_properties.getRetryInterval() );
  }

  @Override
  public LogNode getLogNode() {
    // When the filter loop is in control, no node is returned; otherwise the polling nodes are
    // merged in first.
    if ( !m_filterEnabled ) {
      X_log();
      return m_logNode;
    } else {
      return null;
    }
  }

  public DefaultLogNode getLogNodeForCurrentLoop() {
    // Unlike getLogNode, this ignores the filter flag and always returns a node.
    X_log();
    return m_logNode;
  }

  @Override
  protected DefaultLogNode getNewLogNode() {
    return new DefaultLogNode( getDescriptor(), null );
  }

  private long X_getTimeout() {
	return m_retryTimeout;
  }

  @Override
  public boolean hasCancel() {
    return m_properties.isRetry();
  }

  private boolean X_hasNextTask( final TestTask task ) {
    // A null entry in the list still stores a Data with a null task ID, but the method reports
    // false.
    if ( m_tasks != null && m_tasks.hasNext() ) {
      A3Message message = m_tasks.next();
      message = applySchema( task, message );
      task.getContext().setVariableValue( m_msgVar, message );
      X_saveDataForProcessTaskAction( task, message );
      setMessage( message );

      return (message != null);
    } else {
      return false;
    }
  }

  private A3Message applySchema( final TestTask task, final A3Message message ) {
    if ( message != null ) {
      // The message is converted to an envelope so that the body can be renamed and mapped to the
      // configured schema. It is then rebuilt with the context's tag data store.
      final Envelope< MessageFieldNode > messageNode = ( Envelope< MessageFieldNode > ) A3MsgNode.toPublisher( message );
      final MessageFieldNode body = messageNode.getBody();
      body.setSchemaName( m_properties.getBody().getSchemaName() );
      applyTaskTypeId( messageNode, body );
      MessageSchemaMapper.mapToSchema( StaticSchemaProvider.getSchemaProvider(), body );
      return new A3MsgNode( messageNode.getHeader(), body ).toA3Message( task.getContext().getTagDataStore() );
    } else {
      return null;
    }
  }

  private void applyTaskTypeId( final Envelope< MessageFieldNode > messageNode, final MessageFieldNode body ) {
    // The body takes the expression of the header field named by the task type ID; when that field
    // is absent, the body keeps its name.
    final MessageFieldNode taskTypeField = MessageFieldNodes.getNodeWithName( messageNode.getHeader().getChildren(), CAFServices.TASK_TYPE_ID );
    if ( taskTypeField != null ) {
      body.setName( taskTypeField.getExpression( true ) );
    }
  }

  private void X_saveDataForProcessTaskAction( final TestTask task, final A3Message message ) {
    String taskID = null;
    if ( message != null ) {
      final Message header = message.getHeader();
      if ( header != null ) {
        final MessageField child = header.getChild( CAFServices.TASK_ID );
        if ( child != null ) {
          taskID = ( String ) child.getValue();
        }
      }
    }
    // The Data is stored under this action's descriptor ID, which is the key the process task
    // action uses as its linked action ID.
    task.getContext().setVariableValue( getDescriptor().getID(), new Data( m_identity, taskID ) );
  }

  @Override
  public void setFilterEnabled( final boolean status ) {
    this.m_filterEnabled = status;
  }

  public boolean wasCancelled() {
    return m_wasCancelled;
  }

  /**
   * Package-private so that another clock can be supplied; a null clock is rejected.
   */
  void setTimeProvider( final TimeProvider timeProvider ) {
    if ( timeProvider == null ) {
      throw new IllegalArgumentException( "Null TimeProvider" );
    }
    m_timeProvider = timeProvider;
  }

  private DefaultLogNode X_createPollingLogNode() {
    final DefaultLogNode pollingLogNode = new DefaultLogNode( "pollingLog" );
    // Numbers start at 1 and follow the list size; the list is emptied only by clearLogNode, so
    // the count runs on across executions until then.
    pollingLogNode.addAttribute( "pollingNumber", String.valueOf( m_pollingLogNodes.size() + 1 ) );
    m_pollingLogNodes.add( pollingLogNode );
    return pollingLogNode;
  }

  private String X_formatTimestamp( final long timestamp ) {
    return DefaultLogNode.formatTime( timestamp );
  }

  private void X_log() {
    // The base class's node is used when present; otherwise a new one is made. Only polling nodes
    // without a parent are appended, so each node is attached once.
    m_logNode = ( DefaultLogNode ) super.getLogNode();
    if ( m_logNode == null ) {
      m_logNode = getNewLogNode();
    }

    for ( final DefaultLogNode m : m_pollingLogNodes ) {
      if ( m.getParent() == null ) {
        m_logNode.appendChild( m );
      }
    }
  }

  private void X_logPollingStatForReport( final long timeStamp, final int numOfTasks ) {
    // Polling stats
    final DefaultLogNode pollingLog = X_createPollingLogNode();
    pollingLog.addAttribute( "iprocesspollingtime", X_formatTimestamp( timeStamp ) );
    pollingLog.addAttribute( "numberOfWorkItemsDetected", Integer.toString( numOfTasks ) );
    pollingLog.addAttribute( "isRefresh", "n/a" );
    pollingLog.addAttribute( "workItemListChanged", "n/a" );
    pollingLog.addAttribute( "workItemStateChanged", "n/a" );
  }

  private void X_setupLogNode() {
    m_logNode = getNewLogNode();
    setLogNode( m_logNode );

    // Details group
    m_logNode.createNode( "iprocessSessionID", "n/a" );
    m_logNode.createNode( "iprocessIdentity", m_identity );
    m_logNode.createNode( "iprocessIdentityGroup", "n/a" );

    // Server group
    m_logNode.createNode( "iprocessNodeName", m_serverName  );

    // Retrieve properties
    m_logNode.createNode( "iprocessProcedure", m_properties.getProcedure() );
    m_logNode.createNode( "iprocessStep", m_properties.getStep() );
    m_logNode.createNode( "iprocessInitialStepShortDescription", m_properties.getStepShortDescription() );
    m_logNode.createNode( "iprocessWorkQueue", m_properties.getQueue() );
    m_logNode.createNode( "iprocessServerSideWorkItemFilterExpressions", m_properties.getFilterExpression() );
    m_logNode.createNode( "iprocessRetainLock", Boolean.toString( m_properties.isRetainLock() ) );
    // With retry on, the raw property strings are logged; with retry off, both fields show "n/a".
    if ( m_properties.isRetry() ) {
      m_logNode.createNode( "iprocessRetryTimeOut", m_properties.getRetryTimeout() );
      m_logNode.createNode( "iprocessRetryInterval", m_properties.getRetryInterval() );
    } else {
      m_logNode.createNode( "iprocessRetryTimeOut", "n/a" );
      m_logNode.createNode( "iprocessRetryInterval", "n/a" );
    }
  }

}
