package com.privito.sdk.mediation;

/**
 * The user's gender for ad targeting; sent to the server by name.
 */
public enum Gender {
    MALE,
    FEMALE
}
