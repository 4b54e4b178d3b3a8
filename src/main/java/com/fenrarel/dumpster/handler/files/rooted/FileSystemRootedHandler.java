package com.fenrarel.dumpster.handler.files.rooted;

/**
 * Receives the events of a RootedFolderObserver.
 */
public interface FileSystemRootedHandler {

    void onFolderCreated(String dir, String name);

    void onFolderDeleted(String path);

    void onFileDeleted(String path);

    void onFileFound(String dir, String name);

    void onFileMovedOut(String path);

    void onFolderMoved();
}
