/*
 * Keeps two JSON arrays of package names in the ptia SharedPreferences: an allowed list supplied
 * from outside, and the part of it found installed on the device. refreshInstalledPackages matches
 * each allowed name against the installed applications and saves the result. It notifies
 * registered Listeners only when the list switches between empty and non-empty.
 * SdkConfig.getInstance uses that same emptiness test to choose between its two configurations.
 */
package com.privito.insights;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.privito.insights.store.ErrorReporter;
import com.privito.insights.store.Log2;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class InstalledAppsStore {
    /**
     * Static but reassigned by every constructor call, so the last store built decides which
     * preferences every instance uses.
     */
    private static SharedPreferences prefs;
    private Set listeners;
    private Context context;

    private JSONArray installedPackages;
    private JSONArray allowedPackages;

    InstalledAppsStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("ptia", Context.MODE_PRIVATE);
        listeners = new HashSet();

        // Unparsable stored JSON is reported and replaced by an empty array, so bad data never
        // makes construction fail.
        String s = prefs.getString("installed", "[]");
        try {
            installedPackages = new JSONArray(s);
        } catch (JSONException e) {
            installedPackages = new JSONArray();
            ErrorReporter.report(354, e, 495, s);
        }
        s = prefs.getString("allowed", "[]");
        try {
            allowedPackages = new JSONArray(s);
        } catch (JSONException e) {
            allowedPackages = new JSONArray();
            ErrorReporter.report(354, e, 355, s);
        }
    }

    public void saveAllowedPackages(JSONArray arr) throws StorageException {
        allowedPackages = arr;
        // commit writes synchronously, and a false result becomes a StorageException. The
        // in-memory list has already been replaced by then.
        if (!prefs.edit().putString("allowed", arr.toString())
                .commit()) {
            throw new StorageException();
        }
        Log2.info(354, 361, allowedPackages.toString());
    }

    public JSONArray refreshInstalledPackages() throws StorageException {
        boolean hadInstalled = installedPackages.length() > 0;
        Collection ai = context.getPackageManager()
                .getInstalledApplications(0);
        installedPackages = new JSONArray();
        // The whole application list is scanned again for each allowed name. A name is therefore
        // added once for each time it appears in the allowed list; with 3 names and 200 apps that
        // is 600 comparisons.
        for (int i = 0; i < allowedPackages.length(); i++) {
            for (Iterator aii = ai.iterator(); aii.hasNext(); ) {
                try {
                    ApplicationInfo info = (ApplicationInfo) aii.next();
                    if (allowedPackages.get(i).equals(info.packageName)) {
                        installedPackages.put(info.packageName);
                    }
                } catch (JSONException e) {
                    // An unreadable allowed entry adds nothing and is reported once for each
                    // application it is compared against.
                    ErrorReporter.report(354, e, 356, i, allowedPackages.toString());
                }
            }
        }
        if (!prefs.edit().putString("installed", installedPackages.toString())
                .commit()) {
            throw new StorageException();
        }
        Log2.info(354, 362, installedPackages.toString());
        boolean hasInstalled = installedPackages.length() > 0;
        // Example: going from [] to [a] logs tracking and notifies listeners, while going from [a]
        // to [a, b] notifies no one.
        if (hadInstalled != hasInstalled) {
            Log2.info(354, 497, hasInstalled ? "tracking" : "default");
            notifyListeners();
        }
        return installedPackages;
    }

    private void notifyListeners() {
        // Listeners run on the calling thread in HashSet order. Adding the same listener twice
        // keeps only one entry.
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            Listener listener = (Listener) iterator.next();
            listener.onChanged();
        }
    }

    public JSONArray getInstalledPackages() {
        return installedPackages;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

}
