/*
 * Forwards the availability check and the extension count to FileCache without adding logic of its
 * own.
 */
package com.fenrarel.dumpster.handler.files.rooted;

import android.content.Context;

import com.fenrarel.dumpster.handler.files.FileCache;

public class RootedFileHelper {

    public static boolean isAvailable(final Context context) {

        return FileCache.isAvailable(context);
    }

    public static int countFilesWithExtension(Context context, String fileExt) {

        return FileCache.countFilesWithExtension(context, fileExt);
    }
}
