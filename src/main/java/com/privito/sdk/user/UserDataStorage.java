package com.privito.sdk.user;

import com.privito.sdk.mediation.Gender;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;

/**
 * Holds the user data set by the app (UI thread) and hands out snapshots to the request threads.
 */
public final class UserDataStorage {

    private static final UserDataStorage instance = new UserDataStorage();

    private UserData userData = new UserData(null, null, null);

    private UserDataStorage() {
    }

    public static UserDataStorage getInstance() {
        return instance;
    }

    public synchronized UserData getUserData() {
        return userData;
    }

    public synchronized void setUserBirthday(Date birthday) {
        userData = new UserData(birthday, userData.getGender(), userData.getInterests());
    }

    public synchronized void setUserGender(Gender gender) {
        userData = new UserData(userData.getBirthday(), gender, userData.getInterests());
    }

    public synchronized void setUserInterests(Collection<String> interests) {
        userData = new UserData(userData.getBirthday(), userData.getGender(),
                interests == null ? null : new LinkedHashSet<>(interests));
    }
}
