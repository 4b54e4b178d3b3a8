/*
 * Watches one directory through FileObserver (inotify) and turns each raw event into a call on a
 * FileSystemHandler. Each call passes the watched path and, where the event names a child, that
 * child's name or its joined path. Event codes are tested with ==, so a branch matches only when
 * the mask equals that exact value and other combinations are ignored. Heuristic mode adds two
 * more mappings: opening a file reports it as found with a false flag, and a no-write close of the
 * directory itself reports the folder as closed.
 */
package com.fenrarel.dumpster.handler.files;

import android.os.FileObserver;

import com.fenrarel.dumpster.logger.Logger;

public class FolderObserver {

    // inotify's IN_ISDIR flag, which android.os.FileObserver does not declare.
    private static final int ISDIR = 0x40000000;
 
    private String path = null;
    private FileObserver observer = null;
    private FileSystemHandler handler = null;
    /**
     * Read on every event rather than captured, so setHeuristicMode affects later events without
     * restarting the observer.
     */
    private boolean heuristicMode = false;
    
    public FolderObserver(String path, FileSystemHandler handler) {
        
        this(path, handler, false);
    }
    
    public FolderObserver(String path, FileSystemHandler handler, final boolean heuristicMode) {

        this.path = path;
        this.handler = handler;
        this.heuristicMode = heuristicMode;
        
        // Creating the observer does not start it; no events arrive until startWatching is called.
        this.observer = new FileObserver(this.path) {

            @Override
            public void onEvent(int code, String name) {

                // A new subdirectory; name is relative to the watched path.
                if (code == (FileObserver.CREATE | ISDIR) && null != name) {
                    
                    FolderObserver.this.handler.onFolderCreated(getPath(), name, true);
                    
                } else if (code == FileObserver.DELETE_SELF && null == name) {
                    
                    // Self events carry a null name, which is why each self branch checks for
                    // null.
                    FolderObserver.this.handler.onFolderDeleted(getPath());
                    
                } else if (code == FileObserver.DELETE && null != name) {
                    
                    Logger.debug(FolderObserver.this.handler.getContext(), "FolderObserver file deleted [" + getPath() + "/" + name + "]");
                    
                    // The path and name are passed separately here, whereas the move-out and write
                    // branches pass a single joined path.
                    FolderObserver.this.handler.onFileDeleted(getPath(), name);
                    
                } else if ((code == FileObserver.CREATE && null != name) ||
                           (code == FileObserver.MOVED_TO && null != name)) {

                    // Files created in place and files moved in are both reported as found with
                    // the flag true.
                    FolderObserver.this.handler.onFileFound(getPath(), name, true);

                } else if (code == FileObserver.MOVED_FROM && null != name) {
                    
                    FolderObserver.this.handler.onFileMovedOut(getPath() + "/" + name);

                } else if (code == FileObserver.MOVE_SELF && null == name) {
                    
                    FolderObserver.this.handler.onFolderMoved();
                    
                } else if (code == FileObserver.CLOSE_WRITE && null != name) {
                    
                    // CLOSE_WRITE fires when a writer closes the file, so the handler sees the
                    // file after its content has been written.
                    FolderObserver.this.handler.onFileWritten(getPath() + "/" + name);
                    
                } else {
                    
                    /*
                     * Handle events in heuristic mode
                     */
                    
                    if (FolderObserver.this.heuristicMode) {
                        
                        if (code == FileObserver.OPEN && null != name) {

                            // Merely opening an existing file reports it as found, with the flag
                            // false to tell it apart from creation.
                            FolderObserver.this.handler.onFileFound(getPath(), name, false);

                        } else if (code == (FileObserver.CLOSE_NOWRITE | ISDIR) && null == name) {
                            
                            // Matches the watched directory itself being closed after a read, such
                            // as a listing, because the name is null and the ISDIR bit is set.
                            FolderObserver.this.handler.onFolderClosed(getPath());
                        }
                    }
                }
            }
        };
    }
    
    public String getPath() {
        return path;
    }
    
    public void startWatching() {
        
        observer.startWatching();
    }
    
    public void stopWatching() {

        observer.stopWatching();
    }
    
    public void setHeuristicMode(boolean heuristicMode) {
        
        this.heuristicMode = heuristicMode;
    }
}
