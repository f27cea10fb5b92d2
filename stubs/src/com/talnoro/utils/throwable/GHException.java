// Stand-in for the host application: a failure the host reports to the user.
package com.talnoro.utils.throwable;

public class GHException extends Exception {
	public GHException(String message) {
		super(message);
	}
}
