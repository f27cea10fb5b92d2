// Stand-in for the host application: the native type that a language type maps to.
package com.talnoro.a3.a3utils.typemapping;

import com.talnoro.type.Type;

public interface Mapping {
	Type getType();
}
