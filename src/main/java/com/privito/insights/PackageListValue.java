/*
 * String setting holding a JSON array of package names that keeps the owner's excluded-package set
 * in step with each write.
 */
package com.privito.insights;

import android.content.SharedPreferences;

import com.privito.insights.store.ErrorReporter;

import org.json.JSONArray;
import org.json.JSONException;

class PackageListValue extends StringPref {
    final SdkConfig owner;

    PackageListValue(SdkConfig owner, int valueId, String defaultValue) {
        super(owner, valueId, defaultValue);
        this.owner = owner;
    }

    @Override
    protected void putValue(SharedPreferences.Editor edit) {
        // Writes first, then rebuilds the owner's set from the new JSON. Bad JSON is reported and
        // the old set is kept.
        super.putValue(edit);
        try {
            owner.parseExcludedPackages(new JSONArray((String) value));
        } catch (JSONException e) {
            ErrorReporter.report(owner.sdkId, e, 353, "[352]");
        }
    }
}
