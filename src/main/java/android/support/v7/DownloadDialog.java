/*
 * Shows progress dialogs that download one or several trash entries from the cloud into the app's
 * external cache, and keeps a folder row's state in step with the states of its files. A single
 * download reads the row's trash path and reuses a cached copy whose length matches the size
 * column. Otherwise it gets a URL, first from the URL cache and then from the server through
 * DownloadUrlTask, and hands it to a FileDownloader that writes beneath getCloudCacheDir. The
 * multi-file flow chains downloadFile calls one after another through their callbacks and turns
 * per-file progress into overall progress. Every flow shares the static cancelRequested flag and
 * currentDownload reference, and each dialog flow clears the flag before it starts.
 */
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
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenrarel.dumpster.handler.cloud.CloudHandler;
import com.fenrarel.dumpster.handler.cloud.FileDownloader;
import com.fenrarel.dumpster.handler.files.FileSystemContentProvider;
import com.fenrarel.dumpster.handler.files.FileUrlCache;
import com.fenrarel.dumpster.logger.Logger;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadDialog {
    private static final String[] STATE_CODES;
    private static final String TAG = DownloadDialog.class.getSimpleName();
    /**
     * Set by cancelDownload and read at two points: before a fetched URL starts a download, and
     * before the multi-file chain moves to its next file. Being static, it is shared by every flow
     * in the process.
     */
    private static AtomicBoolean cancelRequested;
    /**
     * The downloader most recently started by downloadFile, kept so cancelDownload can stop it.
     * Volatile because it is written from download callbacks and read from the dialog's cancel
     * handlers.
     */
    static volatile FileDownloader currentDownload;

    /**
     * Reports a download's outcome. Each download ends through at most one of onResult or onError.
     * onProgress receives bytes done, bytes total and an optional display name.
     */
    public interface Callback<T> {
        void onError(Exception exception);

        void onProgress(Long l, Long l2, Object obj);

        void onResult(T t);
    }

    /**
     * Resolves a download URL for one trash row. The URL cache is read in doInBackground, off the
     * main thread. handleUrl then runs in onPostExecute on the main thread and either returns the
     * cached URL or asks the server.
     */
    static class DownloadUrlTask extends AsyncTask<Void, Void, String> {
        final Context context;
        final CloudHandler.CloudCallback<String> listener;
        final String name;
        final long trashId;

        DownloadUrlTask(Context context, long trashId, String name, CloudHandler.CloudCallback<String> listener) {
            this.context = context;
            this.trashId = trashId;
            this.name = name;
            this.listener = listener;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return loadCachedUrl(voids);
        }

        @Override
        protected void onPostExecute(String url) {
            handleUrl(url);
        }

        protected String loadCachedUrl(Void... params) {
            return FileUrlCache.getCachedUrl(this.context, this.trashId);
        }

        /**
         * An empty or null cached URL counts as a miss. A server answer is accepted only when its
         * URL is non-empty and its expiry is positive; it is cached under trashId before
         * onSuccess, so the next request for the same row can skip the server while the cached
         * entry holds.
         */
        protected void handleUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                Logger.info(this.context, DownloadDialog.TAG, "Using download url from db...");
                this.listener.onSuccess(url);
                return;
            }
            Logger.info(this.context, DownloadDialog.TAG, "No valid url in db, accessing server..");
            CloudHandler.getDownloadUrl(this.context, AccountUtils.getDeviceId(this.context), this.name, new CloudHandler.CloudCallback<FileInfo>() {
                @Override
                public void onSuccess(FileInfo fileInfo) {
                    Logger.info(DownloadUrlTask.this.context, DownloadDialog.TAG, "getDownloadUrl from server success!");
                    String safeUrl = fileInfo.getUrl();
                    long expiry = fileInfo.getExpiry();
                    if (TextUtils.isEmpty(safeUrl) || expiry <= 0) {
                        IllegalArgumentException e = new IllegalArgumentException("Bad response");
                        Logger.error(DownloadUrlTask.this.context, DownloadDialog.TAG, "getDownloadUrl return url[" + safeUrl + "] expiry[" + expiry + "]", e, true);
                        DownloadUrlTask.this.listener.onError(e);
                        return;
                    }
                    FileUrlCache.cacheUrl(DownloadUrlTask.this.context, DownloadUrlTask.this.trashId, safeUrl, expiry);
                    DownloadUrlTask.this.listener.onSuccess(safeUrl);
                }

                @Override
                public void onError(Exception exception) {
                    Logger.error(DownloadUrlTask.this.context, DownloadDialog.TAG, "getDownloadUrl error: " + exception.getMessage(), exception, true);
                    DownloadUrlTask.this.listener.onError(exception);
                }
            });
        }
    }

    static {
        String[] strArr = new String[2];
        strArr[0] = String.valueOf(5);
        strArr[1] = String.valueOf(4);
        STATE_CODES = strArr;
        cancelRequested = new AtomicBoolean(false);
        currentDownload = null;
    }

    /**
     * Opens a dialog and downloads the given rows in sequence once the dialog is shown. The
     * callback gets one Boolean per file in list order. With stopOnError set, the first failure
     * dismisses the dialog and goes to onError instead. Cancelling through the button or back key
     * calls cancelDownload, which stops the running file and the rest of the chain.
     */
    public static void startMultipleDownloadFlow(Activity activity, int titleResId, final int cancelMessageResId, final List<Long> trashIds, final boolean stopOnError, final Callback<List<Boolean>> callback) {
        final Context context = activity.getApplicationContext();
        Logger.info(context, TAG, "Starting download flow..");
        // Cleared here, before the dialog exists, so that a cancel left over from an earlier flow
        // does not stop this one at its first step.
        cancelRequested.set(false);
        new MaterialDialog.Builder(activity).title(titleResId).customView(R.layout.dialog_download, true).negativeText(R.string.download_dialog_cancel).showListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dlg) {
                View content = ((MaterialDialog) dlg).getCustomView();
                // The download starts only when the custom view exists. If it is missing, the
                // dialog stays open and nothing is downloaded.
                if (content != null) {
                    final TextView text = (TextView) content.findViewById(R.id.dialogDownload_text);
                    final ProgressBar progressBar = (ProgressBar) content.findViewById(R.id.dialogDownload_progressBar);
                    final TextView progressText = (TextView) content.findViewById(R.id.dialogDownload_progress_text);
                    final TextView percentText = (TextView) content.findViewById(R.id.dialogDownload_progress_textPercent);
                    DownloadDialog.downloadFiles(context, trashIds, stopOnError, new Callback<List<Boolean>>() {
                        @Override
                        public void onProgress(Long done, Long total, Object name) {
                            if (progressBar.isIndeterminate()) {
                                progressBar.setIndeterminate(false);
                            }
                            // done and total are the combined bytes across all files, as built by
                            // downloadFileAt. For example, 550 of 1000 gives 55. The product is
                            // taken in long before the int cast, so large byte counts do not
                            // overflow during the multiply.
                            int progress = (int) ((done.longValue() * 100) / total.longValue());
                            progressBar.setProgress(progress);
                            percentText.setText(progress + "%");
                            // A single unit is chosen from the total so that both numbers in the
                            // text use the same scale.
                            int unit = AccountUtils.sizeUnit(total.longValue());
                            progressText.setText(MessageFormat.format(context.getString(R.string.download_dialog_download_text), new Object[]{AccountUtils.formatFileSize(done.longValue(), unit), AccountUtils.formatFileSize(total.longValue(), unit)}));
                            text.setText((String) name);
                        }

                        @Override
                        public void onResult(List<Boolean> results) {
                            dlg.dismiss();
                            callback.onResult(results);
                        }

                        @Override
                        public void onError(Exception error) {
                            dlg.dismiss();
                            callback.onError(error);
                        }
                    });
                    GoogleAnalyticsTracker.trackScreen(GoogleAnalyticsTracker.ScreenName.DOWNLOAD_DIALOG);
                }
            }
        }).cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dlg) {
                // Unlike the single-file dialog, this handler also posts FlagEvent(false) on the
                // main thread.
                dlg.cancel();
                EventBus.postOnMainThread(context, new FlagEvent(false));
                DownloadDialog.cancelDownload(context, cancelMessageResId);
                GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.DOWNLOAD_FILES_DIALOG, "cancel");
            }
        }).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dlg) {
                // On Android, Dialog.cancel() also runs the OnCancelListener above, so
                // cancelDownload can run twice. Its second run only sets the flag again, because
                // the first run clears currentDownload.
                dlg.cancel();
                DownloadDialog.cancelDownload(context, cancelMessageResId);
                GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.DOWNLOAD_FILES_DIALOG, "cancel_pressed");
            }
        }).show();
    }

    /**
     * A null list does nothing and calls no callback. An empty list reaches downloadFileAt with
     * index 0 >= 0, so onResult is called at once with an empty list. Sizes are read before the
     * first download so that overall progress has a fixed total.
     */
    public static void downloadFiles(Context context, List<Long> fileIds, boolean stopOnError, Callback<List<Boolean>> callback) {
        if (fileIds != null) {
            int filesCount = fileIds.size();
            Logger.info(context, TAG, "Starting to download " + filesCount + " files..");
            List<Boolean> results = new ArrayList<>(filesCount);
            List<Long> fileSizes = queryFileSizes(context, fileIds);
            // The size list must line up with the id list entry by entry, because downloadFileAt
            // indexes both with the same position.
            if (fileSizes == null || fileSizes.size() != filesCount) {
                throw new RuntimeException("There must be the the same number of ids and paths!");
            }
            downloadFileAt(context, 0, fileIds, fileSizes, results, stopOnError, callback);
        }
    }

    /**
     * Downloads the file at index, then calls itself from that file's callback with index + 1.
     * Files therefore run strictly one after another, and results grows in list order. When
     * cancelRequested is seen, the chain stops without any callback and clears the flag for the
     * next flow.
     */
    private static void downloadFileAt(final Context context, final int index, final List<Long> allFileIds, final List<Long> allFileSize, final List<Boolean> results, final boolean stopOnError, final Callback<List<Boolean>> callback) {
        final int countFiles = allFileIds.size();
        if (cancelRequested.get()) {
            cancelRequested.set(false);
        } else if (index >= countFiles) {
            Logger.info(context, TAG, "Done downloading multiple files. Ending download flow..");
            callback.onResult(results);
        } else {
            Logger.info(context, TAG, "Starting to download the " + (index + 1) + " file from " + countFiles);
            long totalSize = 0;
            long preDownloaded = 0;
            // Overall progress counts bytes from the size column. For sizes [100, 300, 600] at
            // index 2, totalSize is 1000 and preDownloaded is 400, so 150 bytes into the third
            // file reports 550 of 1000. A size of -1 from queryFileSizes enters these sums as
            // well.
            for (int i = 0; i < allFileSize.size(); i++) {
                totalSize += allFileSize.get(i).longValue();
                if (i < index) {
                    preDownloaded += allFileSize.get(i).longValue();
                }
            }
            final long fileId = allFileIds.get(index).longValue();
            // The display name falls back to "File n", with n one-based, when the row has no
            // original_name.
            final String originalName = ContentQueries.queryString(context, FileSystemContentProvider.CONTENT_URI, "original_name", "_id = ?", new String[]{String.valueOf(fileId)}, null, "File " + (index + 1));
            // Copied into final locals so the anonymous callback below can capture them.
            final long preDwloaded = preDownloaded;
            final long totalSize2 = totalSize;
            downloadFile(context, fileId, new Callback<String>() {
                @Override
                public void onProgress(Long downloaded, Long total, Object text) {
                    // The per-file total is ignored. Only the chain-wide total from the size
                    // column is passed on, so the bar covers the whole batch.
                    callback.onProgress(Long.valueOf(preDwloaded + downloaded.longValue()), Long.valueOf(totalSize2), originalName);
                }

                @Override
                public void onResult(String filePath) {
                    Logger.info(context, DownloadDialog.TAG, "Successfully downloaded file " + fileId + ", moving to the next file");
                    results.add(index, Boolean.valueOf(true));
                    DownloadDialog.downloadFileAt(context, index + 1, allFileIds, allFileSize, results, stopOnError, callback);
                }

                @Override
                public void onError(Exception error) {
                    Logger.error(context, DownloadDialog.TAG, "Failed to download file " + fileId, error, true);
                    // Failures still record false at this index, so results keeps one entry per
                    // file attempted before any stop.
                    results.add(index, Boolean.valueOf(false));
                    if (stopOnError) {
                        Logger.info(context, DownloadDialog.TAG, "File download ended with error, ending download flow..");
                        callback.onError(error);
                        return;
                    }
                    Logger.info(context, DownloadDialog.TAG, "File download ended with error, moving to the next file..");
                    DownloadDialog.downloadFileAt(context, index + 1, allFileIds, allFileSize, results, stopOnError, callback);
                }
            });
        }
    }

    /**
     * Single-file version of startMultipleDownloadFlow. It passes the local path of the downloaded
     * or cached file to the callback's onResult. Its cancel handler does not post FlagEvent.
     */
    public static void show(Activity activity, int titleResId, final int cancelMessageResId, final long trashId, final Callback<String> callback) {
        final Context context = activity.getApplicationContext();
        Logger.info(context, TAG, "Starting download (single download) flow..");
        cancelRequested.set(false);
        new MaterialDialog.Builder(activity).title(titleResId).customView(R.layout.dialog_download, true).negativeText(R.string.download_dialog_cancel).showListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dlg) {
                View content = ((MaterialDialog) dlg).getCustomView();
                if (content != null) {
                    final TextView text = (TextView) content.findViewById(R.id.dialogDownload_text);
                    final ProgressBar progressBar = (ProgressBar) content.findViewById(R.id.dialogDownload_progressBar);
                    final TextView progressText = (TextView) content.findViewById(R.id.dialogDownload_progress_text);
                    final TextView percentText = (TextView) content.findViewById(R.id.dialogDownload_progress_textPercent);
                    DownloadDialog.downloadFile(context, trashId, new Callback<String>() {
                        @Override
                        public void onProgress(Long downloaded, Long total, Object name) {
                            if (progressBar.isIndeterminate()) {
                                progressBar.setIndeterminate(false);
                            }
                            // downloaded and total come straight from the FileDownloader, e.g. 250
                            // of 1000 gives 25. The name argument is null on this path, because
                            // downloadFile passes null.
                            int progress = (int) ((downloaded.longValue() * 100) / total.longValue());
                            progressBar.setProgress(progress);
                            percentText.setText(progress + "%");
                            int unit = AccountUtils.sizeUnit(total.longValue());
                            progressText.setText(MessageFormat.format(context.getString(R.string.download_dialog_download_text), new Object[]{AccountUtils.formatFileSize(downloaded.longValue(), unit), AccountUtils.formatFileSize(total.longValue(), unit)}));
                            text.setText((String) name);
                        }

                        @Override
                        public void onResult(String filePath) {
                            dlg.dismiss();
                            callback.onResult(filePath);
                        }

                        @Override
                        public void onError(Exception error) {
                            dlg.dismiss();
                            callback.onError(error);
                        }
                    });
                    GoogleAnalyticsTracker.trackScreen(GoogleAnalyticsTracker.ScreenName.DOWNLOAD_DIALOG);
                }
            }
        }).cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dlg) {
                dlg.cancel();
                DownloadDialog.cancelDownload(context, cancelMessageResId);
                GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.DOWNLOAD_FILES_DIALOG, "cancel");
            }
        }).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dlg) {
                dlg.cancel();
                DownloadDialog.cancelDownload(context, cancelMessageResId);
                GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.DOWNLOAD_FILES_DIALOG, "cancel_pressed");
            }
        }).show();
    }

    /**
     * The flag is set even when no downloader is running, so a download whose url is still being
     * fetched does not start and a multi-file chain stops before its next file. The reference is
     * cleared so that a second cancel does nothing more.
     */
    static void cancelDownload(Context context, int cancelMessageResId) {
        cancelRequested.set(true);
        if (currentDownload != null) {
            Logger.info(context, TAG, "Canceling file download");
            currentDownload.cancel();
            UiHelper.showToast(context, cancelMessageResId, Toast.LENGTH_SHORT);
            currentDownload = null;
        }
    }

    /**
     * A cached copy counts as complete only when its length equals the size column. Any other copy
     * is deleted and downloaded again. An empty trash path is reported through onError.
     */
    public static void downloadFile(final Context context, final long trashId, final Callback<String> callback) {
        // The trash path serves both as the relative path of the cache file and, through its last
        // segment, as the name sent to the server.
        final String fullPath = queryTrashPath(context, trashId);
        if (TextUtils.isEmpty(fullPath)) {
            Logger.error(context, TAG, "No valid trash path!");
            callback.onError(new Exception("No valid trash path for file " + trashId));
            return;
        }
        File cloudFile = getCacheFile(context, fullPath);
        if (cloudFile != null) {
            long fileSize = cloudFile.length();
            // The default is -1. A real file length is never negative, so a missing size always
            // leads to deletion and a fresh download.
            long serverSize = ContentQueries.queryLong(context, FileSystemContentProvider.CONTENT_URI, "size", "_id = ?", new String[]{String.valueOf(trashId)}, null, -1L);
            if (fileSize == serverSize) {
                Logger.info(context, TAG, "Cloud file is already in cache, no need to download..");
                // A cached copy skips the network entirely, and onResult runs synchronously before
                // downloadFile returns.
                callback.onResult(getCacheFilePath(context, fullPath));
                return;
            }
            Logger.info(context, TAG, "Cloud file was partially downloaded before. Deleting file and re-downloading..");
            deleteCacheFile(context, fullPath);
        }
        // Uses the part after the last '/'. A path with no '/' gives lastIndexOf -1, so the whole
        // path is used.
        String name = fullPath.substring(fullPath.lastIndexOf("/") + 1);
        fetchDownloadUrl(context, trashId, name, new CloudHandler.CloudCallback<String>() {
            @Override
            public void onSuccess(String downloadUrl) {
                Logger.info(context, DownloadDialog.TAG, "Successfully got download url of file " + trashId);
                // The URL arrives asynchronously, so a cancel pressed while it was being fetched
                // is honoured here. In that case, neither onResult nor onError is called.
                if (cancelRequested.get()) {
                    Logger.info(context, DownloadDialog.TAG, "Download was canceled, not starting it");
                    return;
                }
                // Stored so cancelDownload can stop this transfer. startCloudDownload returns null
                // when the URL or path is empty or no cache directory exists.
                DownloadDialog.currentDownload = DownloadDialog.startCloudDownload(context, downloadUrl, fullPath, new FileDownloader.DownloadListener() {
                    @Override
                    public void onProgress(Long downloaded, Long total) {
                        callback.onProgress(downloaded, total, null);
                    }

                    @Override
                    public void onDownloadFinished(Boolean succeed, String fileName) {
                        if (succeed.booleanValue()) {
                            Logger.info(context, DownloadDialog.TAG, "Successfully downloaded file " + fileName);
                            // Returns the path built by getCacheFilePath, which matches the file
                            // just written because both join the cache directory and the trash
                            // path the same way.
                            callback.onResult(DownloadDialog.getCacheFilePath(context, fullPath));
                            return;
                        }
                        Exception error = new Exception("Error downloading file " + fileName);
                        Logger.error(context, DownloadDialog.TAG, "Failed to download file " + fileName, error, true);
                        callback.onError(error);
                    }
                });
            }

            @Override
            public void onError(Exception error) {
                Logger.error(context, DownloadDialog.TAG, "Failed to get download url", error, true);
                callback.onError(error);
            }
        });
    }

    /**
     * Runs DownloadUrlTask on AsyncTask's default executor. The listener is called on the main
     * thread, or from the server request's callback when the URL cache misses.
     */
    public static void fetchDownloadUrl(Context context, long trashId, String name, CloudHandler.CloudCallback<String> listener) {
        Logger.info(context, TAG, "Getting the download url of file " + trashId + "..");
        new DownloadUrlTask(context, trashId, name, listener).execute(new Void[0]);
    }

    /**
     * Writes to cacheDir + "/" + fileName. fileName is the full trash path, so missing parent
     * directories are created first. An existing file at that path is deleted so the new download
     * starts from empty.
     */
    private static FileDownloader startCloudDownload(Context context, String url, String fileName, FileDownloader.DownloadListener listener) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        File cacheDir = getCloudCacheDir(context);
        if (cacheDir == null) {
            return null;
        }
        String path = cacheDir.getAbsolutePath() + "/" + fileName;
        File cloudFile = new File(path);
        if (!cloudFile.getParentFile().exists()) {
            cloudFile.getParentFile().mkdirs();
        }
        if (cloudFile.exists()) {
            cloudFile.delete();
        }
        FileDownloader downloader = new FileDownloader(context);
        downloader.setProgressListener(listener);
        downloader.download(url, path);
        return downloader;
    }

    /**
     * The "dumpster_cloud" folder under the external cache directory, created if missing. Returns
     * null when external cache storage is unavailable, and callers then treat the file as not
     * cached or return null.
     */
    public static File getCloudCacheDir(Context context) {
        File downloadCacheDir;
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            downloadCacheDir = new File(externalCacheDir, "dumpster_cloud");
            if (!downloadCacheDir.exists()) {
                downloadCacheDir.mkdirs();
            }
        } else {
            Logger.error(context, TAG, "context.getExternalCacheDir returned null");
            downloadCacheDir = null;
        }
        return downloadCacheDir;
    }

    /**
     * True only when the file exists and its length equals expectedSize, the same completeness
     * rule used by downloadFile.
     */
    public static boolean isFileCached(Context context, String fileName, long expectedSize) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        File cacheDir = getCloudCacheDir(context);
        if (cacheDir == null) {
            return false;
        }
        File cloudFile = new File(cacheDir, fileName);
        return cloudFile.exists() && cloudFile.length() == expectedSize;
    }

    /**
     * Returns the cached file only if it exists. Finding it also sets its modification time to
     * now.
     */
    private static File getCacheFile(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File cacheDir = getCloudCacheDir(context);
        if (cacheDir != null) {
            File cacheFile = new File(cacheDir.getAbsolutePath() + "/" + name);
            if (cacheFile.exists()) {
                cacheFile.setLastModified(System.currentTimeMillis());
                return cacheFile;
            }
            return null;
        }
        Logger.error(context, TAG, "cloud.getCacheFile context.getExternalCacheDir returned null", new Exception("cloud.getCacheFile context.getExternalCacheDir returned null"), true);
        return null;
    }

    private static void deleteCacheFile(Context context, String name) {
        File cacheFile = getCacheFile(context, name);
        if (cacheFile != null) {
            try {
                cacheFile.delete();
                return;
            } catch (Exception e) {
                Logger.error(context, "Failed to delete file " + name + ": " + e, e);
                return;
            }
        }
        Logger.info(context, "No file in cache by the name " + name);
    }

    /**
     * Null for an empty name, a missing cache directory or a file that is not present, so callers'
     * onResult can receive null.
     */
    public static String getCacheFilePath(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File cacheFile = getCacheFile(context, name);
        return cacheFile != null ? cacheFile.getAbsolutePath() : null;
    }

    /**
     * currentState of -1 means the folder's state is read from the database, and it stays -1 if
     * the row is missing. States 2 and 3 leave the folder untouched. Otherwise the folder's files
     * decide: no remaining files deletes the folder row, any file in state 4 gives 4, else any
     * file in state 5 gives 5, else 0. For example, file states {5, 0} give 5, and {5, 4} give 4.
     */
    public static void updateFolderState(Context context, long folderId, int currentState) {
        if (currentState == -1) {
            currentState = ContentQueries.queryInt(context, DumpsterContentProvider.CONTENT_URI, "state", "_id = ?", new String[]{String.valueOf(folderId)}, null, -1);
        }
        if (currentState == 3 || currentState == 2) {
            Logger.info(context, TAG, "Folder is currently being deleted or restored. Shouldn't update state.");
            return;
        }
        Cursor undeletedFilesCursor = null;
        try {
            // Files in state 3 are excluded. Rows whose state is null are included, because SQL
            // comparisons with null are never true and need the explicit "is null" test.
            undeletedFilesCursor = context.getContentResolver().query(FileSystemContentProvider.CONTENT_URI, new String[]{"state"}, "main_table_id = ? AND (state is null OR state != ?)", new String[]{String.valueOf(folderId), String.valueOf(3)}, null);
            if (undeletedFilesCursor != null) {
                boolean containsDownloadableFiles = false;
                boolean containsFilesOfState4 = false;
                boolean containsUndeletedFiles = false;
                while (undeletedFilesCursor.moveToNext()) {
                    int fileState = undeletedFilesCursor.getInt(undeletedFilesCursor.getColumnIndex("state"));
                    if (fileState != 3) {
                        containsUndeletedFiles = true;
                        if (fileState == 5) {
                            containsDownloadableFiles = true;
                        } else if (fileState == 4) {
                            containsFilesOfState4 = true;
                        }
                    }
                }
                if (!containsUndeletedFiles) {
                    Logger.info(context, TAG, "All the files in folder " + folderId + " are deleted! deleting folder.. ");
                    context.getContentResolver().delete(DumpsterContentProvider.CONTENT_URI, "_id = ?", new String[]{String.valueOf(folderId)});
                } else {
                    // State 4 takes precedence over state 5
                    int newState;
                    if (containsFilesOfState4) {
                        newState = 4;
                    } else if (containsDownloadableFiles) {
                        newState = 5;
                    } else {
                        newState = 0;
                    }
                    // Writes only when the computed state differs, so an unchanged folder causes
                    // no update.
                    if (newState != currentState) {
                        Logger.info(context, TAG, "Updating the state of folder " + folderId + " to state " + newState);
                        ContentValues cv = new ContentValues(1);
                        cv.put("state", Integer.valueOf(newState));
                        context.getContentResolver().update(DumpsterContentProvider.CONTENT_URI, cv, "_id = ?", new String[]{String.valueOf(folderId)});
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(context, TAG, "Failed to refresh folder state: " + e, e, true);
        } finally {
            if (undeletedFilesCursor != null) {
                undeletedFilesCursor.close();
            }
        }
    }

    public static void refreshFolderState(Context context, long folderId) {
        updateFolderState(context, folderId, -1);
    }

    private static String queryTrashPath(Context context, long trashId) {
        return ContentQueries.queryString(context, FileSystemContentProvider.CONTENT_URI, "trash_path", "_id = ?", new String[]{String.valueOf(trashId)}, null, null);
    }

    /**
     * Returns one size per id in the same order. A missing size is logged and kept as -1, so the
     * list length always matches the id count.
     */
    private static List<Long> queryFileSizes(Context context, List<Long> trashIds) {
        List<Long> sizes = new ArrayList<>(trashIds.size());
        for (int i = 0; i < trashIds.size(); i++) {
            long trashId = trashIds.get(i).longValue();
            long size = ContentQueries.queryLong(context, FileSystemContentProvider.CONTENT_URI, "size", "_id = ?", new String[]{String.valueOf(trashId)}, null, -1L);
            if (size == -1) {
                Logger.error(context, TAG, "Failed to query file " + trashId + " size!");
            }
            sizes.add(i, Long.valueOf(size));
        }
        return sizes;
    }

    /**
     * Returns the ids of the folder's files whose state is 5. On a query failure, the error is
     * logged and whatever was collected so far is returned, possibly an empty list.
     */
    public static List<Long> getDownloadableFileIds(Context context, long folderId) {
        Cursor cursor = null;
        List<Long> fileIds = new ArrayList<>();
        try {
            cursor = context.getContentResolver().query(FileSystemContentProvider.CONTENT_URI, new String[]{"_id", "state"}, "main_table_id = ?", new String[]{String.valueOf(folderId)}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (isDownloadState(cursor.getInt(cursor.getColumnIndex("state")))) {
                        fileIds.add(Long.valueOf(cursor.getLong(cursor.getColumnIndex("_id"))));
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(context, TAG, e.getMessage(), e, true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileIds;
    }

    public static boolean isFileDownloadable(Context context, long fileId) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(FileSystemContentProvider.CONTENT_URI, new String[]{"state"}, "_id = ?", new String[]{String.valueOf(fileId)}, null);
            // False when the row is missing or the query fails. True only for state 5.
            return cursor != null && cursor.moveToNext() && isDownloadState(cursor.getInt(cursor.getColumnIndex("state")));
        } catch (Exception e) {
            Logger.error(context, TAG, e.getMessage(), e, true);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static boolean isDownloadState(int state) {
        return state == 5;
    }

    public static boolean isNetworkError(Exception exception) {
        // An IOException counts only when its message contains "NetworkError".
        // UnknownHostException and SocketTimeoutException always count.
        return exception != null && (((exception instanceof IOException) && exception.getMessage() != null && exception.getMessage().contains("NetworkError")) || (exception instanceof UnknownHostException) || (exception instanceof SocketTimeoutException));
    }

    /**
     * Network errors show the no-connection message. Other errors try the account mapping. When
     * neither matches, so the result is -1, a generic failure message is shown and the error is
     * logged.
     */
    public static void handleRequestError(Context context, Exception exception) {
        int failureMessage = isNetworkError(exception) ? getConnectionErrorResId(exception) : getAccountErrorResId(exception);
        if (failureMessage != -1) {
            UiHelper.showToast(context, failureMessage, Toast.LENGTH_SHORT);
            return;
        }
        UiHelper.showToast(context, R.string.premium_account_failure, Toast.LENGTH_SHORT);
        Logger.error(context, "Unexpected request error: " + exception, exception);
    }

    public static int getConnectionErrorResId(Exception exception) {
        return ((exception instanceof IOException) && exception.getMessage() != null && exception.getMessage().contains("NetworkError")) || (exception instanceof UnknownHostException) || (exception instanceof SocketTimeoutException) ? R.string.no_connection : -1;
    }

    public static int getAccountErrorResId(Exception exception) {
        // The three checks are tried in order on the exception message, and only for
        // GoogleJsonResponseException. A message containing "401" also maps to the account failure
        // text.
        if ((exception instanceof GoogleJsonResponseException) && exception.getMessage().contains("User not found")) {
            return R.string.premium_account_failure;
        }
        if ((exception instanceof GoogleJsonResponseException) && exception.getMessage().contains("user is disabled")) {
            return R.string.easter_egg_failure;
        }
        return ((exception instanceof GoogleJsonResponseException) && exception.getMessage().contains("401")) ? R.string.premium_account_failure : -1;
    }

    // Querying the cloud columns fails with an SQLiteException while the database is not upgraded yet
    public static boolean isDatabaseUpgraded(Context context) {
        try {
            // The row id does not matter. Compiling a query that names these columns is what fails
            // on an older schema, whether or not row 1 exists.
            Cursor cursor = context.getContentResolver().query(FileSystemContentProvider.CONTENT_URI, new String[]{"cloud_download_url", "cloud_download_url_expiration", "cloud_upload_url", "cloud_upload_url_expiration", "cloud_upload_retry_count"}, "_id = ?", new String[]{"1"}, null);
            if (cursor != null) {
                cursor.close();
            }
            return true;
        } catch (SQLiteException e) {
            return false;
        } catch (Exception e2) {
            Logger.error(context, TAG, "Failed to check if db is upgraded: " + e2, e2);
            return true;
        }
    }
}
