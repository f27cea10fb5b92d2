// Stand-in for the host application: a message, an ordered list of fields.
package com.talnoro.a3.a3core;

public interface Message extends Iterable<MessageField> {
	boolean add(MessageField field);

	MessageField get(int index);

	MessageField getChild(String name);

	int size();
}
