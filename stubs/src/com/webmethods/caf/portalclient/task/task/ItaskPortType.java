// Stand-in for the task server's client library: the task port; each call is one HTTP POST.
package com.webmethods.caf.portalclient.task.task;

import com.webmethods.caf.wsclient.AuthCredentials;
import electric.util.WrappedException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.Base64;
import java.util.Hashtable;

public class ItaskPortType {
	private static final ObjectInputFilter FILTER = ObjectInputFilter.Config.createFilter("java.**;com.webmethods.**;!*");
	private final String url;
	private final AuthCredentials auth;

	public ItaskPortType(String url, AuthCredentials auth) {
		this.url = url;
		this.auth = auth;
	}

	public Task[] searchTask(boolean unused, TaskSearchQuery query, String user, boolean unused2) {
		return (Task[]) call("searchTask", query, user);
	}

	public void updateTask(Hashtable data, String taskID, TaskInfo info, String user) {
		call("updateTask", data, taskID, info, user);
	}

	private Object call(Object... request) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			String login = auth.getUsername() + ":" + auth.getPassword();
			c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(login.getBytes(StandardCharsets.UTF_8)));
			try (ObjectOutputStream out = new ObjectOutputStream(c.getOutputStream())) {
				out.writeObject(request);
			}
			int code = c.getResponseCode();
			if (code == 401) {
				throw new RuntimeException(new RemoteException("login refused for user " + auth.getUsername()));
			}
			if (code != 200) {
				InputStream err = c.getErrorStream();
				throw new RuntimeException(err == null ? "HTTP " + code : new String(err.readAllBytes(), StandardCharsets.UTF_8));
			}
			try (ObjectInputStream in = new ObjectInputStream(c.getInputStream())) {
				in.setObjectInputFilter(FILTER);
				return in.readObject();
			}
		} catch (IOException e) {
			throw new WrappedException(e);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
