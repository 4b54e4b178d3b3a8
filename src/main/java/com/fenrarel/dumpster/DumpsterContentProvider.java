package com.fenrarel.dumpster;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The trashed items: one row per deleted file or folder ("main" table), shown by the main list.
 * CONTENT_URI is the table, CONTENT_URI/&lt;id&gt; one row. FILES_URI_JOURNAL_MODE_TRUNCATE is the
 * same table, for bulk updates (auto-clean). Writes notify the URI, so open lists reload.
 * <p>
 * The database also holds the files of each item (table "files", FileSystemContentProvider).
 */
public class DumpsterContentProvider extends ContentProvider {

    public static final String AUTHORITY = "cn.fenrarel.dumpster.DumpsterContentProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/main");
    public static final Uri FILES_URI_JOURNAL_MODE_TRUNCATE = Uri.parse("content://" + AUTHORITY + "/main_journal_mode_truncate");

    protected static final String MAIN_TABLE = "main";
    protected static final String FILES_TABLE = "files";

    /** The app's database, shared by both providers. */
    protected static class Database extends SQLiteOpenHelper {
        private static final String NAME = "dumpster.db";
        private static final int VERSION = 1;

        private static Database instance;

        private final Context appContext;

        static synchronized Database get(Context context) {
            Context appContext = context.getApplicationContext();
            if (instance == null || instance.appContext != appContext) {
                instance = new Database(appContext);
            }
            return instance;
        }

        private Database(Context appContext) {
            super(appContext, NAME, null, VERSION);
            this.appContext = appContext;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + MAIN_TABLE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "item_type_code INTEGER, "
                    + "state INTEGER, "
                    + "size INTEGER DEFAULT 0, "
                    + "display_name TEXT, "
                    + "deleted_date INTEGER, "
                    + "thumbnail_path TEXT, "
                    + "num_of_images INTEGER DEFAULT 0, "
                    + "num_of_videos INTEGER DEFAULT 0, "
                    + "num_of_audio INTEGER DEFAULT 0, "
                    + "num_of_documents INTEGER DEFAULT 0, "
                    + "num_of_other INTEGER DEFAULT 0, "
                    + "num_of_undo INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE " + FILES_TABLE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "main_table_id INTEGER REFERENCES " + MAIN_TABLE + "(_id) ON DELETE CASCADE, "
                    + "state INTEGER, "
                    + "size INTEGER DEFAULT 0, "
                    + "original_name TEXT, "
                    + "trash_path TEXT, "
                    + "mime_type TEXT, "
                    + "file_type_code INTEGER, "
                    + "file_extension TEXT, "
                    + "preview_thumbnail_path TEXT, "
                    + "deleted_date INTEGER, "
                    + "cloud_download_url TEXT, "
                    + "cloud_download_url_expiration INTEGER, "
                    + "cloud_upload_url TEXT, "
                    + "cloud_upload_url_expiration INTEGER, "
                    + "cloud_upload_retry_count INTEGER DEFAULT 0)");
            db.execSQL("CREATE INDEX files_main_table_id ON " + FILES_TABLE + "(main_table_id)");
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            db.setForeignKeyConstraintsEnabled(true);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** The table this provider serves. */
    protected String getTable() {
        return MAIN_TABLE;
    }

    /** The URIs this provider serves, each with its rows under /&lt;id&gt;. */
    protected Uri[] getUris() {
        return new Uri[]{CONTENT_URI, FILES_URI_JOURNAL_MODE_TRUNCATE};
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * @return true for a row uri (a served uri and /&lt;id&gt;), false for a served table uri
     * @throws IllegalArgumentException for a uri this provider doesn't serve
     */
    private boolean isRowUri(Uri uri) {
        for (Uri served : getUris()) {
            if (served.equals(uri)) {
                return false;
            }
            if (served.getPath().equals(parentPath(uri))) {
                return true;
            }
        }
        throw new IllegalArgumentException("Unknown uri: " + uri);
    }

    /** The selection for the uri: a row uri narrows it to the row. */
    private String selectionFor(Uri uri, String selection) {
        if (!isRowUri(uri)) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    /** The selection arguments for selectionFor: a row uri's id comes first. */
    private String[] argsFor(Uri uri, String[] selectionArgs) {
        if (!isRowUri(uri)) {
            return selectionArgs;
        }
        String id = String.valueOf(ContentUris.parseId(uri));
        if (selectionArgs == null) {
            return new String[]{id};
        }
        String[] args = new String[selectionArgs.length + 1];
        args[0] = id;
        System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        return args;
    }

    private static String parentPath(Uri uri) {
        String path = uri.getPath();
        int slash = path == null ? -1 : path.lastIndexOf('/');
        if (slash <= 0 || !TextUtils.isDigitsOnly(path.substring(slash + 1)) || slash == path.length() - 1) {
            return null;
        }
        return path.substring(0, slash);
    }

    private SQLiteDatabase db() {
        return Database.get(getContext()).getWritableDatabase();
    }

    private void notifyChange() {
        // Both URIs name the same rows, so listeners on either are told.
        for (Uri served : getUris()) {
            getContext().getContentResolver().notifyChange(served, null);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db().query(getTable(), projection, selectionFor(uri, selection), argsFor(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), getUris()[0]);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return !isRowUri(uri) ? "vnd.android.cursor.dir/vnd.dumpster." + getTable()
                : "vnd.android.cursor.item/vnd.dumpster." + getTable();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!getUris()[0].equals(uri)) {
            throw new IllegalArgumentException("Insert needs the table uri: " + uri);
        }
        long id = db().insertOrThrow(getTable(), null, values);
        notifyChange();
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db().update(getTable(), values, selectionFor(uri, selection), argsFor(uri, selectionArgs));
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db().delete(getTable(), selectionFor(uri, selection), argsFor(uri, selectionArgs));
        if (count > 0) {
            notifyChange();
        }
        return count;
    }
}
