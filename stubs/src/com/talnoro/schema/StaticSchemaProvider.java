// Stand-in for the host application: the one schema provider.
package com.talnoro.schema;

public class StaticSchemaProvider {
	private static final SchemaProvider PROVIDER = new SchemaProvider();

	public static SchemaProvider getSchemaProvider() {
		return PROVIDER;
	}
}
