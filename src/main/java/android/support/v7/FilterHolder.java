/*
 * Holds one CursorFilter, set at construction and returned as is.
 */
package android.support.v7;

public class FilterHolder {
    private CursorFilter filter;

    public FilterHolder(CursorFilter filter) {
        this.filter = filter;
    }

    public CursorFilter getFilter() {
        return filter;
    }
}
