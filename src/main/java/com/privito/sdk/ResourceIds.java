package com.privito.sdk;

public final class ResourceIds {

	public static final class Timeouts {
		public static final int timeout_for_video;

		static {
            // Assigned in a static block, so callers read it at run time instead of inlining it.
            timeout_for_video = 2131427330;
		}
	}
}
