package com.fenrarel.dumpster.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.fenrarel.dumpster.DumpsterContentProvider;
import com.fenrarel.dumpster.handler.cloud.CloudHandler;
import com.fenrarel.dumpster.handler.files.FileSystemContentProvider;
import com.fenrarel.dumpster.logger.Logger;
import com.fenrarel.dumpster.preferences.Preferences;

import java.io.File;

/**
 * Fired daily by AlarmScheduler: removes the trashed items deleted more than the auto-clean days
 * ago (Preferences; "360" = never) with their kept copies, then lets CloudHandler clean the items
 * on the cloud. Only items in no other state (null or 0) are removed here: the others are being
 * restored or are (on their way) on the cloud, which CloudHandler cleans.
 */
public class AutoCleanReceiver extends BroadcastReceiver {

    private static final String TAG = AutoCleanReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        String autoCleanDaysPrefs = Preferences.getAutoCleanDays(context);

        if (!"360".equals(autoCleanDaysPrefs)) {
            long daysToClean = 0L;

            try {
                daysToClean = Integer.parseInt(autoCleanDaysPrefs);
            } catch (Exception ex) {
                // Do nothing
            }

            Logger.debug(context, "local autoClean started [" + daysToClean + "] days");
            if (daysToClean > 0) {
                long deletedTimeThreshold = System.currentTimeMillis() - (24L * 60 * 60 * 1000 * daysToClean);
                clean(context, deletedTimeThreshold);
            }
        }

        CloudHandler.autoClean(context);
    }

    private static void clean(Context context, long deletedTimeThreshold) {

        Cursor items = null;
        try {
            items = context.getContentResolver().query(DumpsterContentProvider.CONTENT_URI, new String[]{"_id"},
                    "deleted_date < ? AND (state IS NULL OR state = ?)",
                    new String[]{Long.toString(deletedTimeThreshold), Integer.toString(0)}, null);

            while (items != null && items.moveToNext()) {
                String itemId = Long.toString(items.getLong(0));

                Cursor files = context.getContentResolver().query(FileSystemContentProvider.CONTENT_URI,
                        new String[]{"trash_path"}, "main_table_id = ?", new String[]{itemId}, null);
                try {
                    while (files != null && files.moveToNext()) {
                        if (!files.isNull(0)) {
                            new File(files.getString(0)).delete();
                        }
                    }
                } finally {
                    if (files != null) {
                        files.close();
                    }
                }

                // The item's files rows go with it.
                context.getContentResolver().delete(DumpsterContentProvider.CONTENT_URI, "_id = ?", new String[]{itemId});
                Logger.debug(context, TAG, "autoClean removed item " + itemId);
            }
        } catch (Exception ex) {
            Logger.error(context, TAG, "autoClean failed", ex);
        } finally {
            if (items != null) {
                items.close();
            }
        }
    }
}
