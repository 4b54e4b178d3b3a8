package com.fenrarel.dumpster.handler.files;

import android.content.Context;

/**
 * Receives the events of a FolderObserver. Paths are passed as FolderObserver passes them: a
 * folder and a name, or the joined path.
 */
public interface FileSystemHandler {

    void onFolderCreated(String dir, String name, boolean isNew);

    void onFolderDeleted(String path);

    void onFileDeleted(String dir, String name);

    void onFileFound(String dir, String name, boolean isNew);

    void onFileMovedOut(String path);

    void onFolderMoved();

    void onFileWritten(String path);

    void onFolderClosed(String path);

    Context getContext();
}
