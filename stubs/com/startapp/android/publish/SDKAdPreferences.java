// Stand-in for the StartApp SDK's user preferences (com.startapp.android.publish).
package com.startapp.android.publish;

public class SDKAdPreferences {
    public enum Gender {
        MALE, FEMALE
    }
}
