package com.fenrarel.dumpster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.CursorFilter;
import android.support.v7.FolderCounts;
import android.support.v7.FolderFileQueries;

import com.fenrarel.dumpster.handler.files.FileSystemContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DumpsterContentProviderTest {

    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
    }

    private long insertItem(String name, int state, long deletedDate) {
        ContentValues values = new ContentValues();
        values.put("item_type_code", 9050);
        values.put("display_name", name);
        values.put("state", state);
        values.put("deleted_date", deletedDate);
        return ContentUris.parseId(resolver.insert(DumpsterContentProvider.CONTENT_URI, values));
    }

    private long insertFile(long itemId, int typeCode, Integer state, long size, long deletedDate) {
        ContentValues values = new ContentValues();
        values.put("main_table_id", itemId);
        values.put("file_type_code", typeCode);
        values.put("state", state);
        values.put("size", size);
        values.put("deleted_date", deletedDate);
        return ContentUris.parseId(resolver.insert(FileSystemContentProvider.CONTENT_URI, values));
    }

    private int count(Uri uri, String selection, String... args) {
        Cursor cursor = resolver.query(uri, null, selection, args, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    @Test
    public void aRowUriReachesOnlyItsRowAndKeepsTheCallersSelection() {
        long first = insertItem("first", 0, 1L);
        long second = insertItem("second", 0, 2L);
        Uri firstUri = ContentUris.withAppendedId(DumpsterContentProvider.CONTENT_URI, first);

        assertEquals(1, count(firstUri, null));
        assertEquals(0, count(firstUri, "display_name = ?", "second"));

        ContentValues values = new ContentValues();
        values.put("state", 5);
        assertEquals(1, resolver.update(firstUri, values, null, null));
        assertEquals(1, count(DumpsterContentProvider.CONTENT_URI, "state = ?", "5"));

        assertEquals(1, resolver.delete(firstUri, null, null));
        assertEquals(1, count(DumpsterContentProvider.CONTENT_URI, null));
        assertEquals(1, count(ContentUris.withAppendedId(DumpsterContentProvider.CONTENT_URI, second), null));
    }

    @Test
    public void deletingAnItemDeletesItsFiles() {
        long kept = insertItem("kept", 0, 1L);
        long removed = insertItem("removed", 0, 1L);
        insertFile(kept, 9011, 0, 10, 1L);
        insertFile(removed, 9011, 0, 10, 1L);
        insertFile(removed, 9013, 0, 10, 1L);

        resolver.delete(DumpsterContentProvider.CONTENT_URI, "_id = ?", new String[]{String.valueOf(removed)});

        assertEquals(1, count(FileSystemContentProvider.CONTENT_URI, null));
        assertEquals(1, count(FileSystemContentProvider.CONTENT_URI, "main_table_id = ?", String.valueOf(kept)));
    }

    @Test
    public void theBulkUpdateUrisChangeTheirTablesAndTellTheOpenLists() {
        long old = insertItem("old", 5, 100L);
        long recent = insertItem("recent", 5, 900L);
        insertFile(old, 9011, 5, 10, 100L);
        insertFile(recent, 9011, 5, 10, 900L);

        final AtomicInteger changes = new AtomicInteger();
        resolver.registerContentObserver(DumpsterContentProvider.CONTENT_URI, true,
                new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        changes.incrementAndGet();
                    }
                });

        ContentValues values = new ContentValues();
        values.put("state", 3);
        String[] args = {"500", "5"};
        assertEquals(1, resolver.update(FileSystemContentProvider.DAMAGED_FILES_URI, values, "deleted_date < ? AND state = ?", args));
        assertEquals(1, resolver.update(DumpsterContentProvider.FILES_URI_JOURNAL_MODE_TRUNCATE, values, "deleted_date < ? AND state = ?", args));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, count(FileSystemContentProvider.CONTENT_URI, "state = ? AND main_table_id = ?", "3", String.valueOf(old)));
        assertEquals(1, count(DumpsterContentProvider.CONTENT_URI, "state = ? AND _id = ?", "3", String.valueOf(old)));
        assertEquals(1, count(DumpsterContentProvider.CONTENT_URI, "state = ?", "5"));
        assertTrue(changes.get() > 0);
    }

    @Test
    public void anUnknownUriIsRefused() {
        try {
            resolver.query(Uri.parse("content://" + DumpsterContentProvider.AUTHORITY + "/files"), null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.insert(ContentUris.withAppendedId(FileSystemContentProvider.CONTENT_URI, 1), new ContentValues());
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void folderQueriesLeaveOutTheExcludedStates() {
        long folder = insertItem("folder", 0, 1L);
        insertFile(folder, 9011, null, 100, 1L);
        insertFile(folder, 9011, 0, 200, 1L);
        insertFile(folder, 9011, 3, 400, 1L);
        insertFile(folder, 9013, 2, 800, 1L);
        insertFile(folder, 9013, 5, 1600, 1L);

        assertEquals(3, FolderFileQueries.countFiles(context, folder));
        assertEquals(2, FolderFileQueries.countFilteredFiles(context, folder, CursorFilter.IMAGE));
        assertEquals(300, FolderFileQueries.sumFileSizes(context, folder, CursorFilter.IMAGE));
        assertEquals(1, FolderFileQueries.queryFilteredIds(context, folder, CursorFilter.VIDEO).length);

        assertEquals(1, FolderCounts.setItemState(context, folder, 1));
        assertEquals(1, count(DumpsterContentProvider.CONTENT_URI, "state = ?", "1"));
    }
}
