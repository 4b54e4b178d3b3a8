/*
 * Unchecked exception that carries the cause of a failed reflective class load or invocation.
 */
package android.support.v7;

public class ReflectorException extends RuntimeException {

	public ReflectorException() {
		super();
	}

	public ReflectorException(final Throwable cause) {
		super(cause);
	}
}
