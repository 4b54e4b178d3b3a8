/*
 * Creates the PM table of queued events, with an autoincrement row id and five required integer
 * columns. It also indexes di, the column the per-sdk queries in PendingDatabase filter on. The
 * upgrade step is empty.
 */
package com.privito.insights.trigger;

import android.database.sqlite.SQLiteDatabase;

final class PendingSchema {

    public static void createPendingTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE PM (_id INTEGER PRIMARY KEY AUTOINCREMENT, di INTEGER NOT NULL, mc INTEGER NOT NULL, mt INTEGER NOT NULL, mct INTEGER NOT NULL, mtd INTEGER NOT NULL);");
        createIndex(db, "di");
    }

    public static void upgradePendingTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static void createIndex(SQLiteDatabase db, String column) {
        // E.g. column "di" gives index PM_di_idx.
        db.execSQL("CREATE INDEX PM_" + column + "_idx ON PM(" + column + ");");
    }

}
