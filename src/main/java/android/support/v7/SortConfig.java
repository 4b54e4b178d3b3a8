/*
 * Wraps one SortOrder value chosen from date, size, type or name.
 */
package android.support.v7;

public class SortConfig {
    private SortOrder order;

    public SortConfig(SortOrder order) {
        this.order = order;
    }

    public SortOrder getOrder() {
        return order;
    }

    /**
     * Enum values defining sort modes.
     */
    public enum SortOrder {
        /**
         * Reordering these constants changes their ordinal() values.
         */
        DATE, SIZE, TYPE, NAME
    }
}
