/*
 * Long-typed PrefSetting that reads and writes longs in the manager's SharedPreferences. It uses
 * key for the current value and defaultKey for the value read by getStored and written by
 * putValueTo.
 */
package com.privito.insights;

import android.content.SharedPreferences;

public class LongConfigValue extends PrefSetting<Long> {
    final SdkConfig owner;


    public LongConfigValue(SdkConfig owner, int valueId, long defaultValue) {
        super(owner, valueId, defaultValue);
        this.owner = owner;
    }

    /**
     * Lets int literals such as 86400000 be passed without an L suffix; they are widened to long.
     */
    public LongConfigValue(SdkConfig owner, int valueId, int defaultValue) {
        this(owner, valueId, (long) defaultValue);
    }

    public Long getStored() {
        // -1 marks a missing value here too.
        long v = manager.prefs.getLong(defaultKey, -1);
        return v == -1 ? null : v;
    }

    protected Long parseString(String str) {
        return Long.valueOf(str);
    }

    protected Long readValue(Long defaultValue) {
        return manager.prefs.getLong(key, defaultValue);
    }

    @Override
    protected void putValue(SharedPreferences.Editor editor) {
        editor.putLong(key, (long) value);
    }

    protected void putValueTo(SharedPreferences.Editor edit, Long value) {
        edit.putLong(defaultKey, value);
    }
}
