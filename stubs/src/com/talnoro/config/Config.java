// Stand-in for the host application: a resource's stored settings, a key/value store.
package com.talnoro.config;

import java.util.Properties;

public class Config extends Properties {
	public static String getString(Config config, String key, String defaultValue) {
		return config.getProperty(key, defaultValue);
	}

	public void set(String key, String value) {
		setProperty(key, value);
	}
}
