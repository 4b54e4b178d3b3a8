// Stand-in for the StartApp SDK's request preferences (com.startapp.android.publish.model).
package com.startapp.android.publish.model;

import com.startapp.android.publish.SDKAdPreferences;

public class AdPreferences {
    boolean testMode;
    SDKAdPreferences.Gender gender;
    int age;
    double latitude;
    double longitude;

    public AdPreferences setTestMode(boolean testMode) {
        this.testMode = testMode;
        return this;
    }

    public AdPreferences setGender(SDKAdPreferences.Gender gender) {
        this.gender = gender;
        return this;
    }

    public AdPreferences setAge(int age) {
        this.age = age;
        return this;
    }

    public AdPreferences setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public AdPreferences setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }
}
