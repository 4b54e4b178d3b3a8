package android.support.v7;

import android.content.Context;
import android.text.TextUtils;

import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.client.http.EmptyContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.util.Preconditions;

import com.fenrarel.dumpster.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

/**
 * Resumable uploader for one local file. The count of bytes the server has confirmed is kept in
 * totalBytesReceived. The upload loop leaves only by returning a response.
 */
public class MediaUploader extends AbstractUploader {

    /**
     * Static, so the context from the most recent create() call is the one every instance logs
     * against.
     */
    private static Context appContext = null;
    /**
     * Upload status listener.
     */
    protected ProgressListener listener;
    /**
     * URL to resume upload from.
     */
    GenericUrl uploadUrl = null;
    /**
     * Flag indicating if the current upload is completed.
     */
    private boolean done = false;
    /**
     * Number of bytes already uploaded. Used when resuming paused upload (will be initialized only if upload is paused).
     */
    private long pausedBytes = -1;
    /**
     * Last response received from the server.
     */
    private HttpResponse lastResponse = null;
    /**
     * Written only through setStatus, so the listener hears of every change.
     */
    private UploadStatus status = UploadStatus.NOT_STARTED;

    /**
     * Opens the file and wraps it as upload content. A file that cannot be opened is logged and
     * gives null instead of an exception. The length is the file size at this moment.
     */
    public static MediaUploader create(Context context, String filePath, String mediaType, HttpTransport transport) {
        Preconditions.checkArgument(context != null);
        Preconditions.checkArgument(!TextUtils.isEmpty(filePath));
        Preconditions.checkArgument(transport != null);
        // Replaces the shared logging context for all existing instances as well.
        appContext = context;
        MediaUploader uploader = null;
        try {
            File mediaFile = new File(filePath);
            InputStreamContent inputStreamContent = new InputStreamContent(mediaType, new BufferedInputStream(new FileInputStream(mediaFile)));
            inputStreamContent.setLength(mediaFile.length());
            inputStreamContent.setCloseInputStream(true);
            uploader = new MediaUploader(inputStreamContent, transport, null);
        } catch (FileNotFoundException ex) {
            Logger.error(appContext, "Failed to initialize uploader", ex);
        }
        return uploader;
    }

    /**
     * @param mediaContent   The Media HTTP content or {@code null} for none.
     * @param transport      The transport to use for requests
     * @param httpRequestInitializer The HTTP request initializer or {@code null}
     */
    private MediaUploader(AbstractInputStreamContent mediaContent,
                          HttpTransport transport,
                          HttpRequestInitializer httpRequestInitializer) {
        super(mediaContent, transport, httpRequestInitializer);
    }

    /**
     * Tries to resume upload of media content.
     *
     * @param uploadUrl upload URL that should be used to resume upload
     * @throws IOException              general IO error
     * @throws IllegalArgumentException if upload URL is invalid
     */
    public HttpResponse resumeUpload(GenericUrl uploadUrl) throws IOException, IllegalArgumentException, IllegalStateException {
        Preconditions.checkArgument(uploadUrl != null, "upload url is invalid");
        // Cleared so the upload loop runs again even after an earlier pass.
        done = false;
        UploadStatus status = checkUploadStatus(uploadUrl);
        HttpResponse result;
        switch (status) {
            case STATUS_UNKNOWN:
                Logger.error(appContext, "Status request returned error");
                result = lastResponse;
                break;
            case MEDIA_COMPLETE:
                Logger.info(appContext, "Upload already completed");
                result = lastResponse;
                break;
            case UPLOAD_PAUSED:
                // pausedBytes is filled only on the paused branch of checkUploadStatus and is
                // reset after each use. So -1 here means no offset was captured.
                if (pausedBytes == -1) {
                    throw new IllegalStateException("Upload status is paused but bytesUploaded isn't initialized!");
                }
                // Both counters start at the server's offset so upload() skips that many stream
                // bytes. For example, 4096 confirmed bytes means the first chunk starts at byte
                // 4096.
                totalBytesSent = pausedBytes;
                totalBytesReceived = pausedBytes;
                // Consumed once, so a later resume must query the status again.
                pausedBytes = -1;
                Logger.info(appContext, "Resuming upload, starting from: " + getProgressDescription());
                result = upload(uploadUrl);
                break;
            default:
                throw new IllegalStateException("UploadStatus is incorrect!");
        }
        return result;
    }

    /**
     * Skips the bytes the server has already received.
     *
     * @param bytesUploaded
     */
    private void skipBytes(long bytesUploaded) {
        if (contentInputStream != null) {
            try {
                if (contentInputStream.skip(totalBytesReceived) != totalBytesReceived) {
                    Logger.warn(appContext, "Not all bytes skipped!");
                }
            } catch (IOException ex) {
                Logger.error(appContext, "Failed to skip bytes: " + ex);
            }
        }
    }

    /**
     * Uploads Media content to the upload URL, can be complete or incomplete upload.
     *
     * @throws IOException general network error
     */
    public HttpResponse upload(GenericUrl url) throws IOException {
        Preconditions.checkArgument(url != null);
        uploadUrl = url;
        // A new stream is taken on each call, so reaching the right offset depends on the skip
        // below.
        contentInputStream = mediaContent.getInputStream();
        if (!contentInputStream.markSupported() && isLengthKnown()) {
            /*
             * If we are doing media upload, we need to guarantee that the InputStream
             * supports mark/reset methods to allow handling media content in case of an
             * error. If the given InputStream doesn't support mark/reset, wrap it with
             *  an InputStream that does.
             */
            contentInputStream = new BufferedInputStream(contentInputStream);
        }

        skipBytes(totalBytesReceived);
        HttpResponse response = null;
        while (!done) {
            currentRequest = requestFactory.buildPutRequest(url, null);
            prepareCurrentRequest();
            // The constructor registers the handler on the request, so the instance does not need
            // to be kept.
            new RetryHandler(this, currentRequest);

            if (isLengthKnown()) {
                response = executeKnownLength(currentRequest);
            } else {
                response = execute(currentRequest);
            }
            // Set just before a response is returned. Any response not returned is released before
            // the next chunk.
            boolean returningResponse = false;
            try {
                if (response.isSuccessStatusCode()) {
                    long newMediaLength = getMediaLength();
                    totalBytesReceived = newMediaLength;

                    boolean close = mediaContent.getCloseInputStream();
                    if (close) {
                        contentInputStream.close();
                    }
                    setStatus(UploadStatus.MEDIA_COMPLETE);
                    returningResponse = true;
                    return response;
                }


                // Any value other than 308 ends the loop and hands the response back as is.
                if (response.getStatusCode() != 308) {
                    // Server has indicated that the error is unrecoverable. Return the
                    // failed response.
                    returningResponse = true;
                    return response;
                }
                // A non-null URL string in the reply redirects every later chunk to that URL.
                String updatedUploadUrl = response.getHeaders().getLocation();
                if (updatedUploadUrl != null) {
                    url = new GenericUrl(updatedUploadUrl);
                }

                // Example: with 0 bytes confirmed before, a chunkLength of 1024 and 600 now
                // confirmed, receivedInChunk is 600 and notReceivedInChunk is 424. The stream is
                // then reset and 600 bytes are skipped.
                long newNumBytesUploaded = getNextByteIndex(response.getHeaders().getRange());
                long receivedInChunk = newNumBytesUploaded - totalBytesReceived;
                // The server may neither go backwards nor confirm more than one chunk.
                Preconditions.checkState(receivedInChunk >= 0 && receivedInChunk <= chunkLength);
                long notReceivedInChunk = chunkLength - receivedInChunk;
                if (isLengthKnown()) {
                    if (notReceivedInChunk > 0) {
                        // Rewind the stream and skip the part of the chunk the server already has
                        contentInputStream.reset();
                        Preconditions.checkState(receivedInChunk == contentInputStream.skip(receivedInChunk));
                    }
                } else if (notReceivedInChunk == 0) {
                    contentBuffer = null;
                }
                totalBytesReceived = newNumBytesUploaded;
                setStatus(UploadStatus.MEDIA_IN_PROGRESS);
            } finally {
                if (!returningResponse) {
                    response.disconnect();
                }
            }
        }
        return null;
    }

    /**
     * Checks current status of the upload.
     *
     * @param uploadUrl upload URL
     * @throws IOException general IO error
     */
    public UploadStatus checkUploadStatus(GenericUrl uploadUrl) throws IOException {
        HttpResponse response = null;
        try {
            long currentContentLength = getContentSize();
            // With -1, sendRangeRequest declares the total as "*".
            if (currentContentLength == -1) {
                Logger.warn(appContext, "Failed to get content size");
            }
            response = sendRangeRequest(uploadUrl, currentContentLength);
            if (response.isSuccessStatusCode()) {
                lastResponse = response;
                return UploadStatus.MEDIA_COMPLETE;
            } else if (response.getStatusCode() != 308) {
                StringBuilder reply = new StringBuilder();
                // The whole error body is read into the log before finally releases the response.
                BufferedReader input = new BufferedReader(new InputStreamReader(response.getContent()), 65728);
                String line = null;
                while ((line = input.readLine()) != null) {
                    reply.append(line);
                    reply.append(System.getProperty("line.separator"));
                }
                Logger.error(appContext, "checkUploadStatus returned: " + reply.toString());
                lastResponse = response;
                return UploadStatus.STATUS_UNKNOWN;
            } else {
                String rangeString = response.getHeaders().getRange();
                pausedBytes = getNextByteIndex(rangeString);
                return UploadStatus.UPLOAD_PAUSED;
            }
        } finally {
            if (response != null) {
                response.disconnect();
            }
        }
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    private void setStatus(UploadStatus status) throws IOException {
        this.status = status;
        if (listener != null) {
            listener.onStatusChanged(this);
        }
    }

    /**
     * Example: a progress of 0.4567 gives "45.67% (size)". If getProgress throws, -1 remains and
     * only "(size)" is shown.
     */
    public String getProgressDescription() {
        DecimalFormat percentFormat = new DecimalFormat("#.##");
        double progressPercent = -1;
        try {
            progressPercent = getProgress();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        String progressPercentString = progressPercent == -1 ? "" : percentFormat.format(progressPercent * 100) + "% ";
        String sizeString = AccountUtils.formatFileSize(getBytesUploaded());
        return progressPercentString + "(" + sizeString + ")";
    }

    /**
     * Sends a range request indicating that media was uploaded up to the last byte of the file.
     *
     * @param uploadUrl            upload URL
     * @param currentContentLength total content length of the already upload data
     */
    protected HttpResponse sendRangeRequest(GenericUrl uploadUrl, long currentContentLength) throws IOException {
        String rangeString = currentContentLength != -1 ? String.valueOf(currentContentLength) : "*";
        HttpRequest request = requestFactory.buildRequest("PUT", uploadUrl, new EmptyContent());
        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(Long.valueOf(0));
        headers.setContentRange("bytes */" + rangeString);
        request.getHeaders().putAll(headers);
        return execute(request);
    }

    /**
     * Returns -1 when the length cannot be read.
     */
    protected long getContentSize() {
        long size = -1;
        try {
            size = getMediaLength();
        } catch (IOException ignored) {

        }
        return size;
    }


    /**
     * Upload state associated with the Media uploader.
     *
     */
    public enum UploadStatus {
        /**
         * The upload process has not started yet.
         */
        NOT_STARTED,

        /**
         * The initiation request has started but hasn't completed yet.
         */
        INITIATION_STARTED,

        /**
         * The initiation request has completed successfully.
         */
        INITIATION_COMPLETE,

        /**
         * The media upload has started and hasn't completed yet.
         */
        MEDIA_IN_PROGRESS,

        /**
         * The media upload has successfully completed.
         */
        MEDIA_COMPLETE,

        /**
         * Upload was paused.
         */
        UPLOAD_PAUSED,

        /**
         * Checking status request returned error.
         */
        STATUS_UNKNOWN,
    }
}
