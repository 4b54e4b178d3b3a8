/*
 * Maps each subscription plan, regular or legacy and monthly or yearly, to its store SKU. Each
 * constant passes a legacy flag and a Calendar field constant as its duration. The constructor
 * derives the SKU through buildSku, and forParams goes the other way, from the same two values to
 * a constant.
 */
package android.support.v7;

import java.util.Calendar;

/**
 * Available subscriptions, each mapped to its SKU:
 * <ul>
 * <li>[dumpster_premium_v2_monthly], [dumpster_premium_v2_yearly]</li>
 * <li>legacy: [dumpster_premium_special_v2_monthly], [dumpster_premium_special_v2_yearly]</li>
 * </ul>
 */
public enum SubscriptionType {
    /**
     * Duration 2 is Calendar.MONTH and 1 is Calendar.YEAR, the only two values buildSku accepts.
     */
    MONTHLY(false, 2),
    YEARLY(false, 1),
    LEGACY_MONTHLY(true, 2),
    LEGACY_YEARLY(true, 1);

    private String sku;
    private int duration;
    private boolean legacy;

    SubscriptionType(boolean legacy, int duration) {
        this.duration = duration;
        this.legacy = legacy;
        this.sku = buildSku(legacy, duration);
    }

    private static String buildSku(boolean legacy, int duration) {
        String sku = null;
        if (!legacy) {
            if (duration == Calendar.MONTH) {
                sku = "dumpster_premium_v2_monthly";
            } else if (duration == Calendar.YEAR) {
                sku = "dumpster_premium_v2_yearly";
            }

        } else {
            if (duration == Calendar.MONTH) {
                sku = "dumpster_premium_special_v2_monthly";
            } else if (duration == Calendar.YEAR) {
                sku = "dumpster_premium_special_v2_yearly";
            }
        }

        // Any other duration leaves sku null and throws; in an enum constructor this would make
        // the whole enum fail to load.
        if (sku == null) {
            throw new IllegalArgumentException("Invalid subscriptionType args: legacy [" + legacy + "], duration [" + duration + "]");
        }

        return sku;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Mirrors the branches of buildSku, so the two must change together. For example,
     * forParams(true, Calendar.YEAR) returns LEGACY_YEARLY, and forParams(false,
     * Calendar.DAY_OF_MONTH) throws IllegalArgumentException.
     */
    public static SubscriptionType forParams(boolean legacy, int duration) {
        SubscriptionType subscriptionType = null;

        if (!legacy) {
            if (duration == Calendar.MONTH) {
                subscriptionType = MONTHLY;
            } else if (duration == Calendar.YEAR) {
                subscriptionType = YEARLY;
            }

        } else {
            if (duration == Calendar.MONTH) {
                subscriptionType = LEGACY_MONTHLY;
            } else if (duration == Calendar.YEAR) {
                subscriptionType = LEGACY_YEARLY;
            }
        }

        if (subscriptionType == null) {
            throw new IllegalArgumentException("Invalid subscriptionType args: legacy [" + legacy + "], duration [" + duration + "]");
        }

        return subscriptionType;
    }
}
