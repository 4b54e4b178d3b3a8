/*
 * Keeps one SQLite helper per DatabaseType, each storing queued JSON event strings in table AE3
 * along with their insert time. It turns all stored rows into one newline-separated payload for
 * sending. Callers add rows with insertEvent, check with hasEvents, read with buildPayload and
 * empty the table with clearEvents. Schema creation and upgrades go through Ae3Schema inside a
 * transaction.
 */
package com.privito.insights;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.privito.insights.store.ErrorReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDatabase extends DatabaseHelper {

    /**
     * Keyed by DatabaseType ordinal. The Context from the first getInstance call for a type is
     * kept for that instance's whole life.
     */
    private static SparseArray instances = new SparseArray();
    private Context context;

    private EventDatabase(Context context, DatabaseType db) {
        // Version 3 decides whether onCreate or onUpgrade runs. The quota is read from the current
        // SdkConfig, so SdkConfig.initialize must run before the first instance is built.
        super(context, db.fileName, null, 3, SdkConfig.getInstance().storageQuota);
        this.context = context;
    }

    public static EventDatabase getInstance(Context context, DatabaseType db) {
        EventDatabase instance = (EventDatabase) instances.get(db.ordinal());
        if (instance == null) {
            instance = new EventDatabase(context, db);
            instances.put(db.ordinal(), instance);
        }
        return instance;
    }

    public static void closeAll() {
        for (int i = 0; i < instances.size(); i++) {
            EventDatabase instance = (EventDatabase) instances.valueAt(i);
            instance.close();
        }
        // Clearing the cache makes the next getInstance open a new helper instead of returning a
        // closed one.
        instances.clear();
    }

    public void insertEvent(String d) {
        ContentValues values = new ContentValues();
        values.put("t", System.currentTimeMillis());
        values.put("d", d);
        getWritableDatabase().insert("AE3", null, values);
    }

    public boolean hasEvents() {
        Cursor cursor = getReadableDatabase().query(
                "AE3",
                new String[]{"_id"},
                null, null, null, null, null, "1");
        try {
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }

    public String buildPayload(String appKey, String pkg, String deviceId, String firstLine) {
        Cursor cursor = getReadableDatabase().query(
                false,
                "AE3",
                new String[]{"t", "d"},
                null, null, null, null, null, null
        );
        try {
            // An empty table gives null rather than a payload holding only the first line.
            if (cursor.getCount() == 0) {
                return null;
            }
            StringBuilder output = new StringBuilder();
            output.append(firstLine).append('\n');
            String appVersion = "";
            try {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // ignore
            }
            // Each row's stored JSON gets time, app_key, package, device_id and app_version added,
            // overwriting any keys of the same name. A row that fails to parse is reported and
            // skipped.
            while (cursor.moveToNext()) {
                long timestamp = cursor.getLong(0);
                String json = cursor.getString(1);
                try {
                    JSONObject events = new JSONObject(json);
                    events.put("time", timestamp);
                    events.put("app_key", appKey);
                    events.put("package", pkg);
                    events.put("device_id", deviceId);
                    events.put("app_version", appVersion);
                    output.append(events.toString()).append('\n');
                } catch (JSONException e) {
                    ErrorReporter.report(310, e);
                }
            }
            // Removes the final newline. With firstLine H and two rows the result is H, newline,
            // row one, newline, row two. If every row fails to parse, the result is just H.
            output.deleteCharAt(output.length() - 1);
            return output.toString();
        } finally {
            cursor.close();
        }
    }

    public void clearEvents() {
        getWritableDatabase().delete("AE3", null, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The transaction makes table creation all-or-nothing: if execSQL throws, endTransaction
        // runs without setTransactionSuccessful and rolls the change back.
        db.beginTransaction();
        try {
            Ae3Schema.createTable(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int from, int to) {
        db.beginTransaction();
        try {
            Ae3Schema.upgradeTable(db, from, to);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

}
