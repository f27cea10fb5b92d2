/*
 * Connects to a myWebMethods server's task web service with the configured credentials, then
 * searches, updates and validates tasks through one port. The constructor sets up the static web
 * service client and obtains the port once, and every later call reuses it. Search results become
 * A3Message header and body pairs through SchemaObjectUtils. Updates first search for the task,
 * then merge the caller's body into its current body before sending. Validation gathers problems
 * as messages and does not throw.
 */
package com.talnoro.wm.bpm.runtime.thirdparty;

import com.talnoro.a3.a3core.A3Message;
import com.talnoro.a3.a3core.DefaultMessage;
import com.talnoro.wm.bpm.MyWebMethodsServerProperties;
import com.talnoro.wm.bpm.nls.GHMessages;
import com.talnoro.wm.bpm.runtime.CAFServices;
import com.talnoro.wm.bpm.runtime.CAFTerm;
import com.talnoro.wm.bpm.schema.SchemaObjectUtils;
import com.webmethods.caf.portalclient.PortalClientContext;
import com.webmethods.caf.portalclient.task.task.ItaskPortType;
import com.webmethods.caf.portalclient.task.task.Task;
import com.webmethods.caf.portalclient.task.task.TaskInfo;
import com.webmethods.caf.portalclient.task.task.TaskSearchQuery;
import com.webmethods.caf.portalclient.task.task.TaskSearchQueryTerm;
import com.webmethods.caf.wsclient.AuthCredentials;
import com.webmethods.caf.wsclient.WSClient;
import com.webmethods.caf.wsclient.WSClientConfig;

import electric.util.WrappedException;

import java.io.File;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CAFServicesImpl implements CAFServices {

	/**
	 * Kept for the server URL, the domain root and the username that validation uses.
	 */
	private final MyWebMethodsServerProperties properties;
	/**
	 * Built once in the constructor and shared by every search, update and validation call.
	 */
	private final ItaskPortType port;

	public CAFServicesImpl(final MyWebMethodsServerProperties properties) {
		this.properties = properties;
		final AuthCredentials auth = new AuthCredentials(properties.getUsername(), properties.getPassword().getPassword());
		// The static client configuration is set before the portal context is built from the same
		// credentials.
		WSClient.init(new WSClientConfig(auth));
		final PortalClientContext client = new PortalClientContext(getURL(properties), auth, false);
		this.port = client.getItaskPortType(auth);
	}

	private String getURL(final MyWebMethodsServerProperties properties) {
    	return String.format("http://%1s:%2s", properties.getHost(), properties.getPort());
	}

	private void addSearchQueryTerms(final TaskSearchQuery query, final CAFTerm[] terms) {
		// With null terms, query.terms is left unset and the search is not narrowed by any term.
		if (terms != null) {
			query.terms = new TaskSearchQueryTerm[terms.length];
			for (int ii = 0; ii < terms.length; ii++) {
				query.terms[ii] = asQueryTerm(terms[ii]);
			}
		}
	}

	private TaskSearchQueryTerm asQueryTerm(final CAFTerm source) {
		final TaskSearchQueryTerm target = new TaskSearchQueryTerm();
		// Operator, value and fields are copied as they are, with no checking.
		target._operator = source.getOperator();
		target.value = source.getValue();
		target.fields = source.getFields();
		return target;
	}

	@Override
	public Map<String, Class<?>> getTaskInfoMeta() {
		// LinkedHashMap keeps the order that getFields returns, which covers public fields only.
		final Map<String, Class<?>> fields = new LinkedHashMap<>();
		for (final Field field : TaskInfo.class.getFields()) {
			fields.put(field.getName(), field.getType());
		}
		return fields;
	}

	@Override
	public List<A3Message> searchTask(final String user, final CAFTerm[] terms) {
		// store the system properties and restore them in the finally block
		final Properties memento = (Properties) System.getProperties().clone();
		try {
			final TaskSearchQuery query = new TaskSearchQuery();
			query.doNotShowAcceptedByOthers = true;
			addSearchQueryTerms(query, terms);
			// Unlike validate, no maxResults is set, so every match the server returns is
			// converted.
			final Task[] results = port.searchTask(true, query, user, true);
			if (results != null) {
				final List<A3Message> tasks = new ArrayList<>(results.length);
				for (final Task task : results) {
					// taskInfo fills the header and taskData fills the body, each copied into a
					// new DefaultMessage.
					tasks.add(new A3Message(SchemaObjectUtils.copyTo(task.taskInfo, new DefaultMessage()), SchemaObjectUtils.copyTo(task.taskData, new DefaultMessage())));
				}
				return tasks;
			}
		} catch (final IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (final WrappedException e) {
			// Unwraps the web service wrapper so the caller sees the underlying exception.
			throw new RuntimeException(e.getException());
		} catch (final RuntimeException e) {
			// A RemoteException cause is reported as a credential failure. Any other runtime
			// exception is rethrown unchanged.
			if (e.getCause() instanceof RemoteException) {
				throw new RuntimeException(GHMessages.CAFServicesImpl_UnableToValidateCreds, e);
			}
			throw e;
		} finally {
			// Runs on both success and failure, so properties changed during the call are put
			// back.
			System.setProperties(memento);
		}

		// Reached only when the server returns null results, not an empty array.
		return null;
	}

	@Override
	public void updateTask(final String user, final String taskID, final A3Message taskData) {
		// Searches with an equality term on TASK_ID and uses the first match. A null or empty
		// result fails the update.
		final List<A3Message> tasks = searchTask(user, new CAFTerm[] {new CAFTerm(TASK_ID, "=", taskID)}); //$NON-NLS-1$
		if (tasks == null || tasks.isEmpty()) {
			throw new RuntimeException("No task found with ID " + taskID);
		}
		try {
			// Converts the current body into a fresh Hashtable to serve as the base for the merge.
			final Hashtable existingBody = SchemaObjectUtils.makeTaskBody(new Hashtable(), tasks.get(0).getBody());
			// Only the public TaskInfo fields whose header values are non-null are set.
			final TaskInfo info = SchemaObjectUtils.copyTo(taskData.getHeader(), new TaskInfo());
			// Incoming fields overwrite matching entries and null ones keep the old value. For
			// example, a current {status=open, owner=a} with new {owner=b} sends {status=open,
			// owner=b}.
			final Hashtable data = SchemaObjectUtils.makeTaskBody(existingBody, taskData.getBody());
			port.updateTask(data, taskID, info, user);
		} catch (final IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (final InstantiationException e) {
			throw new RuntimeException(e);
		} catch (final ClassNotFoundException e) {
			throw new RuntimeException(e);
		} catch (final IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (final WrappedException e) {
			throw new RuntimeException(e.getException());
		}
	}

	/**
	 * Validate against server by querying the first available task.
	 */
	@Override
	public Collection<String> validate() {
		// An empty collection means validation found no problem.
		final Collection<String> faults = new ArrayList<String>();

		// Check the domain path before contacting the server.
		if (!new File(properties.getDomainRoot()).isDirectory()) {
			// A bad domain path is only recorded, and the server is still contacted, so both kinds
			// of fault can appear together.
			faults.add(MessageFormat.format(GHMessages.CAFServicesImpl_DomainPathNotExist, properties.getDomainRoot()));
		}

		try {
			final TaskSearchQuery query = new TaskSearchQuery();
			// One result is enough to prove the connection and credentials work. The result itself
			// is discarded.
			query.maxResults = 1;
			query.doNotShowAcceptedByOthers = true;
			port.searchTask(false, query, getUsername(), true);
		} catch (final RuntimeException rte) {
			// A RemoteException cause adds two faults: the credential message and the connection
			// error.
			if (rte.getCause() instanceof RemoteException) {
				faults.add(GHMessages.CAFServicesImpl_UnableToValidateCreds);
			}
			faults.add(MessageFormat.format(GHMessages.CAFServicesImpl_ErrorEstablishingConnection, rte.getMessage()));
		} catch(final Throwable t) {
			// Errors and checked throwables are logged at INFO and reported together with the URL
			// that was tried.
			Logger.getLogger(CAFServicesImpl.class.getName()).log(Level.INFO, null, t);
			faults.add(MessageFormat.format(GHMessages.CAFServicesImpl_FailedToConnect, getURL(properties), t.toString()));
		}

		return faults;
	}

	@Override
	public String getUsername() {
		return properties.getUsername();
	}
}
