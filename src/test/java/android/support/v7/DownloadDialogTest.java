package android.support.v7;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.handler.cloud.CloudScheduler;
import com.fenrarel.dumpster.handler.cloud.CloudTestServer;
import com.fenrarel.dumpster.handler.files.FileSystemContentProvider;
import com.fenrarel.dumpster.handler.files.FileUrlCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import localserver.cloud.CloudBackupServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadDialogTest {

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

    @Test
    public void aFileOnlyInTheCloudIsDownloadedForPreview() throws Exception {
        byte[] content = "a song kept in the cloud".getBytes("UTF-8");
        String trashPath = new File(context.getFilesDir(), "trash/song-1.mp3").getPath();
        long fileId = keptInTheCloud(trashPath, content);

        // As a tap on a cloud file in a folder does (FolderGestureListener).
        List<Object> results = preview(fileId);

        String path = (String) results.get(0);
        assertArrayEquals(content, Files.readAllBytes(new File(path).toPath()));
        assertEquals(new File(DownloadDialog.getCloudCacheDir(context), trashPath).getPath(), path);
        // The download link is kept on the file's row for the next preview.
        assertNotNull(FileUrlCache.getCachedUrl(context, fileId));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDownloadCanceledWhileItsUrlIsFetchedDoesNotStart() throws Exception {
        String trashPath = new File(context.getFilesDir(), "trash/song-2.mp3").getPath();
        long fileId = keptInTheCloud(trashPath, "a song".getBytes("UTF-8"));

        List<Object> results = new ArrayList<>();
        open(fileId, results);
        ShadowDialog.getLatestDialog().cancel();
        CloudTestServer.waitFor(() -> FileUrlCache.getCachedUrl(context, fileId) != null);
        long end = System.currentTimeMillis() + 1000;
        CloudTestServer.waitFor(() -> System.currentTimeMillis() > end);

        assertTrue(results.toString(), results.isEmpty());
        assertFalse(new File(DownloadDialog.getCloudCacheDir(context), trashPath).exists());
    }

    @Test
    public void aNetworkErrorWithoutAMessageShowsNoConnection() {
        DownloadDialog.handleRequestError(context, new SocketTimeoutException());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileWithoutATrashPathEndsTheDownloadWithAnError() throws Exception {
        long fileId = CloudTestServer.addTrashedFile(context, "", null, 5);
        List<Object> results = preview(fileId);

        assertTrue(results.get(0) instanceof Exception);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Trashes a file and lets the cloud run upload it, so that only the cloud keeps it (state 5). */
    private long keptInTheCloud(String trashPath, byte[] content) throws Exception {
        final long fileId = CloudTestServer.addTrashedFile(context, trashPath, content, 0);
        context.sendBroadcast(new Intent(context, CloudScheduler.class));
        CloudTestServer.waitFor(() -> ContentQueries.queryInt(context, FileSystemContentProvider.CONTENT_URI,
                "state", "_id = ?", new String[]{String.valueOf(fileId)}, null, -1) == 5);
        return fileId;
    }

    /** Opens the preview download dialog and waits for its result or error. */
    private static List<Object> preview(long fileId) throws Exception {
        final List<Object> results = new ArrayList<>();
        open(fileId, results);
        CloudTestServer.waitFor(() -> !results.isEmpty());
        return results;
    }

    /** Opens the preview download dialog on a plain activity; its result or error goes to results. */
    private static void open(long fileId, final List<Object> results) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadDialog.show(activity, R.string.download_dialog_preview_title, R.string.download_dialog_preview_cancel, fileId, new DownloadDialog.Callback<String>() {
            @Override
            public void onError(Exception exception) {
                results.add(exception);
            }

            @Override
            public void onProgress(Long done, Long total, Object name) {
            }

            @Override
            public void onResult(String path) {
                results.add(path);
            }
        });
    }
}
