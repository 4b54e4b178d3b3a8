package android.support.v7;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Random;

/**
 * Http Client that retries the HTTP request when the failure comes from an {@link java.io.IOException}.
 * The retry count and retry delay are pulled from {@link aj} providers.
 */
public class af extends ae {

	private final aj a;
	private final aj b;
	private final ac c;

	/**
	 * Construct a new retrying client.
	 *
	 * @param baseUrl the base url for the http client.
	 * @param retryCount provider of the number of retries (an {@link Integer}).
	 * @param retryDelay provider of the initial delay in milliseconds between retries (a {@link Long}).
	 * @param digest message digest (may be null).
	 * @param retryListener listener that is called after a request has been retried (may be null).
	 * @param certificate SSL certificate as an X509 with ASCII armour (null here means no SSL).
	 */
	public af(final String baseUrl, final aj retryCount, final aj retryDelay,
			  final MessageDigest digest, final ac retryListener, final String certificate) {
		super(baseUrl, digest, certificate);
		this.a = retryCount;
		this.b = retryDelay;
		this.c = retryListener;
	}

	public af(final String baseUrl, final aj retryCount, final aj retryDelay) {
		this(baseUrl, retryCount, retryDelay, null, null, null);
	}

	@Override
	protected void a(final String url, final OutputStream os, final byte[] body, final boolean gzip,
			final String contentType) throws ad, IOException {
		try {
			int n = 0;
			final Random random = new Random();
			int attempts = 0, delay=0;
			if (a != null) {
				attempts = (Integer)a.a();
                // The delay provider is expected to yield a Long, while the count provider must
                // yield an Integer.
                delay = ((Long)b.a()).intValue();
			}
			while(true) {
				try {
					super.a(url, os, body, gzip, contentType);
					break;
				} catch(final IOException ioe) {
					// Only IOException is retried, which includes 5xx responses from ae. An ad
					// exception from a 4xx status propagates at once.
					if (n < attempts) {
						// We have more attempts so sleep and try again.
						try {
							Thread.sleep(delay);
						} catch(final InterruptedException inte) {
							// Keep the interrupt status and stop retrying.
							Thread.currentThread().interrupt();
							throw ioe;
						}
						// Doubles the delay and adds jitter below the old delay. From 1000 ms the
						// next wait falls in 2000 to 2999 ms.
						delay = delay * 2 + (delay > 0 ? random.nextInt(delay) : 0);
						n += 1;
					} else {
						// Out of attempts so just throw the exception
						throw ioe;
					}
				}
			}
			// The listener hears only about requests that needed at least one retry and then
			// succeeded. n is the number of retries.
			if (n > 0 && c != null) {
				// There were some retries, so notify the listener
				c.a(n);
			}
		} finally {
			// The caller's stream is closed on success and on failure alike, so it cannot be
			// reused afterwards.
			os.close();
		}
	}
}
