/*
 * Holds the SQL for table SM, with integer t and text d. upgradeTable makes no schema change for
 * any version pair.
 */
package com.privito.insights;

import android.database.sqlite.SQLiteDatabase;

final class SmSchema {
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE SM " +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "t INTEGER NOT NULL, " +
            "d TEXT NOT NULL" +
            ");");
    }

    public static void upgradeTable(SQLiteDatabase db, int from, int to) {

    }
}
