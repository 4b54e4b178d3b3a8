/*
 * Immutable carrier for a single int item count, set in the constructor.
 */
package android.support.v7;

public class ItemCount {
    private int count;

    public ItemCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
