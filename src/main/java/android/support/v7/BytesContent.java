/*
 * Holds a fixed byte payload with its content type and writes it to an output stream in one call;
 * the String constructor first encodes the text as UTF-8.
 */
package android.support.v7;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class BytesContent extends ContentBody {

    private final byte[] content;

    @SuppressWarnings("unused")
    private final InputStream stream;

    public BytesContent(final String content, final String contentType)
            throws UnsupportedEncodingException {
        this(content.getBytes("UTF-8"), contentType);
    }

    public BytesContent(final byte[] content, final String contentType) {
        super(contentType, content.length);
        // The array is cloned, so later changes to the caller's array do not alter what writeTo
        // sends; the declared length comes from the array passed in.
        this.content = content.clone();
        stream = new ByteArrayInputStream(content);
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        out.write(content);
    }
}
