// Stand-in for the AppLovin SDK's targeting data (com.applovin.sdk): holds the values set.
package com.applovin.sdk;

import android.location.Location;

public class AppLovinTargetingData {
    char gender;
    Location location;
    int birthYear;

    public void setGender(char gender) {
        this.gender = gender;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }
}
