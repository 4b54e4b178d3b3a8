// Stand-in for the Flurry ads SDK's targeting (com.flurry.android.ads): holds the values set.
package com.flurry.android.ads;

public class FlurryAdTargeting {
    boolean testAds;
    FlurryGender gender;
    int age;
    float latitude;
    float longitude;

    public void setEnableTestAds(boolean testAds) {
        this.testAds = testAds;
    }

    public void setGender(FlurryGender gender) {
        this.gender = gender;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setLocation(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
