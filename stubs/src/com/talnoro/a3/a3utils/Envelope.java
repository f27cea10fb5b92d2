// Stand-in for the host application: a header and a body of one kind.
package com.talnoro.a3.a3utils;

public class Envelope<T> {
	private final T header;
	private final T body;

	public Envelope(T header, T body) {
		this.header = header;
		this.body = body;
	}

	public T getHeader() {
		return header;
	}

	public T getBody() {
		return body;
	}
}
