/*
 * Immutable adapter entry: either a single item with an id, type and state, or a group whose child
 * ids and child states are held in two arrays.
 */
package android.support.v7;

/**
 * Adapter item: a single entry, or a group of entries with their own ids and states.
 */
public class MediaItem {
    private long mainId;
    private int mainType;
    private long[] itemIds;
    private int state = -1;
    private int[] itemStates;

    /**
     * Leaves itemIds and itemStates null, so hasItems returns false for entries built this way.
     */
    public MediaItem(long mainId, int mainType, int state) {
        this.mainId = mainId;
        this.mainType = mainType;
        this.state = state;
    }

    public MediaItem(long mainId, int mainType, long[] itemIds, int state, int[] itemStates) {
        this.mainId = mainId;
        this.mainType = mainType;
        this.itemIds = itemIds;
        this.state = state;
        this.itemStates = itemStates;
    }

    public long getMainId() {
        return mainId;
    }

    public int getMainType() {
        return mainType;
    }

    public long[] getItemIds() {
        return itemIds;
    }

    public int[] getItemStates() {
        return itemStates;
    }

    public int getState() {
        return state;
    }

    /**
     * True only when mainType equals 9050 and itemIds is non-null with at least one element; an
     * empty array gives false.
     */
    public boolean hasItems() {
        return mainType == 9050 && itemIds != null && itemIds.length > 0;
    }
}
