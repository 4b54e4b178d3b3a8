/*
 * Three response outcomes, parsed either from a name ignoring case, which yields null when
 * unmatched, or from an ordinal, which throws for any value outside 0 to 2.
 */
package com.privito.sdk.mediation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public enum ResponseStatus {
    OK,
    EMPTY,
    ERROR;

    public static @Nullable ResponseStatus parse(final @NonNull String str) {
        for (final ResponseStatus type : values()) {
            if (type.name().equalsIgnoreCase(str)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Relies on declaration order: 0 is OK, 1 is EMPTY and 2 is ERROR.
     */
    public static ResponseStatus parse(final int value) {
        for (final ResponseStatus type : values()) {
            if (type.ordinal() == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("Invalid ResponseStatus: <" + value + '>');
    }
}
