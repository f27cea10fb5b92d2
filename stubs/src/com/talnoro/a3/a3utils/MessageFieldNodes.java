// Stand-in for the host application: lookups in a list of field nodes.
package com.talnoro.a3.a3utils;

import java.util.List;

public class MessageFieldNodes {
	public static MessageFieldNode getNodeWithName(List<MessageFieldNode> children, String name) {
		for (MessageFieldNode child : children) {
			if (name.equals(child.getName())) {
				return child;
			}
		}
		return null;
	}
}
