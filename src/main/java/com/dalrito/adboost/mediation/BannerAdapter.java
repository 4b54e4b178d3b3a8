/*
 * Base for a network's banner adapters: attachView empties the AdView, asks the subclass for its
 * view and adds it, and load receives the context and placement. Setting a listener goes through
 * the deprecated setListenerObject, which does nothing here, so a subclass that needs callbacks
 * overrides one of the two.
 */
package com.dalrito.adboost.mediation;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dalrito.adboost.AdView;
import com.dalrito.adboost.IAdListener;
import com.dalrito.sdk.log.Logger2;

public abstract class BannerAdapter extends BaseAd {

    @Override
    public void setListener(IAdListener iAdListener) {
        setListenerObject(iAdListener);
    }

    public abstract View createView();

    @Deprecated
    public void setListenerObject(Object listenerObject) {}

    /**
     * Returns false by default, leaving the touch unconsumed.
     */
    public boolean onTouch(MotionEvent event) {
        return false;
    }

    public void attachView(AdView parent) {
        // Clear potential other views in the parent.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            // Walks from the last index down so removing a child doesn't shift the ones still to
            // visit; a child that can't be removed is hidden instead and the failure logged.
            try {
                parent.removeViewAt(i);
            } catch (RuntimeException e) {
                View child = parent.getChildAt(i);
                child.setVisibility(View.GONE);
                Logger2.reportError(479, e);
            }
        }

        View child = createView();
        // A view without layout params gets wrap-content size centred in the parent; params set by
        // createView are kept.
        if (child.getLayoutParams() == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            child.setLayoutParams(layoutParams);
        }
        parent.addView(child);
    }

    public abstract void load(Context context, String placement);
}
