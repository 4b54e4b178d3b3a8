/*
 * Checked exception carrying a message and, optionally, its underlying cause.
 */
package android.support.v7;

public class ApiException extends Exception {
    public ApiException(final String msg) {
        super(msg);
    }

    public ApiException(final String msg, final Throwable cause) {
        super(msg, cause);
    }
}
