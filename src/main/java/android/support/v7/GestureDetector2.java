package android.support.v7;

import android.view.MotionEvent;

/**
 * Shared contract, so callers work with whichever detector the factory builds.
 */
public interface GestureDetector2 {
	public void setOnGestureListener(OnGestureListener listener);

	public boolean isScaling();

	public boolean onTouchEvent(MotionEvent ev);
}
