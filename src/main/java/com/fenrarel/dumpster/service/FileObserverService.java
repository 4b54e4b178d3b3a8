package com.fenrarel.dumpster.service;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.webkit.MimeTypeMap;

import com.fenrarel.dumpster.DumpsterContentProvider;
import com.fenrarel.dumpster.handler.files.FileInfo;
import com.fenrarel.dumpster.handler.files.FileScanListener;
import com.fenrarel.dumpster.handler.files.FileSystemContentProvider;
import com.fenrarel.dumpster.handler.files.FileSystemHandler;
import com.fenrarel.dumpster.handler.files.FolderObserver;
import com.fenrarel.dumpster.handler.files.WaitFolderObserver;
import com.fenrarel.dumpster.handler.files.rooted.FileSystemRootedHandler;
import com.fenrarel.dumpster.handler.files.rooted.RootedFileHelper;
import com.fenrarel.dumpster.handler.files.rooted.RootedFolderObserver;
import com.fenrarel.dumpster.logger.Logger;
import com.torlelin.sdk.RootDetector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Watches the folders of the external storage and keeps a copy of each file as it is found or
 * written. When a file is deleted its copy moves to the trash and is recorded as a trashed item
 * (DumpsterContentProvider, with its file in FileSystemContentProvider); when a watched folder is
 * deleted, the items trashed from it become one folder item. Copies are made by parallel workers:
 * a path always goes to the same worker, so its copy, re-copies and trashing run in order. On a
 * rooted device the folders are watched by RootedFolderObserver.
 */
public class FileObserverService extends Service implements FileSystemHandler, FileScanListener, FileSystemRootedHandler {

    private static final String TAG = FileObserverService.class.getSimpleName();

    private static final int WORKERS = 3;

    /**
     * The kept copies together stay under this size; the least recently modified go first.
     */
    private static final long MAX_KEPT_BYTES = 512L * 1024 * 1024;

    /**
     * How long a trashed file waits to be joined into the item of its deleted folder.
     */
    private static final long FOLDER_JOIN_MILLIS = 60 * 1000;

    private static final int TYPE_IMAGE = 9011;
    private static final int TYPE_VIDEO = 9013;
    private static final int TYPE_AUDIO = 9015;
    private static final int TYPE_DOCUMENT = 9017;
    private static final int TYPE_OTHER = 9019;
    private static final int TYPE_APP = 9110;
    private static final int TYPE_FOLDER = 9050;

    private final Object lock = new Object();

    private final Map<String, FolderObserver> observers = new HashMap<String, FolderObserver>();
    private final Map<String, RootedFolderObserver> rootedObservers = new HashMap<String, RootedFolderObserver>();
    private WaitFolderObserver waitObserver = null;

    /** The kept copies, by original path. */
    private final Map<String, FileInfo> keptFiles = new HashMap<String, FileInfo>();
    private long keptBytes = 0;

    /** Items trashed lately, which the deletion of their folder joins into one folder item. */
    private final List<TrashedItem> recentItems = new ArrayList<TrashedItem>();

    private ExecutorService[] workers;
    private ExecutorService folderWorker;

    private File root;
    private File keepDir;
    private File trashDir;
    private boolean rooted = false;
    private boolean watching = false;

    private static class TrashedItem {
        String dir;
        long mainId;
        long size;
        long deletedDate;
        String thumbnailPath;
        long[] counts = new long[5];
    }

    @Override
    public void onCreate() {
        super.onCreate();

        keepDir = new File(getFilesDir(), "keep");
        trashDir = new File(getFilesDir(), "trash");
        keepDir.mkdirs();
        trashDir.mkdirs();

        workers = new ExecutorService[WORKERS];
        for (int i = 0; i < WORKERS; i++) {
            workers[i] = Executors.newSingleThreadExecutor();
        }
        folderWorker = Executors.newSingleThreadExecutor();

        rooted = RootDetector.isRooted() && RootedFileHelper.isAvailable(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        synchronized (lock) {
            if (!watching) {
                startWatching();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {

        synchronized (lock) {
            stopWatching();
        }
        for (ExecutorService worker : workers) {
            worker.shutdown();
        }
        folderWorker.shutdown();

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Watches the external storage, or waits for it to appear.
     */
    private void startWatching() {

        watching = true;
        root = Environment.getExternalStorageDirectory();

        if (root.isDirectory()) {

            Logger.info(this, TAG, "Watching " + root + (rooted ? " (rooted)" : ""));
            watchTree(root, false);

        } else if (null != root.getParentFile()) {

            Logger.info(this, TAG, "Waiting for " + root);
            waitObserver = new WaitFolderObserver(root.getParent(), this, root.getName());
            waitObserver.startWatching();
        }
    }

    private void stopWatching() {

        watching = false;
        for (FolderObserver observer : observers.values()) {
            observer.stopWatching();
        }
        observers.clear();
        for (RootedFolderObserver observer : rootedObservers.values()) {
            observer.stopWatching();
        }
        rootedObservers.clear();
        if (null != waitObserver) {
            waitObserver.stopWatching();
            waitObserver = null;
        }
    }

    private boolean isWatched(String path) {
        return observers.containsKey(path) || rootedObservers.containsKey(path);
    }

    /**
     * Watches the folder and the folders under it. With isNew, the files already in them (a
     * folder moved in) are kept too.
     */
    private void watchTree(File folder, boolean isNew) {

        String path = folder.getAbsolutePath();
        if (!isWatched(path)) {
            if (rooted) {
                RootedFolderObserver observer = new RootedFolderObserver(path, this);
                rootedObservers.put(path, observer);
                observer.startWatching();
            } else {
                FolderObserver observer = new FolderObserver(path, this);
                observers.put(path, observer);
                observer.startWatching();
            }
        }

        File[] children = folder.listFiles();
        if (null != children) {
            for (File child : children) {
                if (child.isDirectory()) {
                    watchTree(child, isNew);
                } else if (isNew) {
                    keepCopy(child.getAbsolutePath());
                }
            }
        }
    }

    private void unwatchTree(String path) {

        Iterator<Map.Entry<String, FolderObserver>> it = observers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, FolderObserver> entry = it.next();
            if (isUnder(entry.getKey(), path)) {
                entry.getValue().stopWatching();
                it.remove();
            }
        }
        Iterator<Map.Entry<String, RootedFolderObserver>> rit = rootedObservers.entrySet().iterator();
        while (rit.hasNext()) {
            Map.Entry<String, RootedFolderObserver> entry = rit.next();
            if (isUnder(entry.getKey(), path)) {
                entry.getValue().stopWatching();
                rit.remove();
            }
        }
    }

    private static boolean isUnder(String path, String folder) {
        return path.equals(folder) || path.startsWith(folder + "/");
    }

    /*
     * FileSystemHandler
     */

    @Override
    public void onFolderCreated(String dir, String name, boolean isNew) {

        synchronized (lock) {
            if (watching) {
                watchTree(new File(dir, name), isNew);
            }
        }
    }

    @Override
    public void onFolderDeleted(final String path) {

        Logger.debug(this, TAG, "Folder deleted [" + path + "]");

        synchronized (lock) {
            unwatchTree(path);

            if (watching && null != root && path.equals(root.getAbsolutePath())) {
                // The storage went away: wait for it to come back.
                stopWatching();
                startWatching();
            }
        }

        // The files of the folder are trashed by the workers first.
        final List<Future<?>> pending = new ArrayList<Future<?>>();
        for (ExecutorService worker : workers) {
            pending.add(worker.submit(new Runnable() {
                @Override
                public void run() {
                }
            }));
        }
        folderWorker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (Future<?> future : pending) {
                        future.get();
                    }
                    recordFolder(path);
                } catch (Exception e) {
                    Logger.error(FileObserverService.this, TAG, "Failed to record folder " + path, e);
                }
            }
        });
    }

    @Override
    public void onFileDeleted(String dir, String name) {

        final String path = dir + "/" + name;

        final boolean isFolder;
        final FileInfo info;
        synchronized (lock) {
            isFolder = isWatched(path);
            info = isFolder ? null : keptFiles.remove(path);
        }
        if (isFolder) {
            // A watched folder, reported by its parent.
            onFolderDeleted(path);
            return;
        }
        if (null == info) {
            Logger.debug(this, TAG, "No copy kept of [" + path + "]");
            return;
        }

        workers[info.getWorkerNum()].execute(new Runnable() {
            @Override
            public void run() {
                trash(path, info);
            }
        });
    }

    @Override
    public void onFileFound(String dir, String name, boolean isNew) {

        File file = new File(dir, name);
        if (file.isDirectory()) {
            onFolderCreated(dir, name, isNew);
        } else {
            keepCopy(file.getAbsolutePath());
        }
    }

    @Override
    public void onFileMovedOut(String path) {

        // Moved, not deleted: the copy is no longer needed.
        final FileInfo info;
        synchronized (lock) {
            info = keptFiles.remove(path);
            unwatchTree(path);
        }
        if (null != info) {
            workers[info.getWorkerNum()].execute(new Runnable() {
                @Override
                public void run() {
                    dropCopy(info);
                }
            });
        }
    }

    @Override
    public void onFolderMoved() {

        // A watched folder moved, so the watched paths are stale: watch again.
        synchronized (lock) {
            if (watching) {
                stopWatching();
                startWatching();
            }
        }
    }

    @Override
    public void onFileWritten(String path) {

        keepCopy(path);
    }

    @Override
    public void onFolderClosed(String path) {

        // The folder was read: keep the files it holds.
        File[] children = new File(path).listFiles();
        if (null != children) {
            for (File child : children) {
                if (child.isFile()) {
                    keepCopy(child.getAbsolutePath());
                }
            }
        }
    }

    /*
     * FileScanListener
     */

    @Override
    public void onWaitedFolderCreated(String path) {

        synchronized (lock) {
            stopWatching();
            startWatching();
        }
    }

    @Override
    public void onWatchedFolderDeleted() {

        // The folder we waited in is gone; the watchdog starts over.
        synchronized (lock) {
            stopWatching();
        }
    }

    /*
     * FileSystemRootedHandler
     */

    @Override
    public void onFolderCreated(String dir, String name) {
        onFolderCreated(dir, name, true);
    }

    @Override
    public void onFileDeleted(String path) {
        File file = new File(path);
        onFileDeleted(file.getParent(), file.getName());
    }

    @Override
    public void onFileFound(String dir, String name) {
        onFileFound(dir, name, true);
    }

    /*
     * Kept copies
     */

    private void keepCopy(final String path) {

        final FileInfo info;
        synchronized (lock) {
            FileInfo kept = keptFiles.get(path);
            if (null == kept) {
                kept = new FileInfo(path, (path.hashCode() & Integer.MAX_VALUE) % WORKERS, new File(path).lastModified());
                keptFiles.put(path, kept);
            }
            info = kept;
        }

        workers[info.getWorkerNum()].execute(new Runnable() {
            @Override
            public void run() {
                copy(path, info);
            }
        });
    }

    private File keptFile(FileInfo info) {
        File original = new File(info.getFileName());
        return new File(keepDir, Integer.toHexString(info.getFileName().hashCode()) + "_" + original.getName());
    }

    /** Runs on the file's worker. */
    private void copy(String path, FileInfo info) {

        File source = new File(path);
        if (!source.isFile()) {
            return;
        }

        long oldSize = info.isWorkerConfirmed() ? info.getFileSize() : 0;
        info.setWorkerConfirmed(false);

        try {
            copyFile(source, keptFile(info));

            long size = keptFile(info).length();
            synchronized (lock) {
                info.setFileSize(size);
                info.setLastModified(source.lastModified());
                info.setWorkerConfirmed(true);
                keptBytes += size - oldSize;
            }
            Logger.debug(this, TAG, "Kept " + info);

            evict();

        } catch (IOException e) {
            Logger.warn(this, "Failed to keep a copy of [" + path + "]: " + e);
            synchronized (lock) {
                keptBytes -= oldSize;
            }
            keptFile(info).delete();
        }
    }

    /**
     * Drops the least recently modified copies while the copies exceed MAX_KEPT_BYTES.
     */
    private void evict() {

        List<FileInfo> evicted = new ArrayList<FileInfo>();
        synchronized (lock) {
            if (keptBytes <= MAX_KEPT_BYTES) {
                return;
            }
            List<FileInfo> kept = new ArrayList<FileInfo>(keptFiles.values());
            Collections.sort(kept);
            for (FileInfo info : kept) {
                if (keptBytes <= MAX_KEPT_BYTES) {
                    break;
                }
                if (info.isWorkerConfirmed()) {
                    keptFiles.remove(info.getFileName());
                    keptBytes -= info.getFileSize();
                    evicted.add(info);
                }
            }
        }
        for (final FileInfo info : evicted) {
            workers[info.getWorkerNum()].execute(new Runnable() {
                @Override
                public void run() {
                    keptFile(info).delete();
                }
            });
        }
    }

    /** Runs on the file's worker. */
    private void dropCopy(FileInfo info) {

        keptFile(info).delete();
        synchronized (lock) {
            if (info.isWorkerConfirmed()) {
                keptBytes -= info.getFileSize();
            }
        }
    }

    private static void copyFile(File source, File target) throws IOException {

        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /*
     * Trashed items
     */

    /** Runs on the file's worker, after its copy. */
    private void trash(String path, FileInfo info) {

        if (!info.isWorkerConfirmed()) {
            Logger.debug(this, TAG, "No finished copy of [" + path + "]");
            dropCopy(info);
            return;
        }
        synchronized (lock) {
            keptBytes -= info.getFileSize();
        }

        File original = new File(path);
        long deletedDate = System.currentTimeMillis();
        File trashed = new File(trashDir, deletedDate + "_" + keptFile(info).getName());
        if (!keptFile(info).renameTo(trashed)) {
            Logger.warn(this, "Failed to move the copy of [" + path + "] to the trash");
            keptFile(info).delete();
            return;
        }

        String name = original.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot > 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        int typeCode = typeCode(extension, mimeType);
        String thumbnailPath = (typeCode == TYPE_IMAGE || typeCode == TYPE_VIDEO) ? trashed.getAbsolutePath() : null;

        TrashedItem item = new TrashedItem();
        item.dir = original.getParent();
        item.size = info.getFileSize();
        item.deletedDate = deletedDate;
        item.thumbnailPath = typeCode == TYPE_IMAGE ? thumbnailPath : null;
        item.counts[countIndex(typeCode)] = 1;

        try {
            item.mainId = insertItem(typeCode, name, item);

            ContentValues file = new ContentValues();
            file.put("main_table_id", item.mainId);
            file.put("state", 0);
            file.put("size", item.size);
            file.put("original_name", name);
            file.put("trash_path", trashed.getAbsolutePath());
            file.put("mime_type", mimeType);
            file.put("file_type_code", typeCode);
            file.put("file_extension", extension);
            file.put("preview_thumbnail_path", thumbnailPath);
            file.put("deleted_date", deletedDate);
            getContentResolver().insert(FileSystemContentProvider.CONTENT_URI, file);

            Logger.info(this, TAG, "Trashed [" + path + "] as item " + item.mainId);

            synchronized (lock) {
                recentItems.add(item);
            }

        } catch (Exception e) {
            Logger.error(this, TAG, "Failed to record [" + path + "]", e);
        }
    }

    private long insertItem(int typeCode, String displayName, TrashedItem item) {

        ContentValues values = new ContentValues();
        values.put("item_type_code", typeCode);
        values.put("state", 0);
        values.put("size", item.size);
        values.put("display_name", displayName);
        values.put("deleted_date", item.deletedDate);
        values.put("thumbnail_path", item.thumbnailPath);
        values.put("num_of_images", item.counts[0]);
        values.put("num_of_videos", item.counts[1]);
        values.put("num_of_audio", item.counts[2]);
        values.put("num_of_documents", item.counts[3]);
        values.put("num_of_other", item.counts[4]);
        values.put("num_of_undo", 0);
        Uri uri = getContentResolver().insert(DumpsterContentProvider.CONTENT_URI, values);
        return ContentUris.parseId(uri);
    }

    /**
     * Joins the items trashed lately from the folder (and the folders under it) into one folder
     * item. Runs on the folder worker.
     */
    private void recordFolder(String path) {

        long now = System.currentTimeMillis();
        List<TrashedItem> joined = new ArrayList<TrashedItem>();
        synchronized (lock) {
            Iterator<TrashedItem> it = recentItems.iterator();
            while (it.hasNext()) {
                TrashedItem item = it.next();
                if (now - item.deletedDate > FOLDER_JOIN_MILLIS) {
                    it.remove();
                } else if (isUnder(item.dir, path)) {
                    joined.add(item);
                    it.remove();
                }
            }
        }
        if (joined.isEmpty()) {
            return;
        }

        TrashedItem folder = new TrashedItem();
        folder.dir = new File(path).getParent();
        folder.deletedDate = now;
        StringBuilder ids = new StringBuilder();
        String[] idArgs = new String[joined.size()];
        for (int i = 0; i < joined.size(); i++) {
            TrashedItem item = joined.get(i);
            folder.size += item.size;
            for (int c = 0; c < folder.counts.length; c++) {
                folder.counts[c] += item.counts[c];
            }
            if (null == folder.thumbnailPath) {
                folder.thumbnailPath = item.thumbnailPath;
            }
            ids.append(i == 0 ? "?" : ", ?");
            idArgs[i] = String.valueOf(item.mainId);
        }

        try {
            folder.mainId = insertItem(TYPE_FOLDER, new File(path).getName(), folder);

            ContentValues values = new ContentValues();
            values.put("main_table_id", folder.mainId);
            String selection = "main_table_id IN (" + ids + ")";
            getContentResolver().update(FileSystemContentProvider.CONTENT_URI, values, selection, idArgs);
            getContentResolver().delete(DumpsterContentProvider.CONTENT_URI, "_id IN (" + ids + ")", idArgs);

            Logger.info(this, TAG, "Trashed folder [" + path + "] as item " + folder.mainId);

            synchronized (lock) {
                recentItems.add(folder);
            }

        } catch (Exception e) {
            Logger.error(this, TAG, "Failed to record folder [" + path + "]", e);
        }
    }

    private static int typeCode(String extension, String mimeType) {

        if ("apk".equals(extension)) {
            return TYPE_APP;
        }
        if (null != mimeType) {
            if (mimeType.startsWith("image/")) {
                return TYPE_IMAGE;
            }
            if (mimeType.startsWith("video/")) {
                return TYPE_VIDEO;
            }
            if (mimeType.startsWith("audio/")) {
                return TYPE_AUDIO;
            }
            if (mimeType.startsWith("text/") || mimeType.equals("application/pdf")
                    || mimeType.equals("application/msword") || mimeType.startsWith("application/vnd.ms-")
                    || mimeType.startsWith("application/vnd.openxmlformats-officedocument")
                    || mimeType.startsWith("application/vnd.oasis.opendocument")) {
                return TYPE_DOCUMENT;
            }
        }
        return TYPE_OTHER;
    }

    /** The num_of_* column a type counts in: images, videos, audio, documents, other. */
    private static int countIndex(int typeCode) {

        switch (typeCode) {
            case TYPE_IMAGE:
                return 0;
            case TYPE_VIDEO:
                return 1;
            case TYPE_AUDIO:
                return 2;
            case TYPE_DOCUMENT:
                return 3;
            default:
                return 4;
        }
    }
}
