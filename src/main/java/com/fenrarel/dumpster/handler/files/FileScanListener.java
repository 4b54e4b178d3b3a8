package com.fenrarel.dumpster.handler.files;

/**
 * Receives the events of a WaitFolderObserver.
 */
public interface FileScanListener {

    void onWaitedFolderCreated(String path);

    void onWatchedFolderDeleted();
}
