/*
 * Carries a MediaItem array and returns that same reference unchanged.
 */
package android.support.v7;

public class ItemHolder {
    private MediaItem[] items;

    public ItemHolder(MediaItem[] items) {
        this.items = items;
    }

    public MediaItem[] getItems() {
        return items;
    }
}
