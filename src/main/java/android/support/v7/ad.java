/*
 * Checked exception for an HTTP failure, holding a status code and reason phrase.
 */
package android.support.v7;

/**
 * Exception thrown for failed HTTP requests.
 *
 */
public class ad extends Exception {

	private String b;
	private int a;

	public ad(final int statusCode, final String reason) {
		this.a = statusCode;
		this.b = reason;
	}

	@Override
	public String getMessage() {
		// For example, ad(310, "Too many redirects") gives "310 Too many redirects".
		return (Integer.toString(a) + " " + b);
	}

	@Override
	public String getLocalizedMessage() {
		return getMessage();
	}
}
