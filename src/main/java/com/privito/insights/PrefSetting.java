/*
 * Holds one typed setting whose current value is loaded from SharedPreferences under a key formed
 * from its numeric id. A second key ending in "_def" holds the last default supplied. The
 * constructor registers the setting in the manager's valuesById map, reads the current value, and
 * stores the default if it differs from what is saved. setValue persists a change, reports it
 * through ErrorReporter and then runs each registered listener in insertion order. Subclasses
 * supply the typed read, write and parse steps used by these paths.
 */
package com.privito.insights;

import android.content.SharedPreferences;
import android.support.v7.aj;

import com.privito.insights.store.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration setting backed by {@link SharedPreferences}.
 * <p/>
 * Current value is kept in memory and written to the preferences when it changes.
 */
public abstract class PrefSetting<T> implements aj {

    final SdkConfig manager;
    private final int settingId;
    protected final String key;
    protected final String defaultKey;
    protected T value;
    private final List listeners;

    PrefSetting(SdkConfig manager, int settingId, T defaultValue) {
        this.manager = manager;
        // A duplicate id is reported with code 207, but the new setting still replaces the earlier
        // map entry.
        if (manager.valuesById.get(settingId) != null) {
            ErrorReporter.report(manager.sdkId, 207, new Object[]{ Integer.valueOf(settingId)});
        }
        manager.valuesById.put(settingId, this);

        this.settingId = settingId;
        this.key = Integer.toString(settingId);
        this.defaultKey = Integer.toString(settingId) + "_def";
        // readValue runs after key is set, because subclasses read the stored value under that
        // key.
        this.value = readValue(defaultValue);
        this.listeners = new ArrayList();

        // Saves the constructor's default under defaultKey; a StorageException from the commit is
        // dropped, so construction continues.
        try {
            writeIfChanged(defaultValue);
        } catch (StorageException e) {
            // ignore exception
        }
    }

    public void addListener(ThrowingTask listener) {
        this.listeners.add(listener);
    }

    public boolean removeListener(ThrowingTask listener) {
        return this.listeners.remove(listener);
    }

    @Override
    public T a() {
        return value;
    }

    public void resetToDefault() throws StorageException {
        // Goes through setValue, so a differing stored default is persisted as the current value
        // and listeners run.
        setValue(getStored());
    }

    private void writeIfChanged(T newValue) throws StorageException {
        Object prevDefault = getStored();
        // Writes only when no default is stored yet or the stored one differs, so passing the same
        // default on each start skips the commit.
        if (prevDefault == null || !prevDefault.equals(newValue)) {
            SharedPreferences.Editor writer = this.manager.prefs.edit();
            putValueTo(writer, newValue);
            if (!writer.commit()) {
                throw new StorageException();
            }
        }
    }

    static void setFromString(PrefSetting setting, String str) throws StorageException {
        setting.setValue(setting.parseString(str));
    }

    protected void setValue(T newValue) throws StorageException {
        if (!value.equals(newValue)) {
            // The in-memory value is replaced before the commit, so a failed commit throws with
            // the new value kept and no listeners run.
            value = newValue;
            SharedPreferences.Editor writer = this.manager.prefs.edit();
            putValue(writer);
            if (!writer.commit()) {
                throw new StorageException();
            }
            ErrorReporter.report(manager.sdkId, 41, new Object[]{ '[' + key + ']', newValue.toString()});

            // Listeners run only after a successful commit and the change report.
            for (Object listener1 : this.listeners) {
                ThrowingTask listener = (ThrowingTask) listener1;
                listener.run();
            }
        }
    }

    protected abstract T readValue(T defaultValue);

    protected abstract void putValue(SharedPreferences.Editor editor);

    protected abstract void putValueTo(SharedPreferences.Editor editor, T value);

    protected abstract T parseString(String value);

    public abstract T getStored();

}
