/*
 * Ad formats; MediationAdapterRegistry picks the adapter builder from this value.
 */
package com.privito.sdk.consts;

public enum BannerType {
    STANDARD,
    FULLSCREEN,
    VIDEO,
    NATIVE
}
