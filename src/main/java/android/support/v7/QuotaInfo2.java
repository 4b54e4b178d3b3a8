/*
 * Immutable pair of total and used amounts as longs; the constructor stores both without checking
 * that used fits within total.
 */
package android.support.v7;

public class QuotaInfo2 {
    long total;
    long used;

    public QuotaInfo2(long total, long used) {
        this.total = total;
        this.used = used;
    }

    public long getTotal() {
        return total;
    }

    public long getUsed() {
        return used;
    }
}
