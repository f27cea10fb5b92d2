// Stand-in for the host application: prefixes messages with the identifiers of their bundle.
package com.talnoro.common;

import java.util.ResourceBundle;

public class GHMessageIdDecorator {
	public static void decorate(String bundleName, Class<?> messagesClass) {
		ResourceBundle ids = ResourceBundle.getBundle(bundleName);
		for (String key : ids.keySet()) {
			try {
				java.lang.reflect.Field field = messagesClass.getField(key);
				field.set(null, ids.getString(key) + ": " + field.get(null));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
