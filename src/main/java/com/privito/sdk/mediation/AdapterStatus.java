/*
 * Load outcomes an adapter reports. Parsing by name ignores case and returns null when nothing
 * matches ("ok" gives OK), while parsing by ordinal accepts only 0 to 2 and otherwise throws.
 */
package com.privito.sdk.mediation;

public enum AdapterStatus {
    OK,
    EMPTY,
    ERROR;

    public static AdapterStatus parse(final String response) {
        for (AdapterStatus status : AdapterStatus.values()) {
            if (status.name().equalsIgnoreCase(response)) {
                return status;
            }
        }
        return null;
    }

    public static AdapterStatus parse(final int ordinal) {
        for (AdapterStatus status : AdapterStatus.values()) {
            if (status.ordinal() == ordinal) {
                return status;
            }
        }

        throw new IllegalArgumentException("Invalid AdapterStatus: <" + ordinal + ">");
    }
}
