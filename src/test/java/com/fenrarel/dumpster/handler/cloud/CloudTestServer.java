package com.fenrarel.dumpster.handler.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.DynamicContent;

import com.fenrarel.dumpster.DumpsterContentProvider;
import com.fenrarel.dumpster.handler.files.FileSystemContentProvider;
import com.fenrarel.dumpster.preferences.Preferences;
import com.google.android.gms.tagmanager.TagManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import localserver.cloud.CloudBackupServer;

/**
 * Test helper: starts the local backup server, points the app's "cloudUrl" setting at it (a saved
 * Tag Manager container) and signs the app in with an account the server knows.
 */
public class CloudTestServer {

    public static final String ACCOUNT = "user@example.com";
    public static final String DEVICE_ID = "device-1";
    public static final long QUOTA = 3 * 1024 * 1024;

    public static CloudBackupServer start(Context context) throws Exception {
        CloudBackupServer server = new CloudBackupServer(10 * QUOTA);
        server.addUser(ACCOUNT, QUOTA);

        File container = new File(context.getDir("google_tagmanager", Context.MODE_PRIVATE), "resource_GTM-XXXXXX");
        write(container, ("{\"cloudUrl\": \"" + server.getRootUrl() + "\"}").getBytes("UTF-8"));
        resetDynamicContent();
        DynamicContent.initialize(context);
        shadowOf(Looper.getMainLooper()).idle();

        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        CloudHandler.setAccountName(context, ACCOUNT);
        Preferences.setCloudEnabled(context, true);
        return server;
    }

    /**
     * Stops the server and leaves the settings as a plain app start loads them (the default
     * container), so the tests that run next in this process don't see the server's URL.
     */
    public static void stop(Context context, CloudBackupServer server) throws Exception {
        server.stop();
        CloudHandler.setAccountName(context, null);
        new File(context.getDir("google_tagmanager", Context.MODE_PRIVATE), "resource_GTM-XXXXXX").delete();
        resetDynamicContent();
        DynamicContent.initialize(context);
        shadowOf(Looper.getMainLooper()).idle();
        resetTagManager();
    }

    /**
     * DynamicContent keeps the first container it loaded for the whole process, and the Tag Manager
     * the first application's directory.
     */
    private static void resetDynamicContent() throws Exception {
        resetTagManager();
        for (String name : new String[]{"ready", "container", "containerHolder"}) {
            Field field = DynamicContent.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("ready") ? (Object) false : null);
        }
        Field initializing = DynamicContent.class.getDeclaredField("initializing");
        initializing.setAccessible(true);
        ((AtomicBoolean) initializing.get(null)).set(false);
    }

    private static void resetTagManager() throws Exception {
        Field tagManager = TagManager.class.getDeclaredField("instance");
        tagManager.setAccessible(true);
        tagManager.set(null, null);
    }

    /** A trashed folder with one file of the given state; returns the file's row id. */
    public static long addTrashedFile(Context context, String trashPath, byte[] content, int state) throws Exception {
        if (content != null) {
            write(new File(trashPath), content);
        }
        ContentValues folder = new ContentValues();
        folder.put("state", state);
        folder.put("display_name", "folder");
        folder.put("deleted_date", 1L);
        Uri folderUri = context.getContentResolver().insert(DumpsterContentProvider.CONTENT_URI, folder);
        ContentValues file = new ContentValues();
        file.put("main_table_id", Long.parseLong(folderUri.getLastPathSegment()));
        file.put("state", state);
        file.put("size", content != null ? content.length : 0);
        file.put("original_name", new File(trashPath).getName());
        file.put("trash_path", trashPath);
        file.put("mime_type", "text/plain");
        file.put("deleted_date", 1L);
        Uri fileUri = context.getContentResolver().insert(FileSystemContentProvider.CONTENT_URI, file);
        return Long.parseLong(fileUri.getLastPathSegment());
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private static void write(File file, byte[] content) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
    }
}
