// Stand-in for the host application: maps a language's type names to native types.
package com.talnoro.a3.a3utils.typemapping;

public abstract class LanguageTypeMapper {
	public abstract Mapping getMapping(String className);

	public boolean isMappable(String className) {
		return getMapping(className) != null;
	}
}
