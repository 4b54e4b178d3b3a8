package android.support.v7;

/**
 * Unchecked, so reflection failures need no throws clause at call sites.
 */
public class abz extends RuntimeException {

	public abz() {
		super();
	}

	public abz(final Throwable cause) {
		super(cause);
	}
}
