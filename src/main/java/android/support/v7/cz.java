package android.support.v7;

import android.content.Context;

public class cz {

	/**
	 * @return always {@code false}
	 */
	public static boolean a(Context context) {
		// This returns false for any context, including null.
		return false;
	}
}
