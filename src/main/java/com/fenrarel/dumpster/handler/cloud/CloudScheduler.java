package com.fenrarel.dumpster.handler.cloud;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.AccountQuota;
import android.support.v7.AccountUtils;
import android.support.v7.DownloadDialog;
import android.support.v7.DownloadLink;
import android.support.v7.MediaUploader;
import android.support.v7.ProgressListener;
import android.text.TextUtils;

import com.fenrarel.dumpster.DumpsterContentProvider;
import com.fenrarel.dumpster.handler.files.FileSystemContentProvider;
import com.fenrarel.dumpster.logger.Logger;
import com.fenrarel.dumpster.preferences.Preferences;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The cloud run, sent by AlarmScheduler every 5 minutes and by CloudHandler.scheduleUpload /
 * scheduleForcedUpload. On a background thread, with the cloud enabled and an account set: files
 * that auto-clean marked (state 3) are deleted in the cloud and then here; kept files (state
 * null/0, or 4 when a run was cut off) are uploaded, then their local copy is dropped (state 5).
 * A failed upload counts a retry; files past CloudHandler.getMaxRetryCount wait for
 * CloudRetryScheduler, unless the user forced the upload ("force_upload").
 */
public class CloudScheduler extends BroadcastReceiver {

    private static final String TAG = CloudScheduler.class.getSimpleName();

    /**
     * One run at a time, so two alarms never upload the same file twice.
     */
    private static final AtomicBoolean running = new AtomicBoolean(false);

    @Override
    public void onReceive(Context context, Intent intent) {
        final Context appContext = context.getApplicationContext();
        final boolean forced = intent.getBooleanExtra("force_upload", false);
        if (!running.compareAndSet(false, true)) {
            Logger.debug(appContext, TAG, "cloud run already in progress");
            return;
        }
        final PendingResult pendingResult = goAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    runCloudJobs(appContext, forced);
                } catch (Exception e) {
                    Logger.error(appContext, TAG, "cloud run failed", e, true);
                } finally {
                    running.set(false);
                    if (pendingResult != null) {
                        pendingResult.finish();
                    }
                }
            }
        }).start();
    }

    static void runCloudJobs(Context context, boolean forced) throws Exception {
        CloudHandler.cleanCache(context);
        if (!Preferences.isCloudEnabled(context) || TextUtils.isEmpty(CloudHandler.getAccountName(context))) {
            Logger.debug(context, TAG, "cloud disabled or no account, nothing to do");
            return;
        }
        String deviceId = AccountUtils.getDeviceId(context);
        deleteMarkedFiles(context, deviceId);
        uploadKeptFiles(context, deviceId, forced);
    }

    private static void deleteMarkedFiles(Context context, String deviceId) throws Exception {
        List<Long> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        Set<Long> folderIds = new HashSet<>();
        Cursor cursor = context.getContentResolver().query(FileSystemContentProvider.CONTENT_URI,
                new String[]{"_id", "main_table_id", "trash_path"}, "state = ?", new String[]{String.valueOf(3)}, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                    folderIds.add(cursor.getLong(1));
                    names.add(cloudName(cursor.getString(2)));
                }
            } finally {
                cursor.close();
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        Logger.info(context, TAG, "deleting " + ids.size() + " files from the cloud");
        CloudHandler.fetchFileInfos(context, deviceId, names);
        for (Long id : ids) {
            context.getContentResolver().delete(FileSystemContentProvider.CONTENT_URI, "_id = ?", new String[]{String.valueOf(id)});
        }
        // A folder left without files goes too; the others get their state from the files left.
        for (Long folderId : folderIds) {
            Cursor files = context.getContentResolver().query(FileSystemContentProvider.CONTENT_URI,
                    new String[]{"_id"}, "main_table_id = ?", new String[]{String.valueOf(folderId)}, null);
            int left = files != null ? files.getCount() : 0;
            if (files != null) {
                files.close();
            }
            if (left == 0) {
                context.getContentResolver().delete(DumpsterContentProvider.CONTENT_URI, "_id = ?", new String[]{String.valueOf(folderId)});
            } else {
                DownloadDialog.refreshFolderState(context, folderId);
            }
        }
    }

    private static void uploadKeptFiles(Context context, String deviceId, boolean forced) {
        String selection = "(state IS NULL OR state = ? OR state = ?)";
        String[] args = new String[]{String.valueOf(0), String.valueOf(4)};
        if (!forced) {
            selection += " AND cloud_upload_retry_count < ?";
            args = new String[]{args[0], args[1], String.valueOf(CloudHandler.getMaxRetryCount())};
        }
        Cursor cursor = context.getContentResolver().query(FileSystemContentProvider.CONTENT_URI,
                new String[]{"_id", "main_table_id", "trash_path", "mime_type", "cloud_upload_url", "cloud_upload_url_expiration", "cloud_upload_retry_count"},
                selection, args, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String trashPath = cursor.getString(2);
                if (TextUtils.isEmpty(trashPath) || !new File(trashPath).isFile()) {
                    continue;
                }
                String uploadUrl = cursor.isNull(4) || cursor.getLong(5) <= System.currentTimeMillis() ? null : cursor.getString(4);
                uploadFile(context, deviceId, cursor.getLong(0), cursor.getLong(1), trashPath, cursor.getString(3), uploadUrl, cursor.getInt(6));
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * An upload URL still valid from a cut-off run is resumed; else the server is asked for a new
     * one, which is kept on the row until the upload ends.
     */
    private static void uploadFile(final Context context, String deviceId, long fileId, long folderId, String trashPath, String mimeType, String uploadUrl, int retryCount) {
        final String name = cloudName(trashPath);
        File file = new File(trashPath);
        setFileValues(context, fileId, stateValues(4));

        // Only an upload the server knows of (it handed out the URL) is reported back to it.
        boolean started = uploadUrl != null;
        boolean uploaded = false;
        try {
            final MediaUploader uploader = MediaUploader.create(context, trashPath, mimeType, AndroidHttp.newCompatibleTransport());
            if (uploader != null) {
                uploader.setProgressListener(new ProgressListener() {
                    @Override
                    public void onStatusChanged(MediaUploader mediaUploader) {
                        Logger.debug(context, TAG, name + ": " + mediaUploader.getProgressDescription());
                    }
                });
            }
            HttpResponse response = null;
            if (uploader != null && uploadUrl != null) {
                response = uploader.resumeUpload(new GenericUrl(uploadUrl));
            } else if (uploader != null) {
                DownloadLink link = CloudHandler.uploadFile(context, deviceId, name, file.length(), mimeType, md5(file));
                if (link != null && !TextUtils.isEmpty(link.getUrl())) {
                    started = true;
                    ContentValues values = new ContentValues();
                    values.put("cloud_upload_url", link.getUrl());
                    values.put("cloud_upload_url_expiration", link.getExpiry());
                    setFileValues(context, fileId, values);
                    response = uploader.upload(new GenericUrl(link.getUrl()));
                }
            }
            if (response != null) {
                uploaded = response.isSuccessStatusCode();
                response.disconnect();
            }
        } catch (Exception e) {
            Logger.error(context, TAG, "upload of " + name + " failed", e);
        }

        AccountQuota quota = started ? CloudHandler.setUploadStatus(context, deviceId, name, uploaded) : null;
        if (uploaded && quota != null && !Boolean.FALSE.equals(quota.getVerified())) {
            Logger.info(context, TAG, "uploaded " + name);
            ContentValues values = stateValues(5);
            values.putNull("cloud_upload_url");
            values.putNull("cloud_upload_url_expiration");
            setFileValues(context, fileId, values);
            file.delete();
            DownloadDialog.refreshFolderState(context, folderId);
        } else {
            ContentValues values = stateValues(0);
            values.put("cloud_upload_retry_count", retryCount + 1);
            values.putNull("cloud_upload_url");
            values.putNull("cloud_upload_url_expiration");
            setFileValues(context, fileId, values);
        }
    }

    private static ContentValues stateValues(int state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        return values;
    }

    private static void setFileValues(Context context, long fileId, ContentValues values) {
        context.getContentResolver().update(FileSystemContentProvider.CONTENT_URI, values, "_id = ?", new String[]{String.valueOf(fileId)});
    }

    /**
     * The name a file has in the cloud: the last part of its trash path, as DownloadDialog asks for it.
     */
    private static String cloudName(String trashPath) {
        return trashPath.substring(trashPath.lastIndexOf("/") + 1);
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
