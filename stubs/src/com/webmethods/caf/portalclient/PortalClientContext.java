// Stand-in for the task server's client library: holds the server URL and hands out task ports.
package com.webmethods.caf.portalclient;

import com.webmethods.caf.portalclient.task.task.ItaskPortType;
import com.webmethods.caf.wsclient.AuthCredentials;

public class PortalClientContext {
	private final String url;

	public PortalClientContext(String url, AuthCredentials auth, boolean unused) {
		this.url = url;
	}

	public ItaskPortType getItaskPortType(AuthCredentials auth) {
		return new ItaskPortType(url, auth);
	}
}
