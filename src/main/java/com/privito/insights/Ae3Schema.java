/*
 * Holds the SQL that creates table AE3, with an autoincrement id, an integer t and a text d. On
 * upgrade from a version below 3 it drops table AE before creating AE3.
 */
package com.privito.insights;

import android.database.sqlite.SQLiteDatabase;

final class Ae3Schema {
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE AE3 " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "t INTEGER NOT NULL, " +
                "d TEXT NOT NULL" +
                ");");
    }

    public static void upgradeTable(SQLiteDatabase db, int from, int to) {
        if (from < 3) {
            db.execSQL("DROP TABLE AE;");
            createTable(db);
        }
    }
}
