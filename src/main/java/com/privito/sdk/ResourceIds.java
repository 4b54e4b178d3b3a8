/*
 * Exposes one int constant whose value is copied from R.plurals in a static initializer.
 */
package com.privito.sdk;

import cn.fenrarel.dumpster.R;

public final class ResourceIds {

	public static final class Timeouts {
		public static final int timeout_for_video;

		static {
            timeout_for_video = R.plurals.timeout_for_video;
		}
	}
}
