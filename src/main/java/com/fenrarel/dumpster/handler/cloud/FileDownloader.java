/*
 * Downloads one URL into a local file on a background thread and reports byte progress and a final
 * success flag to an optional listener on the UI thread. The constructor builds a single
 * AsyncTask. download stores the destination path and runs that task, and cancel interrupts it.
 * Because an AsyncTask runs only once, each FileDownloader can carry out one download. A second
 * download call on the same instance makes AsyncTask throw IllegalStateException. The listener can
 * be set or replaced at any time, because it is read each time progress or completion is
 * delivered.
 */
package com.fenrarel.dumpster.handler.cloud;

import android.content.Context;
import android.os.AsyncTask;

import com.fenrarel.dumpster.logger.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    
    private OkHttpClient httpClient = null;
    private DownloadListener progressListener = null;
    private AsyncTask<String, Long, Boolean> downloadTask = null;
    /**
     * Set by download before the task starts, and handed back unchanged to onDownloadFinished so
     * the listener knows which file finished.
     */
    private String currentFile = null;
    
    public FileDownloader(final Context context) {
        
        httpClient = new OkHttpClient();
        
        downloadTask = new AsyncTask<String, Long, Boolean>() {

            @Override
            protected Boolean doInBackground(String... params) {
                
                // Stays false on every path that reaches the catch block, including a non-2xx
                // response.
                Boolean result = false;
                InputStream inputStream = null;
                OutputStream outputStream = null;
                
                try {
                    
                    // The parameter order (URL first, destination path second) matches the execute
                    // call in download.
                    String srcUrl = params[0];
                    String destPath = params[1];
                    
                    Request request = new Request.Builder().url(srcUrl).build();
                    // execute() is the blocking OkHttp call, which is allowed here because
                    // doInBackground runs off the main thread.
                    Response response = httpClient.newCall(request).execute();
                    
                    if (!response.isSuccessful()) {
                        // The body is closed before throwing so the connection is released; the
                        // catch then logs the message and the method returns false.
                        closeQuietly(response.body());
                        throw new Exception("Unexpected code " + response);
                    }
                    
                    inputStream = response.body().byteStream();
                    outputStream = new FileOutputStream(new File(destPath));
                    
                    byte[] buffer = new byte[4096];
                    int bytesRead = 0;
                    long bytesDone = 0;
                    // OkHttp reports -1 when the server sends no length, and that -1 is passed on
                    // to the listener unchanged as the total.
                    long bytesTotal = response.body().contentLength();
                    
                    // Sends an initial 0-byte update so the listener learns the total before any
                    // data arrives.
                    publishProgress(0l, bytesTotal);
                    
                    while (-1 != (bytesRead = inputStream.read(buffer))) {
                        
                        // Checked once per chunk, so after cancel(true) at most one more read
                        // completes before the loop stops.
                        if (isCancelled()) {
                            break;
                        }
                        
                        outputStream.write(buffer, 0, bytesRead);
                        
                        bytesDone += bytesRead;
                        // Each read returns at most 4096 bytes, so a 10000-byte body gives at
                        // least three updates, for example 4096, 8192 and 10000.
                        publishProgress(bytesDone, bytesTotal);
                    }

                    outputStream.flush();
                    result = true;
                    
                } catch (Exception e) {
                    Logger.error(context, e.getMessage(), e);
                    result = false;
                    
                } finally {
                    
                    // Both streams are closed on success and on failure; closeQuietly skips nulls
                    // when the failure happened before a stream was opened.
                    closeQuietly(inputStream);
                    closeQuietly(outputStream);
                }
                
                return result;
            }
            
            @Override
            protected void onProgressUpdate(Long... progress) {
                
                if (null != progressListener) {
                    
                    try {
                        
                        // Index 0 is bytes done and index 1 is the total, in the order
                        // publishProgress sends them.
                        progressListener.onProgress(progress[0], progress[1]);

                    } catch(Exception e) {
                        // Listener exceptions are logged here so that they do not propagate on the
                        // UI thread.
                        Logger.error(context, e.getMessage(), e);
                    }
                }
            }

            @Override
            protected void onPostExecute(Boolean isSuccessful) {
                
                if (null != progressListener) {
                    
                    try {
                        
                        // AsyncTask calls onPostExecute only when the task was not cancelled, so a
                        // cancelled download produces no onDownloadFinished call.
                        progressListener.onDownloadFinished(isSuccessful, currentFile);

                    } catch(Exception e) {
                        Logger.error(context, e.getMessage(), e);
                    }
                }
            }
        };
    }
    
    public void download(final String url, final String filePath) {
        
        currentFile = filePath;
        
        downloadTask.execute(url, filePath);
    }
    
    public void cancel() {
        // Passing true also interrupts the background thread if it is blocked inside OkHttp or in
        // a read.
        downloadTask.cancel(true);
    }
    
    public void setProgressListener(final DownloadListener listener) {
        this.progressListener = listener;
    }
    
    /**
     * Close failures are swallowed because they come after the transfer outcome has already been
     * decided.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public interface DownloadListener {
        
        public void onProgress(final Long bytesDone, final Long bytesTotal);
        public void onDownloadFinished(final Boolean isSuccessful, final String filePath);
    }
}
