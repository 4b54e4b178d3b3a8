/*
 * Holds the outcome of one HTTP exchange as filled in by HttpClient2. That outcome is the status
 * code, the unread content stream, the reported length, the reason phrase, the first value of each
 * header and the content type. The builder fills unset values with defaults, and getBody turns the
 * stream into text.
 */
package android.support.v7;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.privito.sdk.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class HttpResponse {

    private final int statusCode;
    private final InputStream content;
    /**
     * -1 when the length is unknown, either as reported by the connection or because the builder
     * got none.
     */
    private final long totalSize;
    private final String reasonPhrase;
    private final Map<String, String> headers;
    private final String contentType;

    private HttpResponse(int statusCode, @Nullable InputStream content, long totalSize, @Nullable String reasonPhrase, @NonNull Map<String, String> headers, @Nullable String contentType) {
        this.statusCode = statusCode;
        this.content = content;
        this.totalSize = totalSize;
        this.reasonPhrase = reasonPhrase;
        // Copied and wrapped read-only, so neither the builder nor the caller can change the
        // headers afterwards.
        this.headers = Collections.unmodifiableMap(new HashMap<>(headers));
        this.contentType = contentType;
    }

    /**
     * Reads the whole stream into memory and decodes it as UTF-8. The stream is closed in the
     * finally block even when reading throws, so the first call consumes it.
     */
    @Nullable
    public String getBody() throws IOException {
        final String body;
        if (content == null) {
            // A null stream, such as a missing error stream for a 4xx or 5xx status, yields a null
            // body rather than "".
            body = null;
        } else {
            try {
                final byte[] responseBody = StreamUtils.toByteArray(content);
                body = new String(responseBody, Charset.forName("UTF-8"));
            } finally {
                StreamUtils.closeQuietly(content);
            }
        }
        return body;
    }

    public static final class Builder {

        private Integer statusCode;
        private InputStream content;
        private Long totalSize;
        private String reasonPhrase;
        private Map<String, String> headers;
        private String contentType;

        public Builder setStatusCode(@Nullable Integer statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder setContent(@Nullable InputStream content) {
            this.content = content;
            return this;
        }

        public Builder setTotalSize(@Nullable Integer totalSize) {
            this.totalSize = totalSize == null ? null : totalSize.longValue();
            return this;
        }

        public Builder setReasonPhrase(@Nullable String reasonPhrase) {
            this.reasonPhrase = reasonPhrase;
            return this;
        }

        public Builder setHeaders(@Nullable Map<String, String> headers) {
            this.headers = headers == null ? null : new HashMap<>(headers);
            return this;
        }

        public Builder setContentType(@Nullable String contentType) {
            this.contentType = contentType;
            return this;
        }

        @NonNull
        public HttpResponse build() {
            if (statusCode == null) {
                // 0 marks a missing status code, which no real HTTP response uses.
                statusCode = 0;
            }
            if (totalSize == null) {
                totalSize = -1L;
            }
            if (headers == null) {
                headers = Collections.emptyMap();
            }
            return new HttpResponse(statusCode, content, totalSize, reasonPhrase, headers, contentType);
        }

    }

}
