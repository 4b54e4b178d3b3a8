package com.fenrarel.dumpster.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.fenrarel.dumpster.DumpsterContentProvider;
import com.fenrarel.dumpster.handler.files.FileSystemContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class AutoCleanReceiverTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void autoCleanRemovesOnlyTheItemsPastTheirAge() throws IOException {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("auto_clean_days", "30").commit();
        long now = System.currentTimeMillis();
        File oldCopy = new File(app.getFilesDir(), "old.jpg");
        File recentCopy = new File(app.getFilesDir(), "recent.jpg");
        long old = insertItem("old.jpg", now - 31 * DAY, 0, oldCopy);
        long recent = insertItem("recent.jpg", now - 29 * DAY, 0, recentCopy);
        long onCloud = insertItem("cloud.jpg", now - 31 * DAY, 5, null);

        new AutoCleanReceiver().onReceive(app, new Intent(app, AutoCleanReceiver.class));

        assertEquals(0, count(DumpsterContentProvider.CONTENT_URI, old));
        assertEquals(0, countFiles(old));
        assertFalse(oldCopy.exists());
        assertEquals(1, count(DumpsterContentProvider.CONTENT_URI, recent));
        assertEquals(1, countFiles(recent));
        assertTrue(recentCopy.exists());
        // An item on the cloud is left to CloudHandler.autoClean, which marks it for deletion there.
        assertEquals(1, count(DumpsterContentProvider.CONTENT_URI, onCloud));
    }

    @Test
    public void autoCleanSetToNeverRemovesNothing() throws IOException {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("auto_clean_days", "360").commit();
        File copy = new File(app.getFilesDir(), "ancient.jpg");
        long ancient = insertItem("ancient.jpg", System.currentTimeMillis() - 1000 * DAY, 0, copy);

        new AutoCleanReceiver().onReceive(app, new Intent(app, AutoCleanReceiver.class));

        assertEquals(1, count(DumpsterContentProvider.CONTENT_URI, ancient));
        assertTrue(copy.exists());
    }

    private long insertItem(String name, long deletedDate, int state, File copy) throws IOException {
        ContentValues item = new ContentValues();
        item.put("item_type_code", 9011);
        item.put("state", state);
        item.put("display_name", name);
        item.put("deleted_date", deletedDate);
        long id = ContentUris.parseId(app.getContentResolver().insert(DumpsterContentProvider.CONTENT_URI, item));

        ContentValues file = new ContentValues();
        file.put("main_table_id", id);
        file.put("state", state);
        file.put("original_name", name);
        file.put("deleted_date", deletedDate);
        if (copy != null) {
            assertTrue(copy.createNewFile());
            file.put("trash_path", copy.getAbsolutePath());
        }
        app.getContentResolver().insert(FileSystemContentProvider.CONTENT_URI, file);
        return id;
    }

    private int count(android.net.Uri uri, long id) {
        Cursor cursor = app.getContentResolver().query(uri, null, "_id = ?", new String[]{String.valueOf(id)}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private int countFiles(long itemId) {
        Cursor cursor = app.getContentResolver().query(FileSystemContentProvider.CONTENT_URI, null,
                "main_table_id = ?", new String[]{String.valueOf(itemId)}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
