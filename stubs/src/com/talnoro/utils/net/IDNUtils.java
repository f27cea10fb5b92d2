// Stand-in for the host application: converts host names to and from their IDN form.
package com.talnoro.utils.net;

import java.net.IDN;

public class IDNUtils {
	public static String encodeHost(String host) {
		return host == null ? null : IDN.toASCII(host);
	}

	public static String decodeHost(String host) {
		return host == null ? null : IDN.toUnicode(host);
	}
}
