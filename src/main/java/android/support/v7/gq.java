package android.support.v7;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.DumpsterContentProvider;
import com.fenrarel.dumpster.handler.cloud.CloudApi;
import com.fenrarel.dumpster.handler.cloud.FileDownloader;
import com.fenrarel.dumpster.handler.files.FileCache;
import com.fenrarel.dumpster.handler.files.FileSystemContentProvider;
import com.fenrarel.dumpster.logger.Logger;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class gq {

    private static final String b_3 = gq.class.getSimpleName();
    /**
     * Cancel flag shared by every download flow. The cancel handler sets it, and the per-file loop
     * clears it when it stops.
     */
    private static AtomicBoolean c = new AtomicBoolean(false);
    /**
     * Save the current task, so the download could be canceled from the UI.
     */
    static volatile FileDownloader a_3 = null;

    private static final String[] d = {String.valueOf(5), String.valueOf(4)};

    /**
     * Download callback with three outcomes: an error, progress reports in bytes with an optional
     * tag, and the final result.
     */
    public interface a<T> {
        void a(Exception e);
        void a(Long bytesDownloaded, Long totalBytes, Object tag);
        void a(T result);
    }

    /**
     * Show a dialog informing the user of a restore of multiple files and start the restore process.
     * This is done in order to show the downloading progress of each file and block the user from
     * using the app in the meantime.
     *  @param activity the current activity.
     * @param titleId the string id to show as dialog title.
     * @param filesIds the files ids to be restored
     * @param callback callback with the result of the download process
     */
    public static void a(final Activity activity, int titleId, final int cancelMessage, final List<Long> filesIds,
                         final boolean stopOnFailure, final a<List<Boolean>> callback) {
        final Context context = activity.getApplicationContext();
        Logger.info(context, b_3, "Starting download flow..");
        // Clear any cancel left over from an earlier flow. Otherwise the first check in the
        // per-file loop would end this flow at once, without calling the callback.
        c.set(false);

        new ao.a(activity)
                .a(titleId)
                .a(R.layout.dialog_download, true)
                .j(R.string.download_dialog_cancel)
                .a(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                View view = ((ao) dialog).g();
                if (view != null) {
                    final TextView dialogText = (TextView) view.findViewById(R.id.dialogDownload_text);
                    final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.dialogDownload_progressBar);
                    final TextView progressText = (TextView) view.findViewById(R.id.dialogDownload_progress_text);
                    final TextView progressTextPercent = (TextView) view.findViewById(R.id.dialogDownload_progress_textPercent);

                    gq.a(context, filesIds, stopOnFailure, new a<List<Boolean>>() {
                        @Override
                        public void a(Long bytesDownloaded, Long totalBytes, Object tag) {
                            // Switching to determinate status as soon as progress is made
                            if (progressBar.isIndeterminate()) {
                                progressBar.setIndeterminate(false);
                            }

                            // Do the arithmetic in long before narrowing to int, so large byte
                            // counts do not overflow. Example: 512 of 2048 bytes gives 25.
                            int progress = (int) (bytesDownloaded * 100 / totalBytes);
                            progressBar.setProgress(progress);
                            progressTextPercent.setText(progress + "%");

                            // Both the current and the total amount are formatted with the group
                            // computed from the total, so the two values are shown on the same
                            // scale.
                            int sizeSizeGroup = gu.a(totalBytes);
                            String totalSize = gu.a(totalBytes, sizeSizeGroup);
                            String currentProgress = gu.a(bytesDownloaded, sizeSizeGroup);
                            String text = MessageFormat.format(context.getString(R.string.download_dialog_download_text), currentProgress, totalSize);
                            progressText.setText(text);

                            // In the multi-file flow the tag carries the current file's display
                            // name. In the single-file flow it is always null, which leaves the
                            // text empty.
                            String dialogContent = (String) tag;
                            dialogText.setText(dialogContent);
                        }

                        @Override
                        public void a(List<Boolean> successes) {
                            // Dismissing can throw when the dialog's window is already gone. The
                            // failure is only logged, so the caller's callback still runs.
                            if (dialog != null) {
                                try {
                                    dialog.dismiss();
                                }
                                catch(Exception ex) {
                                    Logger.error(context, ex.getMessage(), ex, false);
                                }
                            }

                            callback.a(successes);
                        }

                        @Override
                        public void a(Exception e) {
                            // As on success, a failed dismiss must not keep the error from
                            // reaching the caller.
                            if (dialog != null) {
                                try {
                                    dialog.dismiss();
                                }
                                catch(Exception ex) {
                                    Logger.error(context, ex.getMessage(), ex, false);
                                }
                            }

                            callback.a(e);
                        }
                    });
                    gl.a(gl.a.DOWNLOAD_DIALOG);
                }
            }
        }).a(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.cancel();
                ei.b(context, new eq(false));
                gq.a(context, cancelMessage);
                gl.a(gl.b.DOWNLOAD_FILES_DIALOG, "cancel");
            }
        }).a(new ao.b() {
            @Override
            public void b(ao dialog) {
                dialog.cancel();

                gq.a(context, cancelMessage);
                gl.a(gl.b.DOWNLOAD_FILES_DIALOG, "cancel_pressed");
            }
        }).f();
    }

    /**
     * Download multiple files. Listen to the download progress to show the user feedback.
     * @param context an application context.
     * @param filesIds the ids of the files to download.
     * @param callback a callback to get the download result.
     */
    public static void a(final Context context, final List<Long> filesIds,
                         final boolean stopOnFailure, final a<List<Boolean>> callback) {
        // A null id list ends here before any query or callback.
        if (filesIds == null) {
            return;
        }

        final int numOfFiles = filesIds.size();
        Logger.info(context, b_3, "Starting to download " + numOfFiles + " files..");
        final List<Boolean> results = new ArrayList<>(numOfFiles);

        final List<Long> fileSizes = a(context, filesIds);
        // fileSizes must line up with filesIds index by index, because the progress sums rely on
        // that alignment.
        if (fileSizes == null || fileSizes.size() != numOfFiles) {
            throw new RuntimeException("There must be the the same number of ids and paths!");
        }

        // Start the chain at the first file. Each completion then schedules the next position
        // until every file is done.
        b(context, 0, filesIds, fileSizes, results, stopOnFailure, callback);
    }

    /**
     * Download the file at the specified position.
     * @param context an application context.
     * @param position the position of the file to download.
     * @param filesIds the ids of the files to download.
     * @param fileSizes the files sizes. Used to calculate the download progress.
     * @param results the results of the download so far.
     * @param callback a callback to get the download result.
     */
    private static void b(final Context context, final int position,
                          final List<Long> filesIds, final List<Long> fileSizes, final List<Boolean> results,
                          final boolean stopOnFailure, final a<List<Boolean>> callback) {

        int numOfFiles = filesIds.size();
        // Cancellation is checked only between files; the file in progress is stopped through the
        // saved task. The flag is cleared here so the next download flow does not start already
        // cancelled.
        if(c.get()) {
            // Download was canceled. stop the process.
            c.set(false);
            return;
        }

        if (position >= numOfFiles) {
            Logger.info(context, b_3, "Done downloading multiple files. Ending download flow..");
            callback.a(results);
            return;
        }

        Logger.info(context, b_3, "Starting to download the " + (position + 1) + " file from " + numOfFiles);

        // Calculate the total size we have downloaded so far
        long currentSize = 0;
        long totalSize = 0;
        for (int i = 0; i < fileSizes.size(); i++) {
            totalSize += fileSizes.get(i);

            if (i < position) {
                currentSize += fileSizes.get(i);
            }
        }

        final long fCurrentSize = currentSize;
        final long fTotalSize = totalSize;
        final long fileId = filesIds.get(position);

        String defaultFileName = "File " + (position + 1);
        final String fileDisplayName = hb.a(context, FileSystemContentProvider.CONTENT_URI,
                "original_name", "_id = ?",
                new String[] {String.valueOf(fileId)}, null, defaultFileName);

        gq.a(context, fileId, new a<String>() {
            @Override
            public void a(Long bytesDownloaded, Long totalBytes, Object tag) {
                // Update the progress with the total bytes downloaded for all the files so far
                callback.a(fCurrentSize + bytesDownloaded, fTotalSize, fileDisplayName);
            }

            @Override
            public void a(String filePath) {
                Logger.info(context, b_3, "Successfully downloaded file " + fileId + ", moving to the next file");
                // Files are processed strictly one after another, so results.size() equals
                // position here. Inserting at position therefore appends, and the result indexes
                // stay aligned with filesIds.
                results.add(position, true);
                // The next file starts only from this callback, so downloads never overlap.
                gq.b(context, position + 1, filesIds, fileSizes, results, stopOnFailure, callback);
            }

            @Override
            public void a(Exception e) {
                Logger.error(context, b_3, "Failed to download file " + fileId, e, true);
                results.add(position, false);
                // When stopOnFailure is false, a failed file is recorded as false and the loop
                // goes on. Otherwise the error callback ends the flow, and the partial results are
                // not delivered.
                if(!stopOnFailure) {
                    Logger.info(context, b_3, "File download ended with error, moving to the next file..");
                    gq.b(context, position + 1, filesIds, fileSizes, results, stopOnFailure, callback);
                } else {
                    Logger.info(context, b_3, "File download ended with error, ending download flow..");
                    callback.a(e);
                }
            }
        });
    }

    /**
     * Show a dialog informing the user of downloading of a file and start the download process.
     * This is done in order to show the downloading progress of the file and block the user from
     * using the app in the meantime.
     *  @param activity the current activity.
     * @param titleId the string id to show as dialog title.
     * @param fileId the file ids to be restored
     * @param callback callback with the result of the download process
     */
    public static void a(final Activity activity, int titleId, final int cancelMessage, final long fileId,
                         final a<String> callback) {
        final Context context = activity.getApplicationContext();
        Logger.info(context, b_3, "Starting download (single download) flow..");
        // Clear any cancel left over from an earlier flow, so the shared flag starts false for
        // this download.
        c.set(false);

        new ao.a(activity)
                .a(titleId)
                .a(R.layout.dialog_download, true)
                .j(R.string.download_dialog_cancel)
                .a(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                View view = ((ao) dialog).g();
                if (view != null) {
                    final TextView dialogText = (TextView) view.findViewById(R.id.dialogDownload_text);
                    final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.dialogDownload_progressBar);
                    final TextView progressText = (TextView) view.findViewById(R.id.dialogDownload_progress_text);
                    final TextView progressTextPercent = (TextView) view.findViewById(R.id.dialogDownload_progress_textPercent);

                    gq.a(context, fileId, new a<String>() {
                        @Override
                        public void a(Long bytesDownloaded, Long totalBytes, Object tag) {
                            // Switching to determinate status as soon as progress is made
                            if (progressBar.isIndeterminate()) {
                                progressBar.setIndeterminate(false);
                            }

                            int progress = (int) (bytesDownloaded * 100 / totalBytes);
                            progressBar.setProgress(progress);
                            progressTextPercent.setText(progress + "%");

                            int sizeSizeGroup = gu.a(totalBytes);
                            String currentProgress = gu.a(bytesDownloaded, sizeSizeGroup);
                            String totalSize = gu.a(totalBytes, sizeSizeGroup);
                            String text = MessageFormat.format(context.getString(R.string.download_dialog_download_text), currentProgress, totalSize);
                            progressText.setText(text);

                            // The single-file download always reports a null tag, so this sets
                            // empty text.
                            String dialogContent = (String) tag;
                            dialogText.setText(dialogContent);
                        }

                        @Override
                        public void a(String result) {
                            if (dialog != null) {
                                try {
                                    dialog.dismiss();
                                }
                                catch(Exception ex) {
                                    Logger.error(context, ex.getMessage(), ex, false);
                                }
                            }

                            callback.a(result);
                        }

                        @Override
                        public void a(Exception e) {
                            if (dialog != null) {
                                try {
                                    dialog.dismiss();
                                }
                                catch(Exception ex) {
                                    Logger.error(context, ex.getMessage(), ex, false);
                                }
                            }

                            callback.a(e);
                        }
                    });
                    gl.a(gl.a.DOWNLOAD_DIALOG);
                }
            }
        }).a(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.cancel();
                gq.a(context, cancelMessage);
                gl.a(gl.b.DOWNLOAD_FILES_DIALOG, "cancel");
            }
        }).a(new ao.b() {
            @Override
            public void b(ao dialog) {
                dialog.cancel();

                gq.a(context, cancelMessage);
                gl.a(gl.b.DOWNLOAD_FILES_DIALOG, "cancel_pressed");
            }
        }).f();
    }

    /**
     * Cancel current download task. Show a toast to the user.
     * @param context a context
     */
    static void a(Context context, int cancelMessage) {
        // Set the flag before touching the task, so the multi-file loop stops at its next step
        // even when no download is running yet, for example while a download URL is still being
        // fetched. The toast is shown only when there was an active task to cancel.
        c.set(true);

        if (a_3 != null) {
            Logger.info(context, b_3, "Canceling file download");
            a_3.cancel();
            gt.a(context, cancelMessage, Toast.LENGTH_SHORT);

            a_3 = null;
        }
    }

    /**
     * Download a file from the cloud and return the local path of the downloaded file.
     * The downloaded file is cached.
     * @param context an application context.
     * @param fileId the file id in the db.
     * @param callback a callback to get the download result.
     */
    public static void a(final Context context, final long fileId, final a<String> callback) {
        final String filePath = d(context, fileId);
        // Without a trash path there is nothing to locate in the cache or the cloud, so the
        // download stops here.
        if (TextUtils.isEmpty(filePath)) {
            Logger.error(context, b_3, "No valid trash path!");
            callback.a(new Exception("No valid trash path for file " + fileId));
            return;
        }

        File cachedFile = b(context, filePath);
        if (cachedFile != null) {
            long fileOriginalSize = hb.a(context, FileSystemContentProvider.CONTENT_URI,
                    "size", "_id = ?",
                    new String[] {String.valueOf(fileId)}, null, (long) -1);
            // Check that the file is complete
            if (cachedFile.length() == fileOriginalSize) {
                // The file was downloaded successfully before
                Logger.info(context, b_3, "Cloud file is already in cache, no need to download..");
                String fileCachePath = a(context, filePath);
                callback.a(fileCachePath);
                return;
            } else {
                // The file was downloaded partially before
                Logger.info(context, b_3, "Cloud file was partially downloaded before. Deleting file and re-downloading..");
                // Delete the partial copy so the new download does not start from stale bytes.
                c(context, filePath);
            }
        }

        // The cloud uid is the last path segment. Example: "dir/sub/abc" gives "abc".
        final String fileUid = filePath.substring(filePath.lastIndexOf("/") + 1);

        // Get the url from which we shall download the file
        a(context, fileId, fileUid, new CloudApi.CloudCallback<String>() {
            @Override
            public void onResult(String downloadUrl) {
                Logger.info(context, b_3, "Successfully got download url of file " + fileId);
                if (c.get()) {
                    Logger.info(context, b_3, "Download was canceled, not starting it");
                    return;
                }
                // Keep the running task in the shared field, so the cancel handler can stop it
                // from the UI thread.
                gq.a_3 = gq.b(context, downloadUrl, filePath, new FileDownloader.DownloadListener() {
                    @Override
                    public void onProgress(Long size, Long totalSize) {
                        callback.a(size, totalSize, null);
                    }

                    @Override
                    public void onDownloadFinished(Boolean success, String file) {
                        if (success) {
                            Logger.info(context, b_3, "Successfully downloaded file " + file);
                            String fileCachePath = gq.a(context, filePath);
                            callback.a(fileCachePath);
                        } else {
                            Exception e = new Exception("Error downloading file " + file);
                            Logger.error(context, b_3, "Failed to download file " + file, e, true);
                            callback.a(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                Logger.error(context, b_3, "Failed to get download url", e, true);

                callback.a(e);
            }
        });
    }

    /**
     * Request the url from which we shall download the wanted file.
     * @param context a context
     * @param fileUid the id of the file in the cloud
     * @param callback a callback to get the request result.
     */
    public static void a(final Context context, final long fileId, final String fileUid, final CloudApi.CloudCallback<String> callback) {
        Logger.info(context, b_3, "Getting the download url of file " + fileId + "..");

        // The saved-URL lookup reads the db, so it runs in the background. onPostExecute then runs
        // on the main thread and continues with the cached URL or a server request.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                // check if we already have a valid downloadable url for that file on the db
                return FileCache.getSavedUrl(context, fileId);
            }

            @Override
            protected void onPostExecute(String savedUrl) {

                if (TextUtils.isEmpty(savedUrl)) {
                    Logger.info(context, b_3, "No valid url in db, accessing server..");
                    // get downloadable url from the server
                    CloudApi.getDownloadUrl(context, gu.D(context), fileUid, new CloudApi.CloudCallback<cv>() {
                        @Override
                        public void onResult(cv fileInfo) {

                            Logger.info(context, b_3, "getDownloadUrl from server success!");

                            String url = fileInfo.d();
                            long expiry = fileInfo.a();

                            // Reject an empty URL or a non-positive expiry before caching, so a
                            // bad value is never saved and reused on later downloads.
                            if (TextUtils.isEmpty(url) || expiry <= 0) {
                                Exception eInvalidDownloadInfo = new IllegalArgumentException("Bad response");
                                Logger.error(context, b_3, "getDownloadUrl return url[" + url + "] expiry[" + expiry + "]", eInvalidDownloadInfo, true);
                                callback.onError(eInvalidDownloadInfo);
                                return;
                            }

                            // save the wanted file downloadable url
                            FileCache.saveUrl(context, fileId, url, expiry);

                            callback.onResult(url);
                        }

                        @Override
                        public void onError(Exception e) {
                            Logger.error(context, b_3, "getDownloadUrl error: " + e.getMessage(), e, true);
                            callback.onError(e);
                        }
                    });
                } else {
                    Logger.info(context, b_3, "Using download url from db...");
                    callback.onResult(savedUrl);
                }

            }
        }.execute();
    }

    /**
     * Start downloading the wanted file.
     * @param context a context
     * @param downloadUrl the url from which to download the file.
     * @param filePath the relative path to the file to be downloaded.
     * @return a task instance to manage this download.
     */
    private static FileDownloader b(Context context, String downloadUrl, String filePath,
                                    FileDownloader.DownloadListener progressListener) {

        FileDownloader task = null;

        if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(filePath)) {
            File cloudCacheDir = a(context);
            if (cloudCacheDir != null) {

                // The relative filePath is resolved under the cloud cache dir. Missing parent
                // folders are created first, so the downloader can write the file.
                String cacheFilePath = cloudCacheDir.getAbsolutePath() + "/" + filePath;
                File cachedFile = new File(cacheFilePath);
                if (!cachedFile.getParentFile().exists()) {
                    cachedFile.getParentFile().mkdirs();
                }
                // Remove any existing copy so the new download writes to a fresh file.
                if (cachedFile.exists()) {
                    cachedFile.delete();
                }

                task = new FileDownloader(context);
                task.setProgressListener(progressListener);
                task.download(downloadUrl, cacheFilePath);
            }
        }

        return task;
    }

    /**
     * Get an up-to-date external storage dir, that we can use to cache cloud files.
     * @param context a context
     * @return external storage dir folder, if exists
     */
    public static File a(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable. In that case null
        // is returned and callers must skip caching.
        File dir = context.getExternalCacheDir();
        if (dir != null) {
            dir =  new File(dir, "dumpster_cloud");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            Logger.error(context, b_3, "context.getExternalCacheDir returned null");
        }

        return dir;
    }

    /**
     * Check if the file at the given path exists in the cache folder, and that it's length equals
     * the given file length.
     * @param context a context.
     * @param filePath the cached file path.
     * @param fileLength the original file length
     * @return true if the file exists in the cache folder, and it's length equals the given file length. or false otherwise.
     */
    public static boolean a(Context context, String filePath, long fileLength) {
        boolean isComplete = false;
        if (!TextUtils.isEmpty(filePath)) {
            File cloudCacheDir = a(context);
            if (cloudCacheDir != null) {
                File cachedFile = new File(cloudCacheDir, filePath);
                // Complete only when the file exists and its length matches the expected size
                // exactly.
                if (cachedFile.exists() && cachedFile.length() == fileLength) {
                    isComplete = true;
                }
            }
        }
        return isComplete;
    }

    /**
     * Get the file from the cache folder if it exists, and update its last modified time.
     * @param context a context.
     * @param fileName the cached file path.
     * @return the file object, if it exists. Null if not.
     */
    private static File b(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        File cachedFile = null;
        File cloudCacheDir = a(context);
        if (cloudCacheDir != null) {
            String cacheFilePath = cloudCacheDir.getAbsolutePath() + "/" + fileName;
            cachedFile = new File(cacheFilePath);
            // Every lookup refreshes the modification time. This covers the completeness check,
            // the path lookup and deletion alike.
            if (cachedFile.exists()) {
                cachedFile.setLastModified(System.currentTimeMillis());
            } else {
                // File doesn't exists
                cachedFile = null;
            }
        } else {
            Logger.error(context, b_3, "cloud.getCacheFile context.getExternalCacheDir returned null",
                    new Exception("cloud.getCacheFile context.getExternalCacheDir returned null"), true);
        }

        return cachedFile;
    }

    /**
     * Remove a file from the cache using the cached file name.
     * @param context a context
     * @param cachedFileName the file path in cache.
     */
    private static void c(Context context, String cachedFileName) {
        File cachedFile = b(context, cachedFileName);
        if (cachedFile != null) {
            try {
                cachedFile.delete();
            } catch (Exception e) {
                Logger.error(context, "Failed to delete file " + cachedFileName + ": " + e, e);
            }
        } else {
            Logger.warn(context, "No file in cache by the name " + cachedFileName);
        }
    }

    /**
     * Get a valid path to a cached file. or null if doesn't valid.
     * @param context a context
     * @param cachedFileName the file path in cache.
     * @return a valid path to a cached file.
     */
    public static String a(Context context, String cachedFileName) {
        String cachedFilePath = null;
        if (!TextUtils.isEmpty(cachedFileName)) {
            File cachedFile = b(context, cachedFileName);
            if (cachedFile != null) {
                cachedFilePath = cachedFile.getAbsolutePath();
            }
        }
        return cachedFilePath;
    }

    /**
     * Update the state of the given folder according to the state of all
     * the files that are currently inside it.
     * @param context a context
     * @param folderId the folder id in db.
     * @param folderCurrentState the current state of the folder, so its won't be queried again.
     */
    public static void a(Context context, long folderId, int folderCurrentState) {
        // -1 means the caller did not know the state, so it is read from the db. If the folder row
        // is missing, the value stays -1.
        if (folderCurrentState == -1) {
            // Query of the state wasn't done yet
            folderCurrentState = hb.a(context, DumpsterContentProvider.CONTENT_URI,
                    "state", "_id = ?",
                    new String[] {String.valueOf(folderId)}, null, -1);
        }

        if (folderCurrentState == 3 || folderCurrentState == 2) {
            Logger.info(context, b_3, "Folder is currently being deleted or restored. Shouldn't update state.");
            return;
        }

        Cursor c = null;
        try {
            // Rows with state 3 are left out, while rows with a null state are kept. A cursor with
            // no rows keeps allFolderFilesDeleted true, so the folder row is then deleted.
            c = context.getContentResolver().query(FileSystemContentProvider.CONTENT_URI,
                    new String[] {"state"},
                    "main_table_id = ? AND (state is null OR state != ?)",
                    new String[] {String.valueOf(folderId), String.valueOf(3)}, null);
            if (c != null) {
                boolean folderContainsCloudFiles = false;
                boolean folderContainsSyncFiles = false;
                boolean allFolderFilesDeleted = true;

                while (c.moveToNext()) {
                    int fileState = c.getInt(c.getColumnIndex("state"));
                    if (fileState != 3) {
                        allFolderFilesDeleted = false;
                        if (gq.a(fileState)) {
                            folderContainsCloudFiles = true;
                        } else if (fileState == 4) {
                            folderContainsSyncFiles = true;
                        }
                    }
                }

                if (allFolderFilesDeleted) {
                    Logger.info(context, b_3, "All the files in folder " + folderId + " are deleted! deleting folder.. ");
                    context.getContentResolver().delete(DumpsterContentProvider.CONTENT_URI, "_id = ?",
                            new String[] {String.valueOf(folderId)});
                } else {
                    int newState;
                    // State 4 takes precedence over 5, and 0 is used when neither appears.
                    // Example: a folder holding one file in state 5 and one in state 4 becomes 4.
                    if (folderContainsSyncFiles) {
                        newState = 4;
                    } else if (folderContainsCloudFiles) {
                        newState = 5;
                    } else {
                        newState = 0;
                    }

                    // Update folder state unless it's already this state
                    if (newState != folderCurrentState) {
                        Logger.info(context, b_3, "Updating the state of folder " + folderId + " to state " + newState);
                        ContentValues cv = new ContentValues(1);
                        cv.put("state", newState);
                        context.getContentResolver().update(DumpsterContentProvider.CONTENT_URI, cv,
                                "_id = ?", new String[] {String.valueOf(folderId)});
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(context, b_3, "Failed to refresh folder state: " + e, e, true);
        } finally {
            // Close the cursor on every path, including after an exception.
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Update the state of the given folder according to the state of all
     * the files that are currently inside it.
     * Query it's state from the db if needed.
     * @param context a context
     * @param folderId the folder id in db.
     */
    public static void a(Context context, long folderId) {
        a(context, folderId, -1);
    }

    /**
     * Query the path of a file in the "trash".
     * @param context a context.
     * @param fileId the id of the file in the db.
     * @return the file's trash path.
     */
    private static String d(Context context, long fileId) {
        String trashPath = hb.a(context, FileSystemContentProvider.CONTENT_URI, "trash_path",
                "_id = ?", new String[]{String.valueOf(fileId)}, null, null);

        return trashPath;
    }

    /**
     * Query the sizes of all the wanted files.
     * @param context a context.
     * @param fileIds the file id in the db.
     * @return a list where the indexes correspond to the fileIds list.
     */
    private static List<Long> a(Context context, List<Long> fileIds) {

        List<Long> sizes = new ArrayList<>(fileIds.size());

        for (int i = 0; i < fileIds.size(); i++) {
            long fileId = fileIds.get(i);
            long size = hb.a(context, FileSystemContentProvider.CONTENT_URI, "size",
                    "_id = ?", new String[]{String.valueOf(fileId)}, null, (long) -1);

            // Keep -1 in the list instead of skipping the entry, so the indexes still correspond
            // to fileIds.
            if (size == -1) {
                Logger.error(context, b_3, "Failed to query file " + fileId + " size!");
            }

            sizes.add(i, size);
        }

        return sizes;
    }

    /**
     * Get the list of all file ids in a specific folder that are on the cloud.
     * @param context a context
     * @param folderId the folder to check for files in it.
     * @return a list with the ids of all file on the cloud that belong to this folder.
     */
    public static List<Long> b(Context context, long folderId) {
        Cursor cursor = null;
        List<Long> fileIds = new ArrayList<>();
        try {
            cursor = context.getContentResolver().query(FileSystemContentProvider.CONTENT_URI,
                    new String[] {"_id", "state"},
                    "main_table_id = ?",
                    new String[]{String.valueOf(folderId)}, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int fileState = cursor.getInt(cursor.getColumnIndex("state"));
                    if (a(fileState)) {
                        long fileId = cursor.getLong(cursor.getColumnIndex("_id"));
                        fileIds.add(fileId);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error(context, b_3, ex.getMessage(), ex, true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileIds;
    }

    /**
     * Check if the given file is found on the cloud.
     * @param context a context
     * @param fileId the id of the file to check.
     * @return true if the file is on the cloud. false otherwise.
     */
    public static boolean c(Context context, long fileId) {
        boolean isOnCloud = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(FileSystemContentProvider.CONTENT_URI,
                    new String[] {"state"},
                    "_id = ?",
                    new String[]{String.valueOf(fileId)}, null);

            // A missing row leaves the result false.
            if (cursor != null && cursor.moveToNext()) {
                int fileState = cursor.getInt(cursor.getColumnIndex("state"));
                isOnCloud = a(fileState);
            }
        } catch (Exception ex) {
            Logger.error(context, b_3, ex.getMessage(), ex, true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isOnCloud;
    }

    /**
     * Check if the given state corresponds to a file that is saved on the cloud.
     * @param state a file state.
     * @return true if the file is saved on the cloud. false otherwise.
     */
    public static boolean a(int state) {
        // Only state 5 counts as stored on the cloud; every other value, including -1, returns
        // false.
        switch (state) {
            case 5:
                return true;
            default:
                return false;
        }
    }

    // ------------------------------------------ Error handling -----------------------------------------------


    /**
     * Checks if the error is network related.
     * @param e the exception to examine.
     * @return true if the error is network related.
     */
    public static boolean a(Exception e) {
        if (e != null) {
            // Besides unknown-host and timeout errors, an IOException is treated as a network
            // error only when its message contains "NetworkError". A null message never matches.
            if (e instanceof IOException && e.getMessage() != null && e.getMessage().contains("NetworkError")) {
                return true;
            } else if (e instanceof UnknownHostException) {
                return true;
            } else if (e instanceof SocketTimeoutException) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if the given error is a google auth failure.
     * @param e the exception to examine.
     * @return true if it's an auth failure.
     */
    public static boolean b(Exception e) {
        return e != null && (e instanceof GoogleAuthIOException || e instanceof GoogleAuthException);
    }

    /**
     * Check if the given error indicates we have an invalid google account.
     * @param e the exception to examine.
     * @return true if we have an invalid account.
     */
    public static boolean c(Exception e) {
        return e != null && e instanceof SecurityException && "Invalid account name".equals(e.getMessage());
    }

    /**
     * Show a toast error in case of a failed request to the google api.
     * @param context an application context.
     * @param e the last exception that was thrown
     */
    public static void a(Context context, Exception e) {
        // Network errors are mapped first and Google API errors second. -1 means no specific
        // message was found.
        int errorRes = -1;

        // Get the matching message resource id from the exception thrown.
        if (a(e)) {
            errorRes = d(e);
        } else {
            errorRes = e(e);
        }

        if (errorRes != -1) {
            gt.a(context, errorRes, Toast.LENGTH_SHORT);
            return;
        } else if (b(e) || c(e)) {
            Logger.error(context, "Unexpected request error: " + e, e, false);
            return;
        }

        // The exception wasn't recognized.
        // Show a general error message to the user, and log the exception.
        gt.a(context, R.string.premium_account_failure, Toast.LENGTH_SHORT);
        Logger.error(context, "Unexpected request error: " + e, e);
    }

    /**
     * Get an error resource for any network errors.
     * @param e the thrown exception.
     * @return an error resource string id matching the exception thrown. if none matched, return -1.
     */
    public static int d(Exception e) {
        int errorRes = -1;

        // Connection error
        if ((e instanceof IOException && e.getMessage() != null && e.getMessage().contains("NetworkError")) ||
                e instanceof UnknownHostException) {
            errorRes = R.string.no_connection;
        } else if (e instanceof SocketTimeoutException) {
            errorRes = R.string.no_connection;
        }

        return errorRes;
    }

    /**
     * Get an error resource for any google api errors.
     * @param e the thrown exception.
     * @return an error resource string id matching the exception thrown. if none matched, return -1.
     */
    public static int e(Exception e) {
        int errorRes = -1;

        // Google account error
        if (e instanceof GoogleJsonResponseException && e.getMessage().contains("User not found")) {
            errorRes = R.string.premium_account_failure;
        } else if (e instanceof GoogleJsonResponseException && e.getMessage().contains("user is disabled")) {
            errorRes = R.string.easter_egg_failure;
        } else if (e instanceof GoogleJsonResponseException && e.getMessage().contains("401")) {
            errorRes = R.string.premium_account_failure;
        }

        return errorRes;
    }

    /**
     * Check if the current database contains the columns required for working with the cloud.
     * @param context an application context.
     * @return true if the database already contains the required columns.
     */
    public static boolean b(Context context) {
        // Probe query naming every cloud column. A SQLiteException here means at least one column
        // is missing, so the db is not upgraded. The row with _id 1 need not exist, since the
        // columns are checked regardless of matches.
        try {
            Cursor cursor = context.getContentResolver().query(FileSystemContentProvider.CONTENT_URI, new String[]{
                            "cloud_download_url",
                            "cloud_download_url_expiration",
                            "cloud_upload_url",
                            "cloud_upload_url_expiration",
                            "cloud_upload_retry_count"},
                    "_id = ?", new String[]{"1"}, null);
            if (cursor != null) {
                cursor.close();
            }
        } catch (SQLiteException e) {
            return false;
        } catch (Exception e) {
            Logger.error(context, b_3, "Failed to check if db is upgraded: " + e, e);
        }
        return true;
    }
}
