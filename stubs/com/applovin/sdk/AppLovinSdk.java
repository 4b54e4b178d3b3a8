// Stand-in for the AppLovin SDK (com.applovin.sdk): its services deliver plain ads.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;

import java.util.ArrayList;
import java.util.List;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final AppLovinTargetingData targetingData = new AppLovinTargetingData();
    private final AdService adService = new AdService();
    private final NativeAdService nativeAdService = new NativeAdService();
    private final PostbackService postbackService = new PostbackService();
    private long nextAdId = 1;

    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public AppLovinTargetingData getTargetingData() {
        return targetingData;
    }

    public AdService getAdService() {
        return adService;
    }

    public NativeAdService getNativeAdService() {
        return nativeAdService;
    }

    public PostbackService getPostbackService() {
        return postbackService;
    }

    public class AdService {
        public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
            AppLovinAd ad = new AppLovinAd(nextAdId++);
            new Handler(Looper.getMainLooper()).post(() -> listener.adReceived(ad));
        }
    }

    public class NativeAdService {
        public void loadNativeAds(int count, AppLovinNativeAdLoadListener listener) {
            new Handler(Looper.getMainLooper()).post(() -> {
                List<AppLovinNativeAd> ads = new ArrayList<AppLovinNativeAd>();
                for (int i = 0; i < count; i++) ads.add(new AppLovinNativeAd());
                listener.onNativeAdsLoaded(ads);
            });
        }
    }

    public class PostbackService {
        int dispatched;

        public void dispatchPostbackAsync(String url, Object listener) {
            dispatched++;
        }
    }
}
