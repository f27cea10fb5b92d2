package com.talnoro.wm.bpm;

import com.talnoro.utils.password.Password;

/**
 * Connection settings of one server: host, port, user, password and the deploy folder that holds
 * the task definitions.
 */
public class MyWebMethodsServerProperties {

	private String host;
	private String port;
	private String username;
	private Password password;
	private String domainRoot;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Password getPassword() {
		return password;
	}

	public void setPassword(Password password) {
		this.password = password;
	}

	public String getDomainRoot() {
		return domainRoot;
	}

	public void setDomainRoot(String domainRoot) {
		this.domainRoot = domainRoot;
	}
}
