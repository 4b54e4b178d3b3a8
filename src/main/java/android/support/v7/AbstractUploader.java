package android.support.v7;

import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.EmptyContent;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.util.ByteStreams;
import com.google.api.client.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;

/**
 * Chunked resumable upload to an upload URL obtained beforehand. Each chunk is a PUT with a
 * "Content-Range: bytes first-last/total" header; the server answers 308 with "Range: bytes=0-N"
 * while it waits for more, and a success code once it holds the whole content.
 */
public abstract class AbstractUploader {

    /**
     * Bytes sent in one request. A multiple of 256 KB, as resumable upload servers expect.
     */
    public static final int DEFAULT_CHUNK_SIZE = 4 * 256 * 1024;

    protected final AbstractInputStreamContent mediaContent;
    protected final HttpRequestFactory requestFactory;
    /**
     * The request of the chunk in flight.
     */
    protected HttpRequest currentRequest;
    /**
     * The content's stream, positioned at totalBytesSent.
     */
    protected InputStream contentInputStream;
    /**
     * Without a known length: the bytes of the chunk in flight, kept until the server confirms
     * them all; the subclass clears it then.
     */
    protected byte[] contentBuffer;
    /**
     * Stream offset of contentBuffer[0].
     */
    private long contentBufferStart;
    /**
     * Without a known length: the total, once the stream's end was read.
     */
    private long endOfContent = -1;
    protected long totalBytesSent;
    /**
     * Bytes the server has confirmed.
     */
    protected long totalBytesReceived;
    /**
     * Bytes in the chunk in flight.
     */
    protected int chunkLength;

    private long mediaContentLength;
    private boolean mediaContentLengthCalculated;

    protected AbstractUploader(AbstractInputStreamContent mediaContent, HttpTransport transport, HttpRequestInitializer httpRequestInitializer) {
        this.mediaContent = Preconditions.checkNotNull(mediaContent);
        this.requestFactory = httpRequestInitializer == null
                ? transport.createRequestFactory() : transport.createRequestFactory(httpRequestInitializer);
    }

    /**
     * The content's length, or -1 when it is not known.
     */
    protected long getMediaLength() throws IOException {
        if (!mediaContentLengthCalculated) {
            mediaContentLength = mediaContent.getLength();
            mediaContentLengthCalculated = true;
        }
        return mediaContentLength;
    }

    protected boolean isLengthKnown() {
        try {
            return getMediaLength() >= 0;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Puts the next chunk, starting at totalBytesReceived, on currentRequest together with its
     * Content-Range header. A chunk of 0 bytes (the end met exactly at a chunk border) is sent as
     * "bytes *&#47;total", which asks the server to close the upload.
     */
    protected void prepareCurrentRequest() throws IOException {
        HttpContent content;
        String total;
        int length;
        if (isLengthKnown()) {
            length = (int) Math.min(DEFAULT_CHUNK_SIZE, getMediaLength() - totalBytesReceived);
            total = String.valueOf(getMediaLength());
            // Marked so that the part of the chunk the server did not confirm can be sent again.
            contentInputStream.mark(length);
            content = new InputStreamContent(mediaContent.getType(), ByteStreams.limit(contentInputStream, length))
                    .setRetrySupported(true)
                    .setLength(length)
                    .setCloseInputStream(false);
        } else {
            if (contentBuffer == null) {
                contentBufferStart = totalBytesReceived;
                byte[] buffer = new byte[DEFAULT_CHUNK_SIZE];
                int read = ByteStreams.read(contentInputStream, buffer, 0, buffer.length);
                if (read < buffer.length) {
                    endOfContent = contentBufferStart + read;
                    byte[] rest = new byte[read];
                    System.arraycopy(buffer, 0, rest, 0, read);
                    buffer = rest;
                }
                contentBuffer = buffer;
            }
            int offset = (int) (totalBytesReceived - contentBufferStart);
            length = contentBuffer.length - offset;
            total = endOfContent >= 0 ? String.valueOf(endOfContent) : "*";
            content = new ByteArrayContent(mediaContent.getType(), contentBuffer, offset, length);
        }
        chunkLength = length;
        totalBytesSent = totalBytesReceived + length;
        if (length == 0) {
            currentRequest.setContent(new EmptyContent());
            currentRequest.getHeaders().setContentRange("bytes */" + total);
        } else {
            currentRequest.setContent(content);
            currentRequest.getHeaders().setContentRange("bytes " + totalBytesReceived + "-" + (totalBytesSent - 1) + "/" + total);
        }
    }

    /**
     * The chunk's content carries its length, which the request sends as Content-Length.
     */
    protected HttpResponse executeKnownLength(HttpRequest request) throws IOException {
        return execute(request);
    }

    /**
     * Answers of every status come back as responses: 308 and errors are for the caller to read.
     */
    protected HttpResponse execute(HttpRequest request) throws IOException {
        request.setThrowExceptionOnExecuteError(false);
        request.setFollowRedirects(false);
        return request.execute();
    }

    /**
     * "bytes=0-N" gives N + 1, the index of the first byte the server still needs; null gives 0.
     */
    protected long getNextByteIndex(String rangeHeader) {
        if (rangeHeader == null) {
            return 0L;
        }
        return Long.parseLong(rangeHeader.substring(rangeHeader.indexOf('-') + 1)) + 1;
    }

    /**
     * The confirmed share of the content, from 0 to 1.
     */
    public double getProgress() throws IOException {
        Preconditions.checkArgument(isLengthKnown(), "Cannot call getProgress() if the content length is not known.");
        return getMediaLength() == 0 ? 0 : (double) totalBytesReceived / getMediaLength();
    }

    public long getBytesUploaded() {
        return totalBytesReceived;
    }

    /**
     * Called before a failed chunk is sent again: asks the server how much it holds and puts the
     * rest of the chunk from there on currentRequest.
     */
    void reportServerError() throws IOException {
        Preconditions.checkNotNull(currentRequest, "The current request should not be null");
        HttpRequest statusRequest = requestFactory.buildPutRequest(currentRequest.getUrl(), new EmptyContent());
        String total = isLengthKnown() ? String.valueOf(getMediaLength()) : (endOfContent >= 0 ? String.valueOf(endOfContent) : "*");
        statusRequest.getHeaders().setContentRange("bytes */" + total);
        HttpResponse response = execute(statusRequest);
        try {
            long serverBytes = response.isSuccessStatusCode()
                    ? (isLengthKnown() ? getMediaLength() : endOfContent) : getNextByteIndex(response.getHeaders().getRange());
            long receivedInChunk = serverBytes - totalBytesReceived;
            Preconditions.checkState(receivedInChunk >= 0 && receivedInChunk <= chunkLength);
            if (isLengthKnown()) {
                contentInputStream.reset();
                Preconditions.checkState(receivedInChunk == contentInputStream.skip(receivedInChunk));
            } else if (receivedInChunk == chunkLength) {
                contentBuffer = null;
            }
            totalBytesReceived = serverBytes;
            prepareCurrentRequest();
        } finally {
            response.disconnect();
        }
    }
}
