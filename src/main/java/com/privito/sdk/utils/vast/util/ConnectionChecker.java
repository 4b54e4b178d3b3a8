/*
 * Reports whether the device has a connected network by asking ConnectivityManager about Wi-Fi,
 * then mobile, then the active network, and logs each outcome through VASTLog.
 */
package com.privito.sdk.utils.vast.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChecker {

    private static final String tag = ConnectionChecker.class.getName();

    /**
     * Verify if the device has Internet connection
     * @param context needed to get device services
     * @return true if connected
     */
    public static boolean hasInternetConnection(Context context) {
        // Stays false unless one of the three checks below finds a connected network; each success
        // returns at once, so the later checks are skipped.
        boolean connected = false;

        VASTLog.d(tag, "Testing connectivity:");

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Wifi
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            connected = true;
            VASTLog.d(tag, "Connected to Internet");
            return connected;
        }

        // Mobile network
        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            connected = true;
            VASTLog.d(tag, "Connected to Internet");
            return connected;
        }

        //Active network
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Catches connected networks of other types, such as Ethernet, that the Wi-Fi and mobile
        // checks do not cover.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            connected = true;
            VASTLog.d(tag, "Connected to Internet");
            return connected;
        }
        VASTLog.d(tag, "No Internet connection");
        return connected;
    }
}
