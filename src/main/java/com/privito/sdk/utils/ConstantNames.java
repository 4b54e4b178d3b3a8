/*
 * Turns integer visibility and orientation codes into readable labels. Each method is a standalone
 * switch that returns "UNKNOWN" for any value it does not match.
 */
package com.privito.sdk.utils;

import android.view.View;

public final class ConstantNames {

    public static String visibilityName(int visibility)
    {
        switch (visibility)
        {
            case View.VISIBLE:
                return "VISIBLE";
            case View.INVISIBLE:
                return "INVISIBLE";
            case View.GONE:
                return "GONE";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Matches the raw integers -1, 0 and 1 rather than named constants, so any other value, such
     * as 2, yields "UNKNOWN".
     */
    public static String orientationName(int orientation)
    {
        switch (orientation) {
            case -1:
                return "UNSPECIFIED";
            case 0:
                return "LANDSCAPE";
            case 1:
                return "PORTRAIT";
            default:
                return "UNKNOWN";
        }
    }
}
