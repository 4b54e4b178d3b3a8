package com.privito.insights;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * An SQLite helper whose database may grow only up to the size limit setting.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {

    private final LongConfigValue sizeLimit;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                          LongConfigValue sizeLimit) {
        super(context, name, factory, version);
        this.sizeLimit = sizeLimit;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            db.setMaximumSize(sizeLimit.a());
        }
    }
}
