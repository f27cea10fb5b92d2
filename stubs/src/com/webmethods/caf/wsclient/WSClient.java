// Stand-in for the task server's client library: global client set-up; it only keeps the config.
package com.webmethods.caf.wsclient;

public class WSClient {
	private static volatile WSClientConfig config;

	public static void init(WSClientConfig newConfig) {
		config = newConfig;
	}
}
