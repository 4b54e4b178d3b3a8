package com.fenrarel.dumpster.handler.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.AbstractUploader;
import android.support.v7.ContentQueries;

import org.robolectric.RuntimeEnvironment;

import com.fenrarel.dumpster.DumpsterContentProvider;
import com.fenrarel.dumpster.handler.files.FileSystemContentProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Random;

import localserver.cloud.CloudBackupServer;

@RunWith(RobolectricTestRunner.class)
public class CloudSchedulerTest {

    private Context context;
    private CloudBackupServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = CloudTestServer.start(context);
    }

    @After
    public void tearDown() throws Exception {
        CloudTestServer.stop(context, server);
    }

    private int state(long fileId) {
        return ContentQueries.queryInt(context, FileSystemContentProvider.CONTENT_URI, "state", "_id = ?",
                new String[]{String.valueOf(fileId)}, null, -1);
    }

    @Test
    public void aKeptFileIsUploadedAndThenOnlyKeptInTheCloud() throws Exception {
        // Larger than two upload chunks, so the server takes it in three requests.
        byte[] content = new byte[2 * AbstractUploader.DEFAULT_CHUNK_SIZE + 100];
        new Random(1).nextBytes(content);
        String trashPath = new File(context.getFilesDir(), "trash/upload-1.jpg").getPath();
        long fileId = CloudTestServer.addTrashedFile(context, trashPath, content, 0);

        context.sendBroadcast(new Intent(context, CloudScheduler.class));
        // the local copy goes once the upload is confirmed
        CloudTestServer.waitFor(() -> state(fileId) == 5 && !new File(trashPath).exists());

        assertArrayEquals(content, server.getStoredFile(CloudTestServer.ACCOUNT, CloudTestServer.DEVICE_ID, "upload-1.jpg"));
        assertEquals(content.length, server.getQuotaUsed(CloudTestServer.ACCOUNT));
    }

    @Test
    public void aFileOverTheQuotaStaysHereAndCountsARetry() throws Exception {
        byte[] content = new byte[(int) CloudTestServer.QUOTA + 1];
        String trashPath = new File(context.getFilesDir(), "trash/too-big.bin").getPath();
        long fileId = CloudTestServer.addTrashedFile(context, trashPath, content, 0);

        context.sendBroadcast(new Intent(context, CloudScheduler.class));
        CloudTestServer.waitFor(() -> ContentQueries.queryInt(context, FileSystemContentProvider.CONTENT_URI,
                "cloud_upload_retry_count", "_id = ?", new String[]{String.valueOf(fileId)}, null, -1) == 1);

        assertEquals(0, state(fileId));
        assertEquals(0, server.getQuotaUsed(CloudTestServer.ACCOUNT));
        assertEquals(content.length, new File(trashPath).length());
    }

    @Test
    public void filesMarkedByAutoCleanAreDeletedInTheCloudAndHere() throws Exception {
        byte[] content = "an old document".getBytes("UTF-8");
        String trashPath = new File(context.getFilesDir(), "trash/old-1.txt").getPath();
        long fileId = CloudTestServer.addTrashedFile(context, trashPath, content, 0);
        long folderId = ContentQueries.queryLong(context, FileSystemContentProvider.CONTENT_URI, "main_table_id", "_id = ?",
                new String[]{String.valueOf(fileId)}, null, -1L);
        context.sendBroadcast(new Intent(context, CloudScheduler.class));
        // The upload ends by refreshing the folder's state; a mark made before that would delete the folder.
        CloudTestServer.waitFor(() -> state(fileId) == 5 && ContentQueries.queryInt(context, DumpsterContentProvider.CONTENT_URI,
                "state", "_id = ?", new String[]{String.valueOf(folderId)}, null, -1) == 5);

        // Files deleted more than 30 days ago leave the cloud.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("auto_clean_days", "30").commit();
        CloudHandler.autoClean(context);
        assertEquals(3, state(fileId));
        // The upload run may still be finishing: a run that is going on takes no new start.
        CloudTestServer.waitFor(() -> {
            if (state(fileId) == 3) {
                context.sendBroadcast(new Intent(context, CloudScheduler.class));
            }
            return server.getStoredFile(CloudTestServer.ACCOUNT, CloudTestServer.DEVICE_ID, "old-1.txt") == null
                    && state(fileId) == -1;
        });

        assertEquals(0, server.getQuotaUsed(CloudTestServer.ACCOUNT));
    }
}
