/*
 * Immutable pair of an int position and an itemsPosition flag, both fixed at construction and
 * returned by getters without any checks.
 */
package android.support.v7;

/**
 * Selected item info entity.
 */
public class ItemPosition {
    private int position;
    private boolean itemsPosition;

    public ItemPosition(int position, boolean itemsPosition) {
        this.position = position;
        this.itemsPosition = itemsPosition;
    }

    public int getPosition() {
        return position;
    }

    public boolean isItemsPosition() {
        return itemsPosition;
    }
}
