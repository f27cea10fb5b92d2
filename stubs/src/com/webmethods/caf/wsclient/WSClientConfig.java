// Stand-in for the task server's client library: the web service client settings.
package com.webmethods.caf.wsclient;

public class WSClientConfig {
	private final AuthCredentials auth;

	public WSClientConfig(AuthCredentials auth) {
		this.auth = auth;
	}
}
