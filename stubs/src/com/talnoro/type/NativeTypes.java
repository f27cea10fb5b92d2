// Stand-in for the host application: the native types, each with a code and a name.
package com.talnoro.type;

public enum NativeTypes implements Type {
	STRING("String"), BYTE("Byte"), SHORT("Short"), INTEGER("Integer"), LONG("Long"), FLOAT("Float"),
	DOUBLE("Double"), BOOLEAN("Boolean"), CHAR("Char"), MESSAGE("Message");

	private final String typeName;

	NativeTypes(String typeName) {
		this.typeName = typeName;
	}

	@Override
	public int getType() {
		return ordinal();
	}

	@Override
	public String getName() {
		return typeName;
	}
}
