/*
 * Integer-typed PrefSetting that reads and writes ints in the manager's SharedPreferences. It uses
 * key for the current value and defaultKey for the value read by getStored and written by
 * putValueTo.
 */
package com.privito.insights;

import android.content.SharedPreferences;

public class IntConfigValue extends PrefSetting<Integer> {
    final SdkConfig owner;

    public IntConfigValue(SdkConfig owner, int valueId, int defaultValue) {
        super(owner, valueId, defaultValue);
        this.owner = owner;
    }

    public Integer getStored() {
        // -1 marks a missing value, so a stored -1 also reads back as null.
        int v = manager.prefs.getInt(defaultKey, -1);
        return v == -1 ? null : v;
    }

    protected Integer parseString(String str) {
        return Integer.valueOf(str);
    }

    protected Integer readValue(Integer defaultValue) {
        return manager.prefs.getInt(key, defaultValue);
    }

    @Override
    protected void putValue(SharedPreferences.Editor editor) {
        editor.putInt(key, (Integer) value);
    }

    protected void putValueTo(SharedPreferences.Editor edit, Integer value) {
        edit.putInt(defaultKey, value);
    }
}
