// Stand-in for the host application: maps a message onto its schema; the stand-in leaves it as it is.
package com.talnoro.schema.mapping;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.schema.SchemaProvider;

public class MessageSchemaMapper {
	public static void mapToSchema(SchemaProvider provider, MessageFieldNode node) {
	}
}
