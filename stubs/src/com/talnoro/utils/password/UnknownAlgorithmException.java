// Stand-in for the host application: a stored password names an algorithm that is not known.
package com.talnoro.utils.password;

public class UnknownAlgorithmException extends Exception {
	public UnknownAlgorithmException(String message) {
		super(message);
	}
}
