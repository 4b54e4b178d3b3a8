package com.privito.sdk.user;

import com.privito.sdk.mediation.Gender;

import java.util.Collections;
import java.util.Date;
import java.util.Set;

/**
 * Immutable snapshot of the user data set through Privito, safe to read on the handler thread.
 */
public final class UserData implements UserDataInterface {

    private final Date birthday;
    private final Gender gender;
    private final Set<String> interests;

    UserData(Date birthday, Gender gender, Set<String> interests) {
        this.birthday = birthday == null ? null : new Date(birthday.getTime());
        this.gender = gender;
        this.interests = interests == null ? Collections.<String>emptySet() : Collections.unmodifiableSet(interests);
    }

    @Override
    public Date getBirthday() {
        return birthday == null ? null : new Date(birthday.getTime());
    }

    @Override
    public Gender getGender() {
        return gender;
    }

    @Override
    public Set<String> getInterests() {
        return interests;
    }

    public boolean hasBirthday() {
        return birthday != null;
    }

    public boolean hasGender() {
        return gender != null;
    }

    public boolean hasInterests() {
        return !interests.isEmpty();
    }

    public boolean isEmpty() {
        return !hasBirthday() && !hasGender() && !hasInterests();
    }
}
