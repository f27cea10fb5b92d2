// Stand-in for the host application: converts between field nodes and message fields, both ways.
package com.talnoro.a3.a3utils;

import com.talnoro.a3.a3core.DefaultMessage;
import com.talnoro.a3.a3core.Message;
import com.talnoro.a3.a3core.MessageField;

public class MessageFieldConversionUtils {
	/**
	 * A node without a value becomes a message of its children.
	 */
	public static MessageField createMessageField(MessageFieldNode node) {
		Object value = node.getValue();
		if (value == null) {
			DefaultMessage message = new DefaultMessage();
			for (MessageFieldNode child : node.getChildren()) {
				message.add(createMessageField(child));
			}
			value = message;
		}
		MessageField field = new MessageField(node.getName(), value);
		field.setMetaType(node.getMetaType());
		return field;
	}

	public static MessageFieldNode createNode(MessageField field) {
		Object value = field.getValue();
		MessageFieldNode node = new MessageFieldNode(field.getName(), value instanceof Message ? null : value);
		node.setMetaType(field.getMetaType());
		if (value instanceof Message) {
			for (MessageField child : (Message) value) {
				node.addChild(createNode(child));
			}
		}
		return node;
	}
}
