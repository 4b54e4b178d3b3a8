package com.privito.sdk.user;

import com.privito.sdk.mediation.Gender;

import java.util.Date;
import java.util.Set;

/**
 * User targeting data handed to mediation adapters.
 */
public interface UserDataInterface {

    Date getBirthday();

    Gender getGender();

    Set<String> getInterests();
}
