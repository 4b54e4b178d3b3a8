/*
 * Binds the scheduled flow to the Wi-Fi pending, cooldown and retry events, with updateInterval as
 * the retry interval. Availability comes from ConnectivityManager's Wi-Fi network state. A
 * broadcast matches when its network info reports connected.
 */
package com.privito.insights.trigger;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.privito.insights.ReferrerSource;
import com.privito.insights.SdkConfig;

/**
 * Implementation of {@link TriggerReceiver} that listens for Wi-Fi state changes.
 */
public class WifiReceiver extends ScheduledReceiver {

    public WifiReceiver(Context context, EventListener listener) {
        super(context, listener, ReferrerSource.WIFI_PENDING, ReferrerSource.WIFI_COOLDOWN, ReferrerSource.WIFI_RETRY, SdkConfig.getInstance().updateInterval);
    }

    @Override
    public int getEventType() {
        return 6;
    }

    @Override
    protected boolean matchesIntent(boolean blocked, Intent intent) {
        boolean isTarget;
        // A null intent comes from retry handling, so the current state is checked instead; the
        // blocked flag is not consulted.
        if (intent == null) {
            isTarget = this.isAvailable();
        } else {
            isTarget = isConnectedIntent(intent);
        }

        return isTarget;
    }

    @Override
    protected IntentFilter createFilter() {
        return new IntentFilter("android.net.wifi.STATE_CHANGE");
    }

    @Override
    public boolean isAvailable() {
        boolean connected;
        // A permission check result other than 0 (granted) makes the receiver count as available,
        // so sending and retries go ahead without a connectivity query.
        if (this.context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", this.context.getPackageName()) != 0) {
            connected = true;
        } else {
            ConnectivityManager mgr = (ConnectivityManager) this.context.getSystemService("connectivity");
            // Type 1 is ConnectivityManager.TYPE_WIFI; a missing network info counts as
            // disconnected.
            NetworkInfo info = mgr.getNetworkInfo(1);
            connected = info != null && info.isConnected();
        }

        return connected;
    }

    private static boolean isConnectedIntent(Intent intent) {
        NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
        // A missing networkInfo extra counts as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

}
