package android.support.v7;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

import com.fenrarel.dumpster.photoview.PointerUtils;

/**
 * Follows one active pointer. When that finger lifts, tracking moves to another pointer, and
 * lastX/lastY are reset so the next delta does not jump between fingers.
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MultiPointerGestureDetector extends BaseGestureDetector {

	private int activePointerId = -1;
	private int activePointerIndex = 0;

	public MultiPointerGestureDetector(Context context) {
		super(context);
	}

	@Override
	float getEventX(MotionEvent e) {
		try {
			return e.getX(activePointerIndex);
		} catch (Exception ex) {
			return e.getX();
		}
	}

	@Override
	float getEventY(MotionEvent e) {
		try {
			return e.getY(activePointerIndex);
		} catch (Exception ex) {
			return e.getY();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			activePointerId = ev.getPointerId(0);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			activePointerId = -1;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			final int pointerIndex = PointerUtils.getPointerIndex(ev.getAction());
			final int pointerId = ev.getPointerId(pointerIndex);
			if (pointerId == activePointerId) {
				// If index 0 lifted, index 1 takes over. Otherwise index 0 does.
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				activePointerId = ev.getPointerId(newPointerIndex);
				lastX = ev.getX(newPointerIndex);
				lastY = ev.getY(newPointerIndex);
			}
			break;
		}

		// Must run before super, so the base class reads the active pointer. When the index lookup
		// throws, getEventX/Y fall back to the primary pointer.
		activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
		return super.onTouchEvent(ev);
	}
}
