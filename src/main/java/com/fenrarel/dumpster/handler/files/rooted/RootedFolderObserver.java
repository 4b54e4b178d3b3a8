/*
 * Maps FileObserver events on one directory to calls on a FileSystemRootedHandler, comparing exact
 * event masks. The calls cover folder creation, deletion and moves, and file creation, deletion
 * and move-out. It has no heuristic mode and handles no close events, so those events and any
 * unmatched masks are dropped. Watching begins only after startWatching is called.
 */
package com.fenrarel.dumpster.handler.files.rooted;

import android.os.FileObserver;

public class RootedFolderObserver {

    // inotify's IN_ISDIR flag, which android.os.FileObserver does not declare.
    private static final int ISDIR = 0x40000000;

    private String path = null;
    private FileObserver observer = null;
    private FileSystemRootedHandler handler = null;

    public RootedFolderObserver(String path, FileSystemRootedHandler handler) {

        this.path = path;
        this.handler = handler;

        this.observer = new FileObserver(this.path) {

            @Override
            public void onEvent(int code, String name) {

                if (code == (FileObserver.CREATE | ISDIR) && null != name) {

                    // The handler gets the parent path and the new folder's name, with no flag
                    // argument.
                    RootedFolderObserver.this.handler.onFolderCreated(getPath(), name);

                } else if (code == FileObserver.DELETE_SELF && null == name) {

                    RootedFolderObserver.this.handler.onFolderDeleted(getPath());

                } else if (code == FileObserver.DELETE && null != name) {

                    // Unlike FolderObserver, deletion is reported with one joined path rather than
                    // a path and a name.
                    RootedFolderObserver.this.handler.onFileDeleted(getPath() + "/" + name);

                } else if ((code == FileObserver.CREATE && null != name) ||
                    (code == FileObserver.MOVED_TO && null != name)) {

                    // Created files and files moved in share this single call.
                    RootedFolderObserver.this.handler.onFileFound(getPath(), name);

                } else if (code == FileObserver.MOVED_FROM && null != name) {

                    RootedFolderObserver.this.handler.onFileMovedOut(getPath() + "/" + name);

                } else if (code == FileObserver.MOVE_SELF && null == name) {

                    RootedFolderObserver.this.handler.onFolderMoved();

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
}
