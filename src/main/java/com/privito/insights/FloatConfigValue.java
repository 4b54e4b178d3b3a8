/*
 * Float-typed PrefSetting that reads and writes floats in the manager's SharedPreferences. It uses
 * key for the current value and defaultKey for the value read by getStored and written by
 * putValueTo.
 */
package com.privito.insights;

import android.content.SharedPreferences;

public class FloatConfigValue extends PrefSetting<Float> {
    final SdkConfig owner;

    public FloatConfigValue(SdkConfig owner, int valueId, float defaultValue) {
        super(owner, valueId, defaultValue);
        this.owner = owner;
    }

    public Float getStored() {
        // -1 marks a missing value, so a stored -1 also reads back as null.
        float v = manager.prefs.getFloat(defaultKey, -1);
        return v == -1 ? null : v;
    }

    protected Float parseString(String str) {
        return Float.valueOf(str);
    }

    protected Float readValue(Float defaultValue) {
        return manager.prefs.getFloat(key, defaultValue);
    }

    @Override
    protected void putValue(SharedPreferences.Editor editor) {
        editor.putFloat(key, (Float) value);
    }

    protected void putValueTo(SharedPreferences.Editor edit, Float value) {
        edit.putFloat(defaultKey, value);
    }
}
