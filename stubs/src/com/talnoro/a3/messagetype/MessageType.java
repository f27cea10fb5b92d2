// Stand-in for the host application: a message type, named by a schema and one of its roots.
package com.talnoro.a3.messagetype;

public class MessageType {
	private final String schemaName;
	private final String rootId;

	public MessageType(String schemaName, String rootId) {
		this.schemaName = schemaName;
		this.rootId = rootId;
	}

	@Override
	public String toString() {
		return schemaName + "/" + rootId;
	}
}
