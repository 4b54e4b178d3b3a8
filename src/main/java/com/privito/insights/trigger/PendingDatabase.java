/*
 * Stores queued events in the PM table and one cooldown marker per sdk id in the CM table of a
 * single SQLite file, reached through a shared helper instance. PM rows carry the sdk id (di),
 * event code (mc), due time (mt), cooldown time (mct) and duration (mtd). Selections are built
 * with WhereClause, PM rows become PendingEntry objects, and MIN queries report the earliest due
 * or cooldown time. Absent values come back as -1.
 */
package com.privito.insights.trigger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privito.insights.ReferrerSource;
import com.privito.insights.store.WhereClause;

import java.util.ArrayList;
import java.util.List;

public class PendingDatabase extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call; closeInstance closes its database but keeps the
     * field, so later calls reuse the same helper.
     */
    private static PendingDatabase instance = null;

    private PendingDatabase(Context context) {
        super(context, "pd.db", (SQLiteDatabase.CursorFactory) null, 1);
    }

    /**
     * The context is used only on the first call, when the helper is built.
     */
    public static PendingDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new PendingDatabase(context);
        }

        return instance;
    }

    public static void closeInstance() {
        if (instance != null) {
            instance.close();
        }

    }

    public boolean hasCooldown(int sdkId) {
        // True for any CM row of the id, including the -2 marker.
        return this.existsWhere("CM", "di", sdkId);
    }

    public long getNextTime(int sdkId) {
        // Earliest due time among the id's rows, or -1 when it has none.
        return this.queryMin(sdkId, "mt", -1L);
    }

    public long getNextCooldown(int sdkId) {
        return this.queryMin(sdkId, "mct", -1L);
    }

    public List getPendingByCooldown(int sdkId, long cooldown) {
        // Combines the sdk id filter with a WhereClause condition on mct against the given value.
        WhereClause where = WhereClause.start().and("di", sdkId).and().and("mct", cooldown);
        return this.queryPending(where);
    }

    public List getPendingByTime(int sdkId, long endTime) {
        // Same as the cooldown query, but the extra WhereClause condition applies to mt against
        // the given time.
        WhereClause where = WhereClause.start().and("di", sdkId).and().and("mt", endTime);
        return this.queryPending(where);
    }

    public List getPending(int sdkId) {
        WhereClause where = WhereClause.start().and("di", sdkId);
        return this.queryPending(where);
    }

    public void deletePending(PendingEntry entry) {
        // Deletes by the row's _id, so only that one entry is removed.
        String where = WhereClause.eq("_id", entry.getPendingId());
        this.getWritableDatabase().delete("PM", where, null);
    }

    /**
     * The event is stored by its numeric code, which PendingEntry decodes back with
     * ReferrerSource.fromCode.
     */
    public void insertPending(int sdkId, ReferrerSource event, long endTime, long minCooldown, long duration) {
        ContentValues values = new ContentValues();
        values.put("di", Integer.valueOf(sdkId));
        values.put("mc", Integer.valueOf(event.getCode()));
        values.put("mt", Long.valueOf(endTime));
        values.put("mct", Long.valueOf(minCooldown));
        values.put("mtd", Long.valueOf(duration));
        this.getWritableDatabase().insert("PM", null, values);
    }

    public void incrementTime(int sdkId, long timeSpent) {
        StringBuilder sql = new StringBuilder();
        // Shifts each due time of the id by timeSpent in one UPDATE. The appended values are
        // numeric, e.g. mt 5000 with timeSpent 1200 becomes 6200.
        sql.append("UPDATE ").append("PM").append(" SET ").append("mt").append('=').append("mt").append('+').append(timeSpent).append(" WHERE ").append("di").append('=').append(sdkId);
        this.getWritableDatabase().execSQL(sql.toString());
    }

    public boolean hasPendingType(ReferrerSource event) {
        // Matches rows with this event code under any sdk id.
        return this.existsWhere("PM", "mc", event.getCode());
    }

    public void saveCooldown(int sdkId, long startTime) {
        ContentValues values = new ContentValues();
        values.put("di", Integer.valueOf(sdkId));
        values.put("cm", Long.valueOf(startTime));
        // Conflict algorithm 5 is REPLACE, so the di primary key keeps one cooldown row per id and
        // a new save overwrites it.
        this.getWritableDatabase().insertWithOnConflict("CM", (String) null, values, 5);
    }

    public void deleteCooldown(int sdkId) {
        String where = WhereClause.eq("di", sdkId);
        this.getWritableDatabase().delete("CM", where, null);
    }

    /**
     * Returns the cm value, or -1 when the id has no row; -2 is returned as stored.
     */
    public long getCooldown(int sdkId) {
        Cursor cursor = this.getReadableDatabase().query(false, "CM", new String[]{"cm"}, WhereClause.eq("di", sdkId), null, null, null, null, null);

        long cooldown;
        try {
            if (cursor.moveToNext()) {
                cooldown = cursor.getLong(0);
                return cooldown;
            }

            cooldown = -1;
        } finally {
            cursor.close();
        }

        return cooldown;
    }

    /**
     * Runs in one transaction, so both tables are emptied together or neither is.
     */
    public void clearAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        try {
            db.delete("PM", (String) null, null);
            db.delete("CM", (String) null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are created in one transaction, so a failure leaves neither table.
        db.beginTransaction();

        try {
            PendingSchema.createPendingTable(db);
            CooldownSchema.createCooldownTable(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both upgrade helpers are empty, so an upgrade only opens and commits an empty
        // transaction.
        db.beginTransaction();

        try {
            PendingSchema.upgradePendingTable(db, oldVersion, newVersion);
            CooldownSchema.upgradeCooldownTable(db, oldVersion, newVersion);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    private List queryPending(WhereClause selection) {
        // Column order matches the PendingEntry constructor's parameter order read below.
        String[] columns = new String[]{"_id", "mc", "mt", "mct", "mtd"};
        Cursor cursor = this.getReadableDatabase().query(false, "PM", columns, selection.toString(), null, null, null, null, null);
        ArrayList result = new ArrayList();

        try {
            while (cursor.moveToNext()) {
                result.add(new PendingEntry(cursor.getInt(0), cursor.getInt(1), cursor.getLong(2), cursor.getLong(3), cursor.getLong(4)));
            }
        } finally {
            cursor.close();
        }

        return result;
    }

    /**
     * MIN over no rows still returns one row holding NULL, so the default is returned. E.g. rows
     * with mt 300 and 900 give 300.
     */
    private long queryMin(int sdkId, String field, long defaultValue) {
        String[] columns = new String[]{"MIN(" + field + ")"};
        String selection = WhereClause.eq("di", sdkId);
        Cursor cursor = this.getReadableDatabase().query(false, "PM", columns, selection, null, null, null, null, null);

        long value;
        try {
            cursor.moveToNext();
            if (!cursor.isNull(0)) {
                long result = cursor.getLong(0);
                return result;
            }

            value = defaultValue;
        } finally {
            cursor.close();
        }

        return value;
    }

    private boolean existsWhere(String table, String field, int id) {
        String[] columns = new String[]{"di"};
        String selection = WhereClause.eq(field, id);

        // Limit "1" stops at the first match; only whether a row exists matters.
        Cursor cursor = this.getReadableDatabase().query(false, table, columns, selection, null, null, null, null, "1");
        boolean found;
        try {
            found = cursor.moveToNext();
        } finally {
            cursor.close();
        }

        return found;
    }

}
