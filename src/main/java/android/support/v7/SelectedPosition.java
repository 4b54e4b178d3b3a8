/*
 * Immutable carrier for a single selected position index, stored as an int.
 */
package android.support.v7;

public class SelectedPosition {
    private int position;

    public SelectedPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
