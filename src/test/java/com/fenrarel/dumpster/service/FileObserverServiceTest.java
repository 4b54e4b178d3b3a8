package com.fenrarel.dumpster.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.fenrarel.dumpster.DumpsterContentProvider;
import com.fenrarel.dumpster.handler.files.FileSystemContentProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FileObserverServiceTest {

    private Application app;
    private File watched;
    private ServiceController<FileObserverService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp3", "audio/mpeg");

        watched = new File(Environment.getExternalStorageDirectory(), "DCIM");
        assertTrue(watched.mkdirs());
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    private void startService() {
        service = Robolectric.buildService(FileObserverService.class).create().startCommand(0, 1);
    }

    @Test
    public void aFileCreatedThenDeletedInAWatchedFolderIsTrashedWithItsKeptCopy() throws Exception {
        startService();
        final File photo = moveIn("photo.jpg", "pixels");
        awaitKeptCopies(1);
        assertTrue(photo.delete());

        Cursor item = awaitRows(DumpsterContentProvider.CONTENT_URI, 1);
        long itemId = item.getLong(item.getColumnIndex("_id"));
        assertEquals(9011, item.getInt(item.getColumnIndex("item_type_code")));
        assertEquals("photo.jpg", item.getString(item.getColumnIndex("display_name")));
        assertEquals(6, item.getLong(item.getColumnIndex("size")));
        assertEquals(1, item.getLong(item.getColumnIndex("num_of_images")));
        item.close();

        Cursor file = awaitRows(FileSystemContentProvider.CONTENT_URI, 1);
        assertEquals(itemId, file.getLong(file.getColumnIndex("main_table_id")));
        assertEquals("photo.jpg", file.getString(file.getColumnIndex("original_name")));
        assertEquals("jpg", file.getString(file.getColumnIndex("file_extension")));
        assertEquals("image/jpeg", file.getString(file.getColumnIndex("mime_type")));
        File copy = new File(file.getString(file.getColumnIndex("trash_path")));
        file.close();
        assertEquals("pixels", read(copy));
    }

    @Test
    public void theFilesOfADeletedFolderBecomeOneFolderItem() throws Exception {
        File trip = new File(watched, "Trip");
        assertTrue(trip.mkdir());
        startService();
        File photo = moveIn("Trip/beach.jpg", "sand");
        File song = moveIn("Trip/song.mp3", "la-la");
        awaitKeptCopies(2);

        assertTrue(photo.delete());
        assertTrue(song.delete());
        awaitRows(DumpsterContentProvider.CONTENT_URI, 2).close();
        assertTrue(trip.delete());

        // The folder item replaces the two file items and holds their files.
        Cursor folder = awaitRows(DumpsterContentProvider.CONTENT_URI, 1);
        long folderId = folder.getLong(folder.getColumnIndex("_id"));
        assertEquals(9050, folder.getInt(folder.getColumnIndex("item_type_code")));
        assertEquals("Trip", folder.getString(folder.getColumnIndex("display_name")));
        assertEquals(9, folder.getLong(folder.getColumnIndex("size")));
        assertEquals(1, folder.getLong(folder.getColumnIndex("num_of_images")));
        assertEquals(1, folder.getLong(folder.getColumnIndex("num_of_audio")));
        folder.close();

        Cursor files = app.getContentResolver().query(FileSystemContentProvider.CONTENT_URI, null,
                "main_table_id = ?", new String[]{String.valueOf(folderId)}, null);
        assertEquals(2, files.getCount());
        files.close();
    }

    /** Writes the file beside the watched folder and moves it in, so it appears whole. */
    private File moveIn(String name, String content) throws IOException {
        File temp = new File(Environment.getExternalStorageDirectory().getParentFile(), "tmp-" + System.nanoTime());
        FileOutputStream out = new FileOutputStream(temp);
        out.write(content.getBytes("UTF-8"));
        out.close();
        File target = new File(watched, name);
        assertTrue(temp.renameTo(target));
        return target;
    }

    private static String read(File file) throws IOException {
        RandomAccessFile in = new RandomAccessFile(file, "r");
        byte[] bytes = new byte[(int) in.length()];
        in.readFully(bytes);
        in.close();
        return new String(bytes, "UTF-8");
    }

    private void awaitKeptCopies(final int count) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                File[] kept = new File(app.getFilesDir(), "keep").listFiles();
                return kept != null && kept.length == count && allNonEmpty(kept);
            }
        });
    }

    private static boolean allNonEmpty(File[] files) {
        for (File file : files) {
            if (file.length() == 0) {
                return false;
            }
        }
        return true;
    }

    private Cursor awaitRows(final android.net.Uri uri, final int count) throws Exception {
        final Cursor[] result = new Cursor[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Cursor cursor = app.getContentResolver().query(uri, null, null, null, "_id");
                if (cursor.getCount() == count) {
                    result[0] = cursor;
                    return true;
                }
                cursor.close();
                return false;
            }
        });
        assertNotNull(result[0]);
        result[0].moveToFirst();
        return result[0];
    }

    /** Polls the condition for up to 5 s: the watcher and the copy workers run on their own threads. */
    private static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
