/*
 * Holds the SQL that creates table MWT with text columns t and m and an integer column wt.
 * upgradeTable changes nothing for any version.
 */
package com.privito.insights;

import android.database.sqlite.SQLiteDatabase;

final class MwtSchema {
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE MWT " +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "t TEXT NOT NULL, " +
            "m TEXT NOT NULL, " +
            "wt INTEGER NOT NULL" +
            ");");
    }

    public static void upgradeTable(SQLiteDatabase db, int from, int to) {

    }
}
