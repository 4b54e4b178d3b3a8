/*
 * Holds a key, a name and an integer value for one measurement, plus the SQL for table MI with
 * text columns t and d and an integer column m. upgradeTable makes no change for any version.
 */
package com.privito.insights;

import android.database.sqlite.SQLiteDatabase;

final class Measurement {
    String key;
    String name;
    int value;

    public Measurement(String key, String name, int value) {
        this.key = key;
        this.name = name;
        this.value = value;
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(
            "CREATE TABLE MI " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "t TEXT NOT NULL, " +
                "d TEXT NOT NULL, " +
                "m INTEGER NOT NULL" +
                ");"
        );
    }

    public static void upgradeTable(SQLiteDatabase db, int from, int to) {
    }
}
