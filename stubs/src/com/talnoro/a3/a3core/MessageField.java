// Stand-in for the host application: a named field holding a value or a nested message.
package com.talnoro.a3.a3core;

public class MessageField {
	private final String name;
	private final Object value;
	private String metaType;

	public MessageField(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public MessageField(String name, Object value, int type) {
		this(name, value);
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public String getMetaType() {
		return metaType;
	}

	public void setMetaType(String metaType) {
		this.metaType = metaType;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
