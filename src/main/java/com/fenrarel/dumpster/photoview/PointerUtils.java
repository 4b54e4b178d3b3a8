package com.fenrarel.dumpster.photoview;

import android.view.MotionEvent;

/**
 * Reads the pointer index packed into a multi-touch action.
 */
public final class PointerUtils {

	private PointerUtils() {
	}

	/**
	 * For ACTION_POINTER_DOWN/UP, the index of the pointer that went down or up.
	 */
	public static int getPointerIndex(int action) {
		return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	}
}
