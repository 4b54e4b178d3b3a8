package android.support.v7;

public class FilterHolder {
    /**
     * Reference kept as given; may be null.
     */
    private DumpsterFilter filter;

    public FilterHolder(DumpsterFilter filter) {
        this.filter = filter;
    }

    public DumpsterFilter getFilter() {
        return filter;
    }
}
