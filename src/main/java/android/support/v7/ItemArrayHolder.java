/*
 * Carries a MediaItem array; getItems returns the same array reference, not a copy.
 */
package android.support.v7;

public class ItemArrayHolder {
    private MediaItem[] items;

    public ItemArrayHolder(MediaItem[] items) {
        this.items = items;
    }

    public MediaItem[] getItems() {
        return items;
    }
}
