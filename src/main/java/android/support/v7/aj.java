package android.support.v7;

/**
 * Provides a value on request.
 *
 */
public interface aj {
	/**
	 * Callers cast the result. af expects an Integer count and a Long delay.
	 */
	public Object a();
}
