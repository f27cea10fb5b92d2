// Stand-in for the host application: the context a resource is read in.
package com.talnoro.ghTester.gui;

public class ResourceDeserialisationContext {
	public static ResourceDeserialisationContext createDefaultContext() {
		return new ResourceDeserialisationContext();
	}
}
