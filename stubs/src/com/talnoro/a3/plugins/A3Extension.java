// Stand-in for the host application: one extension of a plug-in on one of the host's extension points.
package com.talnoro.a3.plugins;

public class A3Extension {
	private final String extensionPointId;
	private final String id;

	public A3Extension(String extensionPointId, String id) {
		this.extensionPointId = extensionPointId;
		this.id = id;
	}

	public String getExtensionPointId() {
		return extensionPointId;
	}

	public String getId() {
		return id;
	}
}
