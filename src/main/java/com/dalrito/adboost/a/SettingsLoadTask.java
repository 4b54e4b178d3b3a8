/*
 * Reads the stored targeting settings on a background thread through
 * TargetingDatabase.loadSettings and installs the result in AdSettingsHolder, which keeps the
 * database query off the calling thread.
 */
package com.dalrito.adboost.a;

import android.content.Context;
import android.os.AsyncTask;

/**
 * <p> Loads the stored targeting settings in the background.
 *
 */
final class SettingsLoadTask extends AsyncTask<Void, Void, Void> {

    final Context appContext;

    SettingsLoadTask(Context context) {
        super();

        this.appContext = context;
    }

    @Override
    protected Void doInBackground(Void... params) {

        TargetingDatabase db = TargetingDatabase.getInstance(appContext);
        AdSettingsHolder.setSettings(db.loadSettings());

        return null;
    }
}
