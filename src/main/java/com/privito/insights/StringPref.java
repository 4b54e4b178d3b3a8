/*
 * Specializes PrefSetting for strings. The current value lives under the numeric key and the last
 * default under the "_def" key, and parsing returns the string unchanged.
 */
package com.privito.insights;

import android.content.SharedPreferences;

public class StringPref extends PrefSetting {

    @Override
    protected Object readValue(Object defaultValue) {
        return readString((String) defaultValue);
    }

    @Override
    protected void putValueTo(SharedPreferences.Editor editor, Object value) {
        putString(editor, (String) value);
    }

    @Override
    protected Object parseString(String v) {
        return fromString(v);
    }

    @Override
    public Object getStored() {
        return getStoredString();
    }

    public StringPref(SdkConfig careAboutMe, int key, String defaultValue) {
        super(careAboutMe, key, defaultValue);
    }

    public String getStoredString() {
        // Null when no default has been saved, which makes writeIfChanged in PrefSetting write
        // one.
        return this.manager.prefs.getString(this.defaultKey, (String) null);
    }

    protected String fromString(String str) {
        return str;
    }

    protected String readString(String defaultValue) {
        // Falls back to the supplied default when the key has no stored value.
        return this.manager.prefs.getString(this.key, defaultValue);
    }

    @Override
    protected void putValue(SharedPreferences.Editor editor) {
        editor.putString(this.key, (String) this.value);
    }

    protected void putString(SharedPreferences.Editor editor, String value) {
        editor.putString(this.defaultKey, value);
    }
}
