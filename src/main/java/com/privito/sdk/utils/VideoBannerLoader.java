/*
 * Downloads a video into a local cache folder on a background thread, reports the outcome to a
 * listener, and later starts a full-screen activity to play it. The constructor first runs
 * CacheCleaner, which picks the cache directory and deletes files older than 12 hours. loadVideo
 * stores the HTML and, when a connection is available, starts VideoDownloadThread. That thread
 * writes the file under a timestamped name, records the name, and reports through sendReady or
 * sendError on the UI thread. play depends on that recorded name and the stored HTML, so it
 * belongs after a successful load.
 */
package com.privito.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.DirectDealsHandler;
import android.support.v7.DirectDealsReceiver;

import com.privito.sdk.utils.vast.util.ConnectionChecker;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoBannerLoader
{
    /**
     * Bare file name of the latest download, made of a timestamp plus the last URL segment. It is
     * set when the download starts, not when it completes, and play passes it as VIDEO_URL.
     */
    private String                   videoFileName;
    private String                   htmlBody;
    private Context                  context;
    private DirectDealsHandler.VideoEventListener listener;
    /**
     * Static, so it is shared across all loaders; CacheCleaner and every download thread reassign
     * it to the external or internal mntpCache folder.
     */
    private static File              cacheDir;
    /**
     * Timer of the most recent download, kept so the next download can cancel it.
     */
    private Timer                    downloadTimer;

    public VideoBannerLoader(Context context, DirectDealsHandler.VideoEventListener listener)
    {
        this.context = context;
        this.listener = listener;

        // Runs synchronously on the caller's thread, so constructing a loader performs file I/O.
        new CacheCleaner(context).clearCache();
    }

    /**
     * Return true if the external storage is mounted.
     */
    public static boolean isExternalStorageMounted()
    {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public void loadVideo(final String urlString, String html)
    {
        PrivitoLogger.debug("loadVideoWithUrl " + urlString);

        htmlBody = html;

        // Without a connection, error code 1 is reported and nothing is downloaded.
        if(ConnectionChecker.hasInternetConnection(context))
        {
            // The outer thread only starts VideoDownloadThread and then ends; the download itself
            // runs on that second thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new VideoDownloadThread(context, urlString).start();
                }
            }).start();
        }
        else
        {
            sendError(1);
        }
    }

    public void play()
    {
        PrivitoLogger.debug("play");
        // Events broadcast locally under "direct_deals_events" are routed to the same listener
        // through DirectDealsReceiver, until the video closes.
        LocalBroadcastManager.getInstance(context).registerReceiver(new DirectDealsReceiver(listener), new IntentFilter("direct_deals_events"));
        // The activity receives only the cached file name and the HTML from the last loadVideo
        // call; videoFileName is still null if no download has started.
        Intent intent = new Intent(context, VideoBannerActivity.class);
        intent.putExtra("VIDEO_URL", videoFileName);
        intent.putExtra("HTML_BODY", htmlBody);
        context.startActivity(intent);
    }

    /**
     * Callbacks are posted to the UI thread through a cast to Activity, so context must be an
     * Activity whenever a listener is set; otherwise the cast throws ClassCastException on the
     * calling thread.
     */
    private void sendReady() {
        PrivitoLogger.debug("sendReady");
        if(listener != null) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onLoaded();
                }
            });
        }
    }

    /**
     * Codes used in this class are 1 for no connection, 8 for a timeout or download failure, and 9
     * for a failed stream close.
     */
    private void sendError(final int errorCode)
    {
        PrivitoLogger.debug("sendError");
        if(listener != null) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onError(errorCode);
                }
            });
        }
    }

    private static class CacheCleaner
    {
        /**
         * Files whose last-modified time is more than 12 hours before now are deleted.
         */
        private static final long maxCacheAgeMillis = TimeUnit.HOURS.toMillis(12);

        private Context context;

        private CacheCleaner(Context context)
        {
            this.context = context;
        }

        /**
         * Resolves the same mntpCache location the download thread uses: external storage when it
         * is mounted, otherwise the app's files directory. The result is stored in the shared
         * static cacheDir.
         */
        public void clearCache()
        {
            PrivitoLogger.debug("start mntpCache clear");
            
            if (VideoBannerLoader.isExternalStorageMounted()) {
                VideoBannerLoader.cacheDir = new File(Environment.getExternalStorageDirectory(), "mntpCache");
            } else {
                VideoBannerLoader.cacheDir = new File(context.getApplicationContext().getFilesDir(), "mntpCache");
            }
            if(VideoBannerLoader.cacheDir.exists()) {
                File[] videoList = VideoBannerLoader.cacheDir.listFiles();
                // listFiles returns null on an I/O error or when the path is not a directory;
                // substituting an empty array makes the loop run zero times.
                if (videoList == null) {
                    videoList = new File[0];
                }
                for (File file : videoList) {
                    PrivitoLogger.debug("Check file: " + file);
                    File deletedFile = new File(file, "");
                    // Example: the limit is 43,200,000 ms, so a file last modified 13 hours ago
                    // falls before now minus the limit and is deleted, while one modified 1 hour
                    // ago stays.
                    if (deletedFile.exists() && deletedFile.lastModified() < System.currentTimeMillis() - maxCacheAgeMillis) {
                        if (deletedFile.delete()) {
                            PrivitoLogger.debug("Deleting...");
                        }
                    }
                }
                // Deleting a directory only succeeds when it is empty, so the folder is removed
                // only if nothing remains in it after the loop.
                if(VideoBannerLoader.cacheDir.delete()) {
                    PrivitoLogger.debug("Cache cleared");
                }
            }
        }
    }

    private class VideoDownloadThread extends Thread
    {
        private Context context;
        private String  videoUrl;

        private VideoDownloadThread(Context context, String url)
        {
            this.videoUrl = url;
            this.context = context;
        }

        public void run()
        {
            final Timer timer = new Timer();
            // Cancelling the previous download's timer means its pending 30-second timeout can no
            // longer fire.
            if(downloadTimer != null) {
                downloadTimer.cancel();
            }
            downloadTimer = timer;
            String[] splitURL = videoUrl.split("/");
            if (isExternalStorageMounted()) {
                cacheDir = new File(Environment.getExternalStorageDirectory(), "mntpCache");
            } else {
                cacheDir = new File(context.getApplicationContext().getFilesDir(), "mntpCache");
            }
            // Example: time 123456 and a URL ending in /clip.mp4 give the name 123456clip.mp4.
            final String fileName = System.currentTimeMillis() + splitURL[splitURL.length - 1];
            videoFileName = fileName;
            // Needed because CacheCleaner may have deleted the folder when it was empty.
            cacheDir.mkdirs();
            File file = new File(cacheDir, fileName);
            try {
                // A failure here is only logged, and the download continues.
                file.createNewFile();
                file.setWritable(true);
            } catch (IOException e) {
                PrivitoLogger.error("Failed create video file", e);
            }

            InputStream in = null;
            OutputStream fileOutputStream = null;
            // finished settles a single outcome: whichever of the timeout task, the success path
            // or the catch block first flips it from false to true is the only one that reports
            // ready or error 8.
            final AtomicBoolean finished = new AtomicBoolean(false);
            try
            {
                // After 30 s, the timeout reports error 8 and interrupts this thread if nothing
                // else has claimed finished; the copy loop also stops at its next check of the
                // flag.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (!finished.compareAndSet(false, true)) {
                            return;
                        }
                        sendError(8);
                        PrivitoLogger.debug("Timeout interrupt of video file loading");
                        VideoDownloadThread.this.interrupt();
                    }
                }, 30000);
                URL url = new URL(videoUrl);
                URLConnection urlConnection = url.openConnection();
                // Connecting may wait up to 15 s and each read up to 30 s; these limits are
                // separate from the 30 s overall timer.
                urlConnection.setConnectTimeout(15000);
                urlConnection.setReadTimeout(30000);

                urlConnection.connect();

                in = new BufferedInputStream(urlConnection.getInputStream(), 4096);

                if(!file.canWrite()) {
                    PrivitoLogger.debug("File cann't write now");
                }

                if(!file.canRead()) {
                    PrivitoLogger.debug("File cann't read now");
                }

                fileOutputStream = new FileOutputStream(file);

                byte[] buffer = new byte[4096];
                int sz = 0;
                // Stops when read returns -1 or once the timeout has set finished.
                while (!finished.get() && (sz = in.read(buffer)) > 0)
                {
                    fileOutputStream.write(buffer, 0 , sz);
                }
                fileOutputStream.flush();
                // Closed here and again in finally; under the Closeable contract, the second close
                // has no effect.
                fileOutputStream.close();

                // Ready is sent only if the timeout has not already claimed finished, so a
                // download cut off by the timer never reports success.
                if(file.canRead() && finished.compareAndSet(false, true)) {
                    sendReady();
                }
            }
            catch (Exception e)
            {
                PrivitoLogger.error("Video banner loading error", e);
                if (finished.compareAndSet(false, true)) {
                    sendError(8);
                }
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    PrivitoLogger.error("Direct Deals file close error: ", e);
                    // This call is not guarded by finished, so a close failure reports 9 on its
                    // own.
                    sendError(9);
                }
                // Cancelling the timer drops the timeout task if it has not run yet.
                timer.cancel();
            }
        }
    }
}
