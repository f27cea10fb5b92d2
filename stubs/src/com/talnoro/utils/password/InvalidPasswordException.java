// Stand-in for the host application: a stored password can't be decoded.
package com.talnoro.utils.password;

public class InvalidPasswordException extends Exception {
	public InvalidPasswordException(String message) {
		super(message);
	}
}
