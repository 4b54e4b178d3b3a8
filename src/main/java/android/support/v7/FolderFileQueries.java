/*
 * Queries the file-system content provider for the files of one folder (main_table_id) whose state
 * is null or differs from every excluded state. Each selection has three state placeholders first,
 * filled by fixedSelectionArgs, and the per-call values follow in placeholder order. Counting and
 * summing go through ContentQueries and yield -1 on failure. The id and state queries read their
 * cursors directly and yield null on failure.
 */
package android.support.v7;

import android.content.Context;
import android.database.Cursor;

import com.fenrarel.dumpster.handler.files.FileSystemContentProvider;
import com.fenrarel.dumpster.logger.Logger;
import com.google.common.collect.ObjectArrays;

public class FolderFileQueries {
    private static final String TAG = FolderFileQueries.class.getSimpleName();

    /**
     * states excluded from the folder queries
     */
    private static final String[] fixedSelectionArgs = new String[]{
            String.valueOf(3),
            String.valueOf(2),
            String.valueOf(2)
    };

    /**
     * counts the files in the given folder whose state is not one of the excluded states
     */
    public static long countFiles(Context context, long folderId) {
        // "state IS null" is needed because in SQL a comparison such as "state != ?" is not true
        // for NULL, so rows without a state would otherwise be dropped.
        final String mainSelection = "(state IS null OR (state != ? AND state != ? AND " +
                "state != ?)) AND main_table_id = ?";
        // The argument order must match the placeholders: the three states, then the folder id.
        // For example, folderId 42 gives ["3","2","2","42"].
        String[] selectionArgs = ObjectArrays.concat(fixedSelectionArgs,
                new String[]{String.valueOf(folderId)}, String.class);
        return ContentQueries.queryRowCount(context, FileSystemContentProvider.CONTENT_URI, mainSelection,
                selectionArgs);
    }

    /**
     * counts the files of the given type in the given folder whose state is not one of the
     * excluded states
     */
    public static long countFilteredFiles(Context context, long folderId, CursorFilter filter) {
        final String mainSelection = "(state IS null OR (state != ? AND state != ? AND " +
                "state != ?)) AND main_table_id = ? AND file_type_code = ?";
        // The type code comes from filter.getTypeCode(), so a null filter throws a
        // NullPointerException here, before any query runs.
        String[] selectionArgs = ObjectArrays.concat(fixedSelectionArgs, new String[]{
                String.valueOf(folderId),
                String.valueOf(filter.getTypeCode())}, String.class);
        return ContentQueries.queryRowCount(context, FileSystemContentProvider.CONTENT_URI, mainSelection,
                selectionArgs);
    }

    /**
     * Uses the same selection as countFilteredFiles. Failure or a missing result gives -1 through
     * queryCount.
     */
    public static long sumFileSizes(Context context, long folderId, CursorFilter filter) {
        //same as countFilteredFiles only returning sum of sizes
        final String mainSelection = "(state IS null OR (state != ? AND state != ? AND " +
                "state != ?)) AND main_table_id = ? AND file_type_code = ?";
        String[] selectionArgs = ObjectArrays.concat(fixedSelectionArgs, new String[]{
                String.valueOf(folderId),
                String.valueOf(filter.getTypeCode())}, String.class);
        // Passing "size" makes the projection "Sum(size)".
        return ContentQueries.queryCount(context, FileSystemContentProvider.CONTENT_URI,
                "size", mainSelection, selectionArgs);
    }

    public static long[] queryFilteredIds(Context context, long folderId, CursorFilter filter) {
        long[] ids = null;

        final String mainSelection = "(state IS null OR (state != ? AND state != ? AND " +
                "state != ?)) AND main_table_id = ? AND file_type_code = ?";
        String[] selectionArgs = ObjectArrays.concat(fixedSelectionArgs, new String[]{
                String.valueOf(folderId),
                String.valueOf(filter.getTypeCode())}, String.class);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(FileSystemContentProvider.CONTENT_URI,
                    new String[]{"_id"},
                    mainSelection, selectionArgs, null);
            if (cursor != null) {
                // The array is sized from getCount, and moveToNext visits exactly that many rows,
                // so each row fills one slot. An empty result gives an empty array, not null.
                ids = new long[cursor.getCount()];
                int index = 0;
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndex("_id"));

                    ids[index] = id;
                    index++;
                }
            }
        } catch (Exception e) {
            // Any exception discards the partly filled array and the method returns null.
            Logger.error(context, TAG, "Failed to delete items: " + e, e);
            ids = null;
        } finally {
            if (cursor != null) {
                try {
                    // Close errors are swallowed so they cannot escape the finally block and
                    // replace the return value.
                    cursor.close();
                } catch (Exception e2) {
                }
            }
        }
        return ids;
    }

    /**
     * Same query as queryFilteredIds, but projects state. It returns states in the provider's row
     * order, or null on exception.
     */
    public static int[] queryFilteredStates(Context context, long folderId, CursorFilter filter) {
        int[] states = null;

        final String mainSelection = "(state IS null OR (state != ? AND state != ? AND " +
                "state != ?)) AND main_table_id = ? AND file_type_code = ?";
        String[] selectionArgs = ObjectArrays.concat(fixedSelectionArgs, new String[]{
                String.valueOf(folderId),
                String.valueOf(filter.getTypeCode())}, String.class);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(FileSystemContentProvider.CONTENT_URI,
                    new String[]{"state"},
                    mainSelection, selectionArgs, null);
            if (cursor != null) {
                // One slot per row, so a folder with no matching files yields a zero-length array.
                states = new int[cursor.getCount()];
                int index = 0;
                while (cursor.moveToNext()) {
                    int currentState = cursor.getInt(cursor.getColumnIndex
                            ("state"));
                    states[index] = currentState;
                    index++;
                }
            }
        } catch (Exception e) {
            Logger.error(context, TAG, "Failed to query folder files states: " + e, e);
            states = null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                }
            }
        }

        return states;
    }
}
