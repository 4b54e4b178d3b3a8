package com.fenrarel.dumpster.handler.files;

import android.content.Context;
import android.database.Cursor;

import com.fenrarel.dumpster.logger.Logger;

/**
 * The index of the trashed files: the files table of FileSystemContentProvider, which holds each
 * file's extension (file_extension, lower case, without the dot). The download-URL cache on the
 * same rows is FileUrlCache.
 */
public class FileCache {

    private static final String TAG = FileCache.class.getSimpleName();

    /**
     * @return true when the index can be read
     */
    public static boolean isAvailable(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(FileSystemContentProvider.CONTENT_URI,
                    new String[]{"_id"}, null, null, null);
            return cursor != null;
        } catch (Exception e) {
            Logger.error(context, TAG, "File index not available", e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * @return the number of indexed files with the extension, or -1 when the index can't be read
     */
    public static int countFilesWithExtension(Context context, String fileExt) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(FileSystemContentProvider.CONTENT_URI,
                    new String[]{"_id"}, "file_extension = ?", new String[]{fileExt}, null);
            return cursor != null ? cursor.getCount() : -1;
        } catch (Exception e) {
            Logger.error(context, TAG, "Failed to count files with extension " + fileExt, e);
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
