package android.support.v7;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {

	/**
	 * Below Eclair the detector is single-pointer. Below Froyo it is multi-pointer. Otherwise
	 * pinch scaling is added. The listener is attached before return.
	 */
	public static GestureDetector2 create(Context context,
			OnGestureListener listener) {
		GestureDetector2 detector;

		final int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
			detector = new BaseGestureDetector(context);
		} else if (sdkVersion < Build.VERSION_CODES.FROYO) {
			detector = new MultiPointerGestureDetector(context);
		} else {
			detector = new FroyoGestureDetector(context);
		}

		detector.setOnGestureListener(listener);
		return detector;
	}

}
