// Stand-in for the InMobi SDK's entry point (com.inmobi.sdk): holds the account and targeting set.
package com.inmobi.sdk;

import android.content.Context;
import android.location.Location;

public class InMobiSdk {
    static String accountId;
    static Gender gender;
    static int age;
    static Location location;

    public enum Gender {
        MALE, FEMALE
    }

    public static void init(Context context, String account) {
        accountId = account;
    }

    public static void setGender(Gender g) {
        gender = g;
    }

    public static void setAge(int a) {
        age = a;
    }

    public static void setLocation(Location l) {
        location = l;
    }
}
