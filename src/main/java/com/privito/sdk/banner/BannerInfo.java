/*
 * Immutable description of an ad placement: its id, banner type and size. The two-argument
 * constructor derives the size from the type instead of taking it.
 */
package com.privito.sdk.banner;

import com.privito.sdk.consts.BannerType;
import com.privito.sdk.mediation.BannerSize;
import com.privito.sdk.utils.PrivitoLogger;

public class BannerInfo {
	private final String adPlaceId;
	private final BannerSize bannerSize;
	private final BannerType bannerType;

	public BannerInfo(String id, BannerType type, BannerSize size) {
		this.adPlaceId = id;
		this.bannerSize = size;
		this.bannerType = type;
	}

	public BannerInfo(String id, BannerType type) {
		this.adPlaceId = id;
		// FULLSCREEN, VIDEO and NATIVE get the interstitial size; any other type, STANDARD
		// included, is left with a null size, so such types need the three-argument constructor.
		if (type == BannerType.FULLSCREEN || type == BannerType.VIDEO || type == BannerType.NATIVE) {
			bannerSize = BannerSize.BANNER_SIZE_INTERSTITIAL;
		} else {
			bannerSize = null;
			PrivitoLogger.debug("Empty banner size");
		}
		this.bannerType = type;
	}

	public String getAdPlaceId() {
		return adPlaceId;
	}

	public BannerSize getBannerSize() {
		return bannerSize;
	}

	public BannerType getBannerType() {
		return bannerType;
	}
}
