package android.support.v7;

/**
 * Runtime exception thrown when setup of the SSLSocketFactory fails.
 *
 */
public class ah extends RuntimeException {

	public ah(final Throwable cause) {
		// Unchecked, so connection setup code need not declare it.
		super(cause);
	}
}
