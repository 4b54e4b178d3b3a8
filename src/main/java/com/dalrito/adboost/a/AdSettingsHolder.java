/*
 * Publishes the current AdSettings2 through a volatile static, so a replacement written on another
 * thread by SettingsLoadTask or TargetingDatabase.saveSettings is seen by later getSettings calls.
 * Until then, the settings are disabled, with no gender or age.
 */
package com.dalrito.adboost.a;

import android.content.Context;

/**
 * <p> Holds the current targeting settings.
 *
 */
public class AdSettingsHolder {

    static volatile AdSettings2 settings = new AdSettings2(false, null, null);

    public static AdSettings2 getSettings() {
        return settings;
    }

    public static void loadSettings(Context context) {
        new SettingsLoadTask(context).execute();
    }

    static void setSettings(AdSettings2 settings) {
        AdSettingsHolder.settings = settings;
    }
}
