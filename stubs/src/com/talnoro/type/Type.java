// Stand-in for the host application: a native type with its code and name.
package com.talnoro.type;

public interface Type {
	int getType();

	String getName();
}
