/*
 * Holds an HTTP request's URL, method, headers and optional body. It is created through its
 * builder and read by HttpClient2 when opening a connection.
 */
package android.support.v7;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class HttpRequest {

    private final String url;
    private final HttpMethod method;
    private final Map<String, String> headers;
    private final ContentBody body;

    private HttpRequest(@NonNull String url, @NonNull HttpMethod method, @NonNull Map<String, String> headers, @Nullable ContentBody body) {
        this.url = url;
        this.method = method;
        // Headers are copied before wrapping, so later changes to the map handed in do not reach
        // the request.
        this.headers = Collections.unmodifiableMap(new HashMap<>(headers));
        this.body = body;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    @NonNull
    public HttpMethod getMethod() {
        return method;
    }

    @NonNull
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Nullable
    public ContentBody getBody() {
        return body;
    }

    public static final class Builder {

        private String url;
        private HttpMethod method;
        private Map<String, String> headers;
        private ContentBody body;

        public Builder setUrl(@NonNull String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(@NonNull HttpMethod method) {
            this.method = method;
            return this;
        }

        public Builder setBody(@Nullable ContentBody body) {
            this.body = body;
            return this;
        }

        @NonNull
        public HttpRequest build() {
            // Null and "" URLs both fail here; a malformed URL only fails later, when HttpClient2
            // builds a URL from it.
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("url");
            }
            if (method == null) {
                // An unset method defaults to GET.
                method = HttpMethod.GET;
            }
            // Without headers the request carries an empty map, so getHeaders never returns null.
            if (headers == null) {
                headers = Collections.emptyMap();
            }
            return new HttpRequest(url, method, headers, body);
        }

    }

}
