/*
 * Watches a parent directory until a subdirectory with the expected name is created, then reports
 * that subdirectory's full path to a FileScanListener. It also reports when the watched directory
 * itself is deleted. It keeps watching after either event until stopWatching is called, and it
 * ignores all other events.
 */
package com.fenrarel.dumpster.handler.files;

import android.os.FileObserver;

public class WaitFolderObserver {

    // inotify's IN_ISDIR flag, which android.os.FileObserver does not declare.
    private static final int ISDIR = 0x40000000;
 
    private String path = null;
    private String waitFolderName = null;
    private FileObserver observer = null;
    private FileScanListener scanListener = null;
    
    public WaitFolderObserver(String path, FileScanListener scanListener, String waitForFolderName) {
        
        this.path = path;
        this.scanListener = scanListener;
        this.waitFolderName = waitForFolderName;
        
        this.observer = new FileObserver(this.path) {

            @Override
            public void onEvent(int code, String name) {

                // The name must match exactly and case-sensitively; with path "/data" and name
                // "logs", the listener receives "/data/logs".
                if (code == (FileObserver.CREATE | ISDIR) && 
                    null != name && name.equals(waitFolderName)) {
                    
                    WaitFolderObserver.this.scanListener.onWaitedFolderCreated(WaitFolderObserver.this.path + "/" + waitFolderName);

                } else if (code == FileObserver.DELETE_SELF && null == name) {
                    
                    WaitFolderObserver.this.scanListener.onWatchedFolderDeleted();
                }
            }
        };
    }
    
    public void startWatching() {
        
        observer.startWatching();
    }
    
    public void stopWatching() {

        observer.stopWatching();
    }
}
