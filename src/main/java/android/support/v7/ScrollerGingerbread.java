package android.support.v7;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

/**
 * Wraps OverScroller, so flings honour the overX/overY overscroll distances.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ScrollerGingerbread extends FlingScroller {
    protected OverScroller scroller;
    private boolean pendingComputeScroll = false;
    public ScrollerGingerbread(Context context) {
        this.scroller = new OverScroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        // When flagged, one extra step is computed and discarded before the step that is reported.
        if(pendingComputeScroll){
            scroller.computeScrollOffset();
            pendingComputeScroll = false;
        }
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // All ten arguments, including overscroll, pass straight through.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }


}
