// Stand-in for the host application: the plain message, a list of fields found by position or name.
package com.talnoro.a3.a3core;

import java.util.ArrayList;

public class DefaultMessage extends ArrayList<MessageField> implements Message {
	@Override
	public MessageField getChild(String name) {
		for (MessageField field : this) {
			if (field.getName().equals(name)) {
				return field;
			}
		}
		return null;
	}
}
