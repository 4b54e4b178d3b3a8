package android.support.v7;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Adds pinch scaling on top of multi-pointer drag.
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class FroyoGestureDetector extends MultiPointerGestureDetector {

	protected final ScaleGestureDetector scaleDetector;

	public FroyoGestureDetector(Context context) {
		super(context);
		this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}

			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				// Returning true lets the detector go on calling onScale.
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {

			}
		});
	}

	@Override
	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The scale detector sees every event first. Drag handling still runs during a pinch, and
		// isScaling lets callers tell the two apart.
		this.scaleDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
}
