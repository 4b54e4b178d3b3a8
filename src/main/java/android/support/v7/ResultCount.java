/*
 * Immutable carrier for one int result count, set in the constructor.
 */
package android.support.v7;

public class ResultCount {
    private int count;

    public ResultCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
