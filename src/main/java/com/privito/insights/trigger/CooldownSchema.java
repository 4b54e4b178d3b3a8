/*
 * Creates the CM table holding one cooldown value (cm) per sdk id (di); the upgrade step is empty,
 * so version changes leave the table unchanged.
 */
package com.privito.insights.trigger;

import android.database.sqlite.SQLiteDatabase;

final class CooldownSchema {

    public static void createCooldownTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE CM (di INTEGER PRIMARY KEY, cm INTEGER NOT NULL);");
    }

    public static void upgradeCooldownTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
