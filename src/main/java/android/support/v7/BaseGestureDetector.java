package android.support.v7;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Single-pointer drag and fling detection. It never reports scaling.
 */
public class BaseGestureDetector implements GestureDetector2 {
	protected OnGestureListener listener;
	final float minFlingVelocity;
	final float touchSlop;

	float lastX;
	float lastY;
	private VelocityTracker velocityTracker;
	private boolean dragging;

	@Override
	public void setOnGestureListener(OnGestureListener listener) {
		this.listener = listener;
	}

	public BaseGestureDetector(Context context) {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
	}

	float getEventX(MotionEvent e) {
		return e.getX();
	}

	float getEventY(MotionEvent e) {
		return e.getY();
	}

	@Override
	public boolean isScaling() {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each gesture gets a fresh tracker, which is recycled on up or cancel.
			velocityTracker = VelocityTracker.obtain();
			if (null != velocityTracker) {
				velocityTracker.addMovement(ev);
			} else {
				Log.i("CupcakeGestureDetector", "Velocity tracker is null");
			}

			lastX = getEventX(ev);
			lastY = getEventY(ev);

			dragging = false;
			break;

		case MotionEvent.ACTION_MOVE: {
			final float x = getEventX(ev);
			final float y = getEventY(ev);
			final float dx = x - lastX;
			final float dy = y - lastY;

			// lastX/lastY move only while dragging, so slop is measured from the down point.
			// Example: with a slop of 8, dx 6 and dy 6 give 8.49 and start the drag.
			if (!dragging) {
				// Use Pythagoras to see if drag length is larger than
				// touch slop
				dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
			}

			if (dragging) {
				listener.onDrag(dx, dy);
				lastX = x;
				lastY = y;

				if (null != velocityTracker) {
					velocityTracker.addMovement(ev);
				}
			}
			break;
		}

		case MotionEvent.ACTION_UP:
			if (dragging && null != velocityTracker) {
				lastX = getEventX(ev);
				lastY = getEventY(ev);

				velocityTracker.addMovement(ev);
				// 1000 gives pixels per second, the unit of the scaled minimum fling velocity.
				velocityTracker.computeCurrentVelocity(1000);

				final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

				if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
					// Velocities are negated before they reach the listener.
					listener.onFling(lastX, lastY, -vX, -vY);
				}
			}

			// Recycle Velocity Tracker
			if (null != velocityTracker) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			if (null != velocityTracker) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}

		// Every event is consumed, whatever its action.
		return true;
	}
}
