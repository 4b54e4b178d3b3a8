package com.dalrito.adboost.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalrito.adboost.AdNet;
import com.dalrito.sdk.log.Logger2;

import java.util.EnumSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> Targeting Database holds the targeting settings and the ad networks
 * excluded from each of them.
 *
 */
public class TargetingDatabase extends SQLiteOpenHelper {

    /**
     * symbol equals the one-letter text stored in the gender column and read from the JSON.
     */
    public enum Gender {
        MALE('m'), FEMALE('f');

        public final char symbol;

        private Gender(char symbol) {
            this.symbol = symbol;
        }
    }

    /**
     * Created on the first call and reused after that; the context passed to later calls is
     * ignored.
     */
    public static TargetingDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new TargetingDatabase(context);
        }

        return instance;
    }

    /**
     * Expects g_a as an int, a_i as an object whose a and g may be null, and an optional m object
     * that maps keys to arrays of AdNet names. A missing required field throws JSONException,
     * which is logged. The transaction is then never marked successful, so endTransaction rolls it
     * back and the held settings stay as they were.
     */
    public void saveSettings(JSONObject json) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();

        try {
            ContentValues settings = new ContentValues();

            int enabled = json.getInt("g_a");
            boolean isEnabled = (enabled != 0);
            // The raw int is stored, while the in-memory flag only records whether it is zero or
            // nonzero.
            settings.put(SettingsTableSchema.Column.ENABLED, enabled);

            JSONObject targeting = json.getJSONObject("a_i");
            Integer age = null;
            if (targeting.isNull("a")) {
                settings.putNull(SettingsTableSchema.Column.AGE);
            } else {
                age = targeting.getInt("a");
                settings.put(SettingsTableSchema.Column.AGE, age);
            }

            Gender gen = null;
            if (targeting.isNull("g")) {
                settings.putNull(SettingsTableSchema.Column.GENDER);
            } else {
                String g = targeting.getString("g");
                settings.put(SettingsTableSchema.Column.GENDER, g);
                // Any string other than m becomes FEMALE in memory while the raw string is stored;
                // on reload, loadSettings accepts only m or f and leaves any other value null.
                gen = "m".equals(g) ? Gender.MALE : Gender.FEMALE;
            }

            // With no where-clause this updates every row, and createTable seeds exactly one, so
            // this changes that single row.
            db.update(SettingsTableSchema.NAME, settings, null, null);

            EnumSet<AdNet> matchGenderNets = EnumSet.noneOf(AdNet.class);
            EnumSet<AdNet> matchAgeNets = EnumSet.noneOf(AdNet.class);
            // All old exclusions are removed before the new ones are written, so the m object
            // fully replaces them, and leaving out m clears every exclusion.
            db.delete(MatchTableSchema.NAME, null, null);

            if (json.has("m")) {
                ContentValues match = new ContentValues();
                JSONObject matches = json.getJSONObject("m");
                for (Iterator<String> it = matches.keys(); it.hasNext(); ) {
                    String key = it.next();
                    EnumSet<AdNet> matchNets =
                            "g".equals(key) ? matchGenderNets : matchAgeNets;
                    // The same ContentValues is reused, and each put overwrites the key and net
                    // left over from the previous insert.
                    match.put(MatchTableSchema.Column.MATCH, key);

                    JSONArray nets = matches.getJSONArray(key);
                    for (int i = 0; i < nets.length(); ++i) {
                        String net = nets.getString(i);

                        try {
                            // valueOf throws IllegalArgumentException for a name that is not an
                            // AdNet constant. That entry is logged and skipped while the other
                            // names still go in, so a two-name array with one unknown name inserts
                            // one row.
                            AdNet adnet = AdNet.valueOf(net);

                            matchNets.add(adnet);
                            match.put(MatchTableSchema.Column.ADNET, net);

                            db.insert(MatchTableSchema.NAME, null, match);
                        } catch (IllegalArgumentException e) {
                            Logger2.e(
                                    331,
                                    e,
                                    332,
                                    new Object[]{net, key});
                        }
                    }
                }
            }

            db.setTransactionSuccessful();

            // Reached only when every JSON read succeeded, so the published snapshot matches what
            // this transaction wrote.
            AdSettingsHolder.setSettings(
                    new AdSettings2(
                            isEnabled,
                            gen,
                            age,
                            matchGenderNets,
                            matchAgeNets));
        } catch (JSONException e) {
            Logger2.e(266, e, 265, new Object[0]);
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Reads the settings row and, when age or gender is present, the exclusion rows into a new
     * AdSettings2. If the settings table holds zero rows or several, it is dropped and recreated
     * with its default row, and disabled settings with no age or gender are returned.
     */
    public AdSettings2 loadSettings() {
        boolean rebuildDatabase = false;
        boolean enabledTracking = false;
        Integer age = null;
        Gender gender = null;

        Cursor c =
                getReadableDatabase().query(
                        SettingsTableSchema.NAME,
                        new String[]{
                                SettingsTableSchema.Column.ENABLED,
                                SettingsTableSchema.Column.AGE,
                                SettingsTableSchema.Column.GENDER},
                        null,
                        null,
                        null,
                        null,
                        null);

        try {
            if (c.getCount() == 1) {
                c.moveToFirst();

                int enabled = c.getInt(0);
                enabledTracking = (enabled != 0);

                if (!c.isNull(1)) {
                    age = c.getInt(1);
                }

                if (!c.isNull(2)) {
                    String g = c.getString(2);
                    // A stored gender other than m or f is logged and treated as absent.
                    if (g.equals("m")) {
                        gender = Gender.MALE;
                    } else if (g.equals("f")) {
                        gender = Gender.FEMALE;
                    } else {
                        Logger2.e(
                                266,
                                267,
                                new Object[]{g});
                    }
                }
            } else {
                rebuildDatabase = true;
            }
        } finally {
            c.close();
        }

        if (rebuildDatabase) {
            getWritableDatabase().execSQL("DROP TABLE " + SettingsTableSchema.NAME);
            SettingsTableSchema.createTable(getWritableDatabase());
        }

        EnumSet<AdNet> genderNets = EnumSet.noneOf(AdNet.class);
        EnumSet<AdNet> ageNets = EnumSet.noneOf(AdNet.class);

        // With neither age nor gender set, genderFor and ageFor return null whatever the sets
        // hold, so the match table is not read and both sets stay empty.
        if (age != null || gender != null) {
            c = getReadableDatabase().query(
                    MatchTableSchema.NAME,
                    new String[]{
                            MatchTableSchema.Column.MATCH,
                            MatchTableSchema.Column.ADNET},
                    null, null, null, null, null);

            try {
                while (c.moveToNext()) {
                    try {
                        String key = c.getString(0);
                        AdNet adnet = AdNet.valueOf(c.getString(1));

                        // Rows with any key other than a or g are read but ignored.
                        if (key.equals("a")) {
                            ageNets.add(adnet);
                        } else if (key.equals("g")) {
                            genderNets.add(adnet);
                        }
                    } catch (IllegalArgumentException e) {
                        // unknown ad networks are skipped
                    }
                }
            } finally {
                c.close();
            }
        }

        return new AdSettings2(
                enabledTracking,
                gender,
                age,
                genderNets,
                ageNets);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are created in one transaction, so a failure leaves neither of them behind.
        db.beginTransaction();

        try {
            SettingsTableSchema.createTable(db);
            MatchTableSchema.createTable(db);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();

        try {
            // Both upgrade hooks are empty, so the version 1 schema stays as it was created.
            SettingsTableSchema.upgradeTable(db, oldVersion, newVersion);
            MatchTableSchema.upgradeTable(db, oldVersion, newVersion);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private TargetingDatabase(Context context) {
        super(context, NAME, null, 1);
    }

    private static final class SettingsTableSchema {

        public static void createTable(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE TABLE ");
            sql.append(NAME);
            sql.append(" (");
            sql.append(Column.ENABLED);
            sql.append(" INTEGER NOT NULL, ");
            sql.append(Column.AGE);
            sql.append(" INTEGER, ");
            sql.append(Column.GENDER);
            sql.append(" TEXT);");

            db.execSQL(sql.toString());

            // Seeds the single row, enabled 0 with NULL age and gender, that saveSettings updates
            // and loadSettings requires.
            ContentValues settings = new ContentValues();
            settings.put(Column.ENABLED, 0);
            db.insert(NAME, null, settings);
        }

        public static void upgradeTable(
                SQLiteDatabase db, int oldVersion, int newVersion) {}

        static final String NAME = "I";

        private static final class Column {

            /**
             * These column names equal the JSON keys that saveSettings reads: g_a at the top
             * level, and a and g inside a_i.
             */
            static final String ENABLED = "g_a";
            static final String AGE = "a";
            static final String GENDER = "g";
        }
    }

    private static final class MatchTableSchema {

        public static void createTable(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE TABLE ");
            sql.append(NAME);
            sql.append(" (");
            sql.append(Column.ID);
            sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            sql.append(Column.MATCH);
            sql.append(" TEXT NOT NULL, ");
            sql.append(Column.ADNET);
            sql.append(" TEXT NOT NULL);");

            db.execSQL(sql.toString());
        }

        public static void upgradeTable(
                SQLiteDatabase db, int oldVersion, int newVersion) {}

        static final String NAME = "M";

        private static final class Column {

            static final String ID = "_id";
            /**
             * Holds the key from the m object, such as g or a, which tells which setting the net
             * is excluded from.
             */
            static final String MATCH = "m";
            static final String ADNET = "an";
        }
    }

    private static final String NAME = "in.db";
    private static TargetingDatabase instance = null;
}
