package com.fenrarel.dumpster.handler.files;

import android.net.Uri;

import com.fenrarel.dumpster.DumpsterContentProvider;

/**
 * The files of the trashed items (table "files"; main_table_id is the item's _id in
 * DumpsterContentProvider, and deleting the item deletes its files). CONTENT_URI is the table,
 * CONTENT_URI/&lt;id&gt; one row; DAMAGED_FILES_URI is the same table, for the bulk updates of the
 * cloud code (retry counts, auto-clean).
 */
public class FileSystemContentProvider extends DumpsterContentProvider {

    public static final String AUTHORITY = "cn.fenrarel.dumpster.FileSystemContentProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/files");
    public static final Uri DAMAGED_FILES_URI = Uri.parse("content://" + AUTHORITY + "/damaged_files");

    @Override
    protected String getTable() {
        return FILES_TABLE;
    }

    @Override
    protected Uri[] getUris() {
        return new Uri[]{CONTENT_URI, DAMAGED_FILES_URI};
    }
}
