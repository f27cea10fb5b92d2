// Stand-in for the host application: the base of a plug-in, which contributes extensions.
package com.talnoro.a3.plugins;

public abstract class A3Plugin {
	public abstract String getDescription();

	public abstract Iterable<A3Extension> getExtensions();

	public abstract Object getInstance(String extensionID);
}
