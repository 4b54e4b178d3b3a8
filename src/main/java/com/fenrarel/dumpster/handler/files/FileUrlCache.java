package com.fenrarel.dumpster.handler.files;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fenrarel.dumpster.logger.Logger;

/**
 * The download URL of a cloud file, kept on its files row (cloud_download_url and
 * cloud_download_url_expiration, in ms since the epoch) until it expires.
 */
public class FileUrlCache {

    private static final String TAG = FileUrlCache.class.getSimpleName();

    /**
     * @return the stored URL of file {@code fileId}, or null when there is none or it has expired
     */
    public static String getCachedUrl(Context context, long fileId) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(FileSystemContentProvider.CONTENT_URI,
                    new String[]{"cloud_download_url", "cloud_download_url_expiration"}, "_id = ?",
                    new String[]{String.valueOf(fileId)}, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)
                    && cursor.getLong(1) > System.currentTimeMillis()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.error(context, TAG, "Failed to read the download url of file " + fileId, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static void cacheUrl(Context context, long fileId, String url, long expiry) {
        ContentValues values = new ContentValues(2);
        values.put("cloud_download_url", url);
        values.put("cloud_download_url_expiration", expiry);
        try {
            context.getContentResolver().update(FileSystemContentProvider.CONTENT_URI, values, "_id = ?",
                    new String[]{String.valueOf(fileId)});
        } catch (Exception e) {
            Logger.error(context, TAG, "Failed to store the download url of file " + fileId, e);
        }
    }
}
