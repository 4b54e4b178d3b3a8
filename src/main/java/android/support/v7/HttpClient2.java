/*
 * Performs HTTP requests with HttpURLConnection, passing each one through an ordered list of
 * interceptors before the network call. execute starts a chain at index 0. Each chain step either
 * hands the next step to the interceptor at its index or, once the list is null or exhausted,
 * makes the request. Making the request means opening the connection, writing any body, and
 * wrapping the status, headers and unread stream in an HttpResponse. One timeout value serves for
 * connecting, reading and the SSL socket factory.
 */
package android.support.v7;

import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpClient2 {

    private final int timeout;
    private List<Interceptor> interceptors;
    private boolean started;

    public HttpClient2() {
        this(15000, null);
    }

    public HttpClient2(int socketOperationTimeout, SSLSessionCache sslSessionCache) {
        timeout = socketOperationTimeout;
        // Sets the process-wide default factory for every HttpsURLConnection, not just this
        // client's, and each new client replaces it.
        HttpsURLConnection.setDefaultSSLSocketFactory(SSLCertificateSocketFactory.getDefault(
                socketOperationTimeout, sslSessionCache));
    }

    @NonNull
    public final HttpResponse execute(@NonNull HttpRequest request) throws IOException {
        if (!started) {
            started = true;
        }
        final Interceptor.Chain chain = new InterceptorChain(0, request);
        return chain.proceed(request);
    }

    private HttpResponse doExecute(@NonNull HttpRequest request) throws IOException {
        final HttpURLConnection connection = openConnection(request);

        final ContentBody body = request.getBody();
        if (body != null) {
            OutputStream outputStream = connection.getOutputStream();
            body.writeTo(outputStream);
            outputStream.flush();
            outputStream.close();
        }
        return readResponse(connection);
    }

    HttpURLConnection openConnection(HttpRequest request) throws IOException {
        final URL url = new URL(request.getUrl());
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(request.getMethod().toString());
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        // Redirects are not followed, so a 3xx status comes back to the caller as it is.
        connection.setInstanceFollowRedirects(false);
        for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        final ContentBody body = request.getBody();
        if (body != null) {
            // Content-Length is set from the body before writing. setDoOutput is needed for
            // getOutputStream in doExecute to work.
            connection.setRequestProperty("Content-Length", String.valueOf(body.getContentLength()));
            connection.setRequestProperty("Content-Type", body.getContentType());
            connection.setDoOutput(true);
        }
        return connection;
    }

    private HttpResponse readResponse(HttpURLConnection connection) throws IOException {
        final int statusCode = connection.getResponseCode();
        final InputStream content;
        // Status codes of 400 and above are read from the error stream, which may be null when the
        // server sent no body; HttpResponse.getBody then returns null.
        if (statusCode < 400) {
            content = connection.getInputStream();
        } else {
            content = connection.getErrorStream();
        }
        final Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            // The null key holds the status line and is skipped; for a repeated header only the
            // first value is kept.
            if (entry.getKey() != null && entry.getValue().size() > 0) {
                headers.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().get(0));
            }
        }
        return new HttpResponse.Builder()
                .setStatusCode(statusCode)
                .setContent(content)
                .setTotalSize(connection.getContentLength())
                .setReasonPhrase(connection.getResponseMessage())
                .setHeaders(headers)
                .setContentType(connection.getContentType())
                .build();
    }

    private class InterceptorChain implements Interceptor.Chain {

        private final int index;
        private final HttpRequest request;

        InterceptorChain(int index, HttpRequest request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public HttpResponse proceed(@NonNull HttpRequest request) throws IOException {
            HttpResponse response;
            // Example with two interceptors: step 0 calls interceptor 0 with step 1, and step 1
            // calls interceptor 1 with step 2. Step 2 finds index 2 equal to the size and performs
            // the request.
            if (interceptors == null || index >= interceptors.size()) {
                response = doExecute(request);
            } else {
                // The request travels on through the argument of proceed, so an interceptor may
                // pass a changed request to the steps after it.
                final Interceptor.Chain nextChain = new InterceptorChain(index + 1, request);
                response = interceptors.get(index).intercept(nextChain);
            }
            return response;
        }

    }

}
