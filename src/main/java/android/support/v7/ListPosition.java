/*
 * Immutable int position plus an itemsPosition flag, both set by a constructor and read through
 * getters.
 */
package android.support.v7;

/**
 * List position entity.
 */
public class ListPosition {
    private int position;
    private boolean itemsPosition;

    public ListPosition(int position, boolean itemsPosition) {
        this.position = position;
        this.itemsPosition = itemsPosition;
    }

    /**
     * The one-argument form sets itemsPosition to false.
     */
    public ListPosition(int position) {
        this.position = position;
        this.itemsPosition = false;
    }

    public int getPosition() {
        return position;
    }

    public boolean isItemsPosition() {
        return itemsPosition;
    }
}
