// Stand-in for the host application: a message with a header and a body.
package com.talnoro.a3.a3core;

public class A3Message {
	private final Message header;
	private final Message body;
	private String name;
	private String metaType;

	public A3Message(Message header, Message body) {
		this.header = header;
		this.body = body;
	}

	public Message getHeader() {
		return header;
	}

	public Message getBody() {
		return body;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMetaType(String metaType) {
		this.metaType = metaType;
	}

	public void clearCompilerResult() {
	}

	@Override
	public String toString() {
		return name + " header=" + header + " body=" + body;
	}
}
