package com.fenrarel.dumpster.ui.viewer.swipableMedia;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v7.CursorFilter;

import com.fenrarel.dumpster.handler.files.FileSystemContentProvider;
import com.fenrarel.dumpster.logger.Logger;

/**
 * Loads the image and video rows of a trashed folder, off the main thread, for the swipe viewer.
 */
public class SwipableMediaLoader {

    /** False from the start of a load until its result is handed to the callback. */
    public static volatile boolean loadingDone = false;

    public interface Callback {
        void onLoaded(Cursor cursor);
    }

    /**
     * @param filter IMAGE or VIDEO loads only that type; any other value loads both
     */
    public static void load(final Context context, final Callback callback, final long folderId,
                            final String orderBy, final CursorFilter filter) {
        loadingDone = false;
        new AsyncTask<Void, Void, Cursor>() {
            @Override
            protected Cursor doInBackground(Void... params) {
                String selection;
                String[] args;
                if (filter == CursorFilter.IMAGE || filter == CursorFilter.VIDEO) {
                    selection = "main_table_id = ? AND file_type_code = ?";
                    args = new String[]{String.valueOf(folderId), String.valueOf(filter.getTypeCode())};
                } else {
                    selection = "main_table_id = ? AND file_type_code IN (?, ?)";
                    args = new String[]{String.valueOf(folderId), String.valueOf(CursorFilter.IMAGE.getTypeCode()),
                            String.valueOf(CursorFilter.VIDEO.getTypeCode())};
                }
                try {
                    Cursor cursor = context.getContentResolver().query(FileSystemContentProvider.CONTENT_URI,
                            null, selection, args, orderBy);
                    if (cursor != null) {
                        // Runs the query here rather than on the main thread.
                        cursor.getCount();
                    }
                    return cursor;
                } catch (Exception e) {
                    Logger.error(context, "Failed to load the folder's media: " + e, e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Cursor cursor) {
                loadingDone = true;
                callback.onLoaded(cursor);
            }
        }.execute();
    }
}
