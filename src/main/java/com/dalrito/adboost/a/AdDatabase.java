/*
 * Keeps ad events in one SQLite table, with each row holding one JSON object serialized as text
 * under an autoincrement id. Callers get the shared instance from getInstance, append rows with
 * saveAd, read every row back as a JSONArray with queryAll and empty the table with clear.
 * onCreate builds the schema inside one transaction, and onUpgrade changes nothing, so the schema
 * stays at version 1.
 */
package com.dalrito.adboost.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>AdDatabase stores each ad event as a JSON row.
 *
 */
public class AdDatabase extends SQLiteOpenHelper {
	
	/**
	 * Set by the first getInstance call and then returned by every later call, which ignores its
	 * context argument.
	 */
	private static AdDatabase instance = null;
	
	public static AdDatabase getInstance(Context context) {
		if(instance == null) {
			instance = new AdDatabase(context);
		}
		return instance;
	}
	
	public void saveAd(JSONObject obj) {
		ContentValues values = new ContentValues();
		values.put(Column.DATA, obj.toString());
		
		SQLiteDatabase db = getWritableDatabase();
		db.insert(Table.AD, null, values);
	}
	
	public JSONArray queryAll() {
		JSONArray array = new JSONArray();
		
		SQLiteDatabase db = getReadableDatabase();
		// No filter or ORDER BY is passed, so every row comes back in whatever order SQLite
		// returns.
		Cursor c = db.query(
				Table.AD,
				new String[] {Column.DATA},
				null, null, null, null, null);
		try {
			while(c.moveToNext()) {
				try {
					// A malformed row is dropped without stopping the loop, so the result can hold
					// fewer objects than the table has rows.
					JSONObject obj = new JSONObject(c.getString(0));
					array.put(obj);
				} catch (JSONException e) {
					// rows that are not valid JSON are skipped
				}
			}
		} finally {
			// Closing in finally releases the cursor even when reading a row throws something
			// other than JSONException.
			c.close();
		}
		
		return array;
	}

    public void clear() {
        SQLiteDatabase db = getWritableDatabase();
        // A null where-clause deletes all rows, and AUTOINCREMENT does not reuse the ids of the
        // deleted rows.
        db.delete(Table.AD, null, null);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.beginTransaction();
		
		try {
			AdSchema.createTable(db);
	
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.beginTransaction();
		
		try {
			// upgradeTable is empty, so an upgrade leaves the existing table and its rows
			// untouched.
			AdSchema.upgradeTable(db, oldVersion, newVersion);
			
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Equivalent to a table in the Ad database
	 */
	private static final class Table {
		public static final String AD = "AD";
	}
	
	/**
	 * Equivalent to a column in the ad database table
	 */
	private static final class Column {
		public static final String ID = "_id";
		public static final String DATA = "d";
	}
	
	/**
	 * Creates and upgrades the AD table.
	 */
	private static final class AdSchema {
		public static void createTable(SQLiteDatabase db) {
			StringBuilder builder = new StringBuilder();
			
			builder.append("CREATE TABLE ");
			builder.append(Table.AD);
			builder.append(" (");
			builder.append(Column.ID);
			builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
			builder.append(Column.DATA);
			builder.append(" TEXT NOT NULL);");
			
			db.execSQL(builder.toString());
		}
		
		public static void upgradeTable(
				SQLiteDatabase db, int oldVersion, int newVersion) {}
	}
	
	private static final String NAME = "ad.db";
	
	private AdDatabase(Context context) {
		super(context, NAME, null, 1);
	}
}
