/*
 * Derives file counts for a folder from a cursor row that holds one counter per file type, and
 * sets an item's state column through ContentQueries. totalFileCount adds the five type counters
 * and subtracts the undo counter. countByFilter picks a single counter by CursorFilter, or falls
 * back to that total. Both methods read whatever row the cursor is already positioned on, and
 * return -1 when the cursor is null.
 */
package android.support.v7;

import android.content.Context;
import android.database.Cursor;

import com.fenrarel.dumpster.DumpsterContentProvider;

public class FolderCounts {
    /**
     * Returns the number of rows updated, which is 0 if the write fails.
     */
    public static int setItemState(Context context, long itemId, int state) {
        return updateItemField(context, itemId, "state", state);
    }

    private static int updateItemField(Context context, long itemId, String columnName, int valueToSet) {
        // The id is bound as a string to "_id = ?", so only the row with that id matches.
        return ContentQueries.updateInt(context, DumpsterContentProvider.CONTENT_URI, columnName, valueToSet,
                "_id = ?", new String[]{String.valueOf(itemId)});
    }

    /**
     * Example: images 4, videos 2, audio 0, documents 1, other 3 and undo 2 give 4+2+0+1+3-2 = 8.
     */
    public static long totalFileCount(Cursor cursor) {
        long count = -1;
        if (cursor != null) {
            long images = cursor.getLong(cursor.getColumnIndex("num_of_images"));
            long videos = cursor.getLong(cursor.getColumnIndex("num_of_videos"));
            long audios = cursor.getLong(cursor.getColumnIndex("num_of_audio"));
            long documents = cursor.getLong(cursor.getColumnIndex("num_of_documents"));
            long other = cursor.getLong(cursor.getColumnIndex("num_of_other"));

            long undos = cursor.getLong(cursor.getColumnIndex("num_of_undo"));

            count = images + videos + audios + documents + other - undos;
        }
        return count;
    }

    public static long countByFilter(Cursor cursor, CursorFilter filter) {
        long result = -1;
        // A null filter and ALL both take the total path. A specific filter with a null cursor, or
        // one not handled in the switch, leaves result at -1.
        if (filter != null && filter != CursorFilter.ALL) {
            if (cursor != null) {
                switch (filter) {
                    case IMAGE:
                        result = cursor.getLong(cursor.getColumnIndex("num_of_images"));
                        break;
                    case VIDEO:
                        result = cursor.getLong(cursor.getColumnIndex("num_of_videos"));
                        break;
                    case AUDIO:
                        result = cursor.getLong(cursor.getColumnIndex("num_of_audio"));
                        break;
                    case DOCUMENT:
                        result = cursor.getLong(cursor.getColumnIndex("num_of_documents"));
                        break;
                    case FILE:
                        result = cursor.getLong(cursor.getColumnIndex("num_of_other"));
                        break;
                    // APP returns 0 without reading the cursor.
                    case APP:
                        result = 0;
                        break;
                    // FOLDER counts the same total as ALL.
                    case FOLDER:
                        result = totalFileCount(cursor);
                        break;
                }
            }
        } else {
            result = totalFileCount(cursor);
        }

        return result;
    }
}
