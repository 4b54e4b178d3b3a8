package com.fenrarel.dumpster.ui.viewer.swipableMedia;

import android.support.v4.app.Fragment;

/**
 * One page of the swipe viewer. Its arguments are the cursor columns named by getProjection, as
 * strings (SwipableMediaPagerAdapter.createArgs).
 */
public abstract class SwipableMediaFragment extends Fragment {

    /** The page the viewer opened on. */
    protected boolean currentPage = false;

    /** @return the columns this page reads from its arguments */
    public abstract String[] getProjection();

    public void markAsCurrentPage() {
        currentPage = true;
    }
}
