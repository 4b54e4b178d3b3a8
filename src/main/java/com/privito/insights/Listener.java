/*
 * Single-callback interface; InstalledAppsStore calls it when its installed list switches between
 * empty and non-empty.
 */
package com.privito.insights;

public interface Listener {
    public void onChanged();
}
