package android.support.v7;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * HTTP client for POST requests against a base URL. Streams response bodies directly to the caller's output stream.
 * Supports the use of a self-signed certificate for SSL connections to the base URL.
 * <p>
 * The client will follow 302 redirects.
 *
 */
public class ae {

    private final String a;
    private final MessageDigest b;
    private final String c;

    /**
     * Constructor for clients connecting to an endpoint, optionally over SSL with a self-signed certificate.
     *
     * @param baseUrl     web server URL to make requests to
     * @param digest      message digest (may be null)
     * @param certificate PEM X.509 certificate required to use SSL (may be null)
     */
    public ae(final String baseUrl, final MessageDigest digest, final String certificate) {
        this.a = baseUrl;
        this.b = digest;
        this.c = certificate;
    }

    /**
     * POST to an endpoint over a web server URL.
     *
     * @param url    URL to post to
     * @param json   JSON body to send in POST request
     * @param gzip   if true, gzip the body of the HTTP request
     * @return the content of the response
     */
    public String a(final String url, final JSONObject json, final boolean gzip) throws ad, IOException {
        return a(url, json.toString(), gzip, "application/json");
    }

    /**
     * POST to an endpoint over a web server URL.
     *
     * @param url     URL to post to
     * @param content body to send in POST request. May be null.
     * @param gzip    if true, gzip the body of the HTTP request
     * @return the content of the response
     */
    public String a(final String url, final String content, final boolean gzip) throws ad, IOException {
        return a(url, content, gzip, "text/plain; charset=UTF-8");
    }

    private HttpURLConnection a(final String url) throws IOException {
        String theUrl;
        // Join the base URL and the path, adding a separator if the path does not start with one.
        if (url.length() == 0 || url.charAt(0) != '/') {
            theUrl = a + "/" + url;
        } else {
            theUrl = a + url;
        }
        try {
            final URL u = new URL(theUrl);
            return a(u);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Configure a connections, handling SSL setup, if necessary
     * @param url the URL used for the connection. This is checked to see if it matches the base URL of this
     *            HTTP client.
     */
    private HttpURLConnection a(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Connect timeout 15 seconds and read timeout 30 seconds, both in milliseconds.
        connection.setConnectTimeout(15000); // time out so we don't hang forever
        connection.setReadTimeout(30000); // time out so we don't hang forever
        // Use the certificate only for https requests towards the base URL
        if (c != null && url.getProtocol().equals("https") && url.toString().startsWith(a)) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(ag.a(c));
        }
        return connection;
    }

    /**
     * Synchronous POST.
     *
     * @param url         URL to post to
     * @param content     body to send in POST request. May be null.
     * @param gzip        if true, gzip the body of the HTTP request
     * @param contentType the value of the <code>Content-Type</code> header to send along with the POST
     * @return the content of the response
     */
    private String a(final String url, final String content, final boolean gzip,
                     final String contentType) throws ad, IOException {
        byte[] body = null;
        if (content != null) {
            // The body is always UTF-8 encoded, matching the text Content-Type charset.
            body = content.getBytes("UTF8");
            if (gzip) {
                // Compress the body as gzip
                final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                GZIPOutputStream zipOs = new GZIPOutputStream(bos);
                zipOs.write(body);
                // Closing writes the gzip trailer. Reading bos before close would give a truncated
                // stream.
                zipOs.close();
                body = bos.toByteArray();
            }
        }
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        a(url, os, body, gzip, contentType);
        // Converts the collected response bytes with the platform default charset.
        return os.toString();
    }

    /**
     * POST the data (previously compressed, if necessary, by the caller) over the connection to the specified URL. If
     * the response status is between 500 and 599, or if there is an I/O error, java.io.IOException is thrown. If the
     * server returns another error status code, an {@link ad} exception is thrown without consuming the result body.
     * 302 redirects are followed up to five times.
     * <p>
     * Reads directly from the connection's stream into the given output stream.
     *
     * @param url         URL to post to
     * @param os          output stream to which to write data
     * @param body        data (previously compressed if necessary) to POST. May be null.
     * @param gzip        if true, the body is gzipped. Only used to set the <code>Content-Encoding</code>
     *                    header. Callers must compress the data with <code>gzip</code> themselves before calling this
     *                    method.
     * @param contentType the value of the <code>Content-Type</code> header to send along with the POST
     */
    protected void a(final String url, final OutputStream os, final byte[] body, final boolean gzip,
                     final String contentType) throws ad, IOException {
        // Buffer of 64 << 10 = 65536 bytes.
        int inputBufferSize = 64 << 10;
        // Counts passes through the loop, not transport retries. Each 302 uses one pass, and a
        // successful response ends the loop.
        int maxRetries = 5;

        HttpURLConnection c = a(url);
        int tries;
        for (tries = 0; tries < maxRetries; ++tries) {
            try {
                // Redirects are followed manually below
                c.setInstanceFollowRedirects(false);

                // Set default request headers
                if (contentType != null) {
                    c.setRequestProperty("Content-Type", contentType);
                }
                if (gzip) {
                    c.setRequestProperty("Content-Encoding", "gzip");
                } else {
                    // Without gzip the server is asked for an uncompressed response, since the
                    // body is copied raw to os.
                    c.setRequestProperty("Accept-Encoding", "identity");
                }

                // Write the body to the request
                if (body != null) {
                    c.setDoOutput(true);
                    // Fixed-length mode sends Content-Length and streams without buffering the
                    // whole body again.
                    c.setFixedLengthStreamingMode(body.length);
                    c.getOutputStream().write(body);
                }
                int status = c.getResponseCode();
                if (status == 302) {
                    String location = c.getHeaderField("Location");
                    if (location == null || location.length() == 0) {
                        // reached if Location header is missing
                        throw new ad(302, "No redirect location");
                    }
                    c.disconnect();
                    // configure the connection again, checking to see if the redirect needs to talk over an
                    // https connection with our PEM certificate
                    c = a(new URL(c.getURL(), location));
                } else if (500 <= status && status <= 599) {
                    // Server errors are thrown as IOException, so a retrying subclass such as af
                    // retries them. Other error statuses throw ad and are not retried.
                    throw new IOException(c.getResponseMessage());
                } else if (a(status)) {
                    throw new ad(status, c.getResponseMessage());
                } else {
                    InputStream is = null;
                    try {
                        is = c.getInputStream();
                        if (is != null) {
                            byte[] inputBuffer = new byte[inputBufferSize];
                            // Copies until read returns -1. The body is streamed straight into os
                            // and never held whole in memory.
                            for (int n = is.read(inputBuffer); n > 0; n = is.read(inputBuffer)) {
                                os.write(inputBuffer, 0, n);
                            }
                        }
                    } finally {
                        if (is != null) {
                            is.close();
                        }
                    }
                    // A successful response leaves the loop with tries below maxRetries, so no
                    // exception is raised below.
                    break;
                }
            } finally {
                c.disconnect();
            }
        }
        // If the max number of redirects has been reached, throw an exception
        if (tries >= maxRetries) {
            // If all five passes get a 302, tries ends at 5 and this is thrown.
            throw new ad(310, "Too many redirects");
        }
    }

    /**
     * Codes other than 200 and 201 are errors, with the exception of -1 (no valid status line).
     */
    private boolean a(int code) {
        // Since code / 2 is 100 only for 200 and 201, those two are the only successes. For
        // example, 204 / 2 = 102 counts as an error. A status of -1 is let through to the read
        // branch.
        return code != -1 && code / 2 != 100;
    }
}
