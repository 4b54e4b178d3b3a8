/*
 * Reads one value from a content provider through a projection of a single column or expression,
 * and writes one int column back. Each query method reads only the first row and returns the
 * caller's default when the cursor is null, has no rows, or the query throws. The cursor is closed
 * on every path. queryRowCount and queryCount build an aggregate expression as the projection
 * column and delegate to queryLong with -1 as the default. updateInt returns the number of
 * affected rows, or 0 on exception.
 */
package android.support.v7;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.fenrarel.dumpster.logger.Logger;

public class ContentQueries {
    private static final String TAG = ContentQueries.class.getSimpleName();

    /**
     * Only the first row is read, so later rows are ignored. A null or empty cursor is logged as a
     * warning, and any exception is logged as an error; in both cases the method returns
     * defaultValue.
     */
    public static String queryString(Context context, Uri uri, String column, String selection,
                                     String[] selectionArgs, String sortOrder, String defaultValue) {
        Cursor cursor = null;
        String strResult = defaultValue;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection,
                    selectionArgs, sortOrder);
            if (cursor != null && cursor.moveToNext()) {
                strResult = cursor.getString(cursor.getColumnIndex(column));
            }
            else {
                Logger.warn(context, "Failed to query database");
            }
        } catch (Exception e) {
            Logger.error(context, "Failed to query database: " + e, e);
        } finally {
            // Closing in finally releases the cursor even when getColumnIndex or the read throws
            // after the query succeeded.
            if (cursor != null) {
                cursor.close();
            }
        }
        return strResult;
    }

    /**
     * Same flow as queryString, but reads the value as a long. queryRowCount and queryCount both
     * depend on this method.
     */
    public static long queryLong(Context context, Uri uri, String column, String selection,
                                 String[] selectionArgs, String sortOrder, long defaultValue) {
        Cursor cursor = null;
        long intResult = defaultValue;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection,
                    selectionArgs, sortOrder);
            if (cursor != null && cursor.moveToNext()) {
                intResult = cursor.getLong(cursor.getColumnIndex(column));
            }
            else {
                Logger.warn(context, "Failed to query database");
            }
        } catch (Exception e) {
            Logger.error(context, "Failed to query database: " + e, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return intResult;
    }

    /**
     * Unlike the other two readers, this one logs the empty or null cursor case as an error and
     * tags both logs with TAG.
     */
    public static int queryInt(Context context, Uri uri, String column, String selection,
                               String[] selectionArgs, String sortOrder, int defaultValue) {
        Cursor cursor = null;
        int intResult = defaultValue;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection,
                    selectionArgs, sortOrder);
            if (cursor != null && cursor.moveToNext()) {
                intResult = cursor.getInt(cursor.getColumnIndex(column));
            }
            else {
                Logger.error(context, TAG, "Failed to query database");
            }
        } catch (Exception e) {
            Logger.error(context, TAG, "Failed to query database: " + e, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return intResult;
    }

    public static long queryRowCount(Context context, Uri uri, String selection,
                                     String[] selectionArgs) {
        // The aggregate expression itself is the projected column, so queryLong looks the result
        // up by that same text. -1 is returned on failure, a value a real row count cannot take.
        return queryLong(context, uri, "COUNT(*)", selection, selectionArgs, null, -1L);
    }

    /**
     * queries the sum of a certain column from the content provider
     */
    public static long queryCount(Context context, Uri uri, String column, String selection,
                                  String[] selectionArgs) {
        // The column name is inserted into the expression as given. For example, "size" becomes
        // the projection "Sum(size)", and the failure value is again -1.
        return queryLong(context, uri, "Sum(" + column + ")", selection, selectionArgs, null, -1L);
    }


    public static int updateInt(Context context, Uri uri, String column, int valueToSet,
                                String selection, String[] selectionArgs) {
        // Capacity 1 because exactly one column is written.
        ContentValues values = new ContentValues(1);
        values.put(column, valueToSet);

        // Stays 0 when update throws, which is the same result as no row matching.
        int result = 0;
        try {
            result = context.getContentResolver().update(uri, values, selection, selectionArgs);
        } catch (Exception e) {
            Logger.error(context, TAG, "Failed to write to db " + e, e);
        }
        return result;
    }
}
