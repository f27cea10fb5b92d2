// Stand-in for the host application: a message as header and body field nodes, and back.
package com.talnoro.a3.a3utils;

import com.talnoro.a3.a3core.A3Message;
import com.talnoro.a3.a3core.Message;
import com.talnoro.a3.a3core.MessageField;

public class A3MsgNode extends Envelope<MessageFieldNode> {

	public A3MsgNode(MessageFieldNode header, MessageFieldNode body) {
		super(header, body);
	}

	public static Envelope<MessageFieldNode> toPublisher(A3Message message) {
		return new A3MsgNode(MessageFieldConversionUtils.createNode(new MessageField("header", message.getHeader())),
				MessageFieldConversionUtils.createNode(new MessageField(message.getName(), message.getBody())));
	}

	/**
	 * The message takes the body node's name.
	 */
	public A3Message toA3Message(Object tagDataStore) {
		A3Message message = new A3Message((Message) MessageFieldConversionUtils.createMessageField(getHeader()).getValue(),
				(Message) MessageFieldConversionUtils.createMessageField(getBody()).getValue());
		message.setName(getBody().getName());
		return message;
	}
}
