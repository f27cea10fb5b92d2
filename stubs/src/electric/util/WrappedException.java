// Stand-in for the task server's client library: unchecked wrapper of a transport failure.
package electric.util;

public class WrappedException extends RuntimeException {
	public WrappedException(Throwable exception) {
		super(exception);
	}

	public Throwable getException() {
		return getCause();
	}
}
