package android.support.v7;

/**
 * Callback to notify consumers when a request has been retried.
 *
 */
public interface ac {

	/**
	 * Called after a request that needed retries has succeeded.
	 *
	 * @param numTries the number of retry attempts that were needed.
	 */
	void a(int numTries);
}
