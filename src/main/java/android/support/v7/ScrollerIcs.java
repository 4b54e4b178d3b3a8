package android.support.v7;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ScrollerIcs extends ScrollerGingerbread {

    public ScrollerIcs(Context context) {
        super(context);
    }

    /**
     * Always steps straight through, skipping the pending extra step.
     */
    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
}
