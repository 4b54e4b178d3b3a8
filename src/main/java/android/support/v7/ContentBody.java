/*
 * Base for request bodies that fixes a content type and a declared byte length at construction and
 * leaves writing the bytes to subclasses.
 */
package android.support.v7;

import java.io.IOException;
import java.io.OutputStream;

public abstract class ContentBody {

    private final long contentLength;
    private final String contentType;

    public ContentBody(final String contentType, final long contentLength) {
        this.contentType = contentType;
        this.contentLength = contentLength;
    }

    public abstract void writeTo(final OutputStream out) throws IOException;

    public long getContentLength() {
        return this.contentLength;
    }

    public String getContentType() {
        return this.contentType;
    }
}
