/*
 * Lifecycle states of an ad handler, each deciding whether the ad may be shown: isShowable is true
 * for LOADED, IMPRESSION and CLICK and false for INITIAL, LOADING and CLOSE.
 */
package com.privito.sdk.banner;

public enum BannerState {
	INITIAL {
		@Override
		public boolean isShowable() {
			return false;
		}
	},
	LOADING {
		@Override
		public boolean isShowable() {
			return false;
		}
	},
	LOADED {
		@Override
		public boolean isShowable() {
			return true;
		}
	},
	IMPRESSION {
		@Override
		public boolean isShowable() {
			return true;
		}
	},
	CLICK {
		@Override
		public boolean isShowable() {
			return true;
		}
	},
	CLOSE {
		@Override
		public boolean isShowable() {
			return false;
		}
	};

	public abstract boolean isShowable();
}
