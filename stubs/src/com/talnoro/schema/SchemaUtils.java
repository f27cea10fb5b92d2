// Stand-in for the host application: adds an array definition, a list of one element type, to a schema.
package com.talnoro.schema;

public class SchemaUtils {
	public static void addArrayDefinition(Schema schema, String arrayId, int maxOccurs, int minOccurs, String elementId, String elementMetaType) {
		if (schema.getDefinitions().getChild(arrayId) == null) {
			Definition array = SchemaElementFactory.createDefinition();
			array.setID(arrayId);
			AssocDef element = SchemaElementFactory.createAssocDef();
			element.setID(elementId);
			element.setMetaType(elementMetaType);
			element.setMinOccurs(minOccurs);
			element.setMaxOccurs(maxOccurs);
			array.addChild(element);
			schema.getDefinitions().addChild(array);
		}
	}
}
