/*
 * Runs one ad fetch as a cancellable load task. load asks NetworkUtils for a banner using the
 * stored request data and mediation token, and rejects any status other than OK. It then parses
 * the ad parameters into an intermediate record and publishes the result as a ShowAdCommand, read
 * through getBanner. Every failure surfaces as IOException. The cancelled flag is only set by
 * cancel and reported by isCancelled.
 */
package com.privito.sdk.network;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.AdResponse;
import android.support.v7.ApiException;
import android.text.TextUtils;

import com.privito.sdk.banner.BannerInfo;
import com.privito.sdk.banner.ShowAdCommand;
import com.privito.sdk.mediation.NativeAdData;
import com.privito.sdk.mediation.ResponseStatus;

import java.io.IOException;
import java.util.Map;

public class BannerLoader implements Loadable.Task {

    private final String requestData;
    private final Context context;
    @NonNull private final BannerInfo bannerConfig;
    private final String mediationToken;

    /**
     * Carries the parsed response fields from ResponseParser to the ShowAdCommand built in load.
     */
    private static class BannerData {
        private final String adNetworkId;
        private final String html;
        private final String videoUrl;
        private final String vast;
        private NativeAdData nativeData;

        private BannerData(String adNetworkId,
                           String html,
                           String videoUrl,
                           String vast,
                           NativeAdData nativeData) {
            this.adNetworkId = adNetworkId;
            this.html = html;
            this.videoUrl = videoUrl;
            this.vast = vast;
            this.nativeData = nativeData;
        }

        private static class ResponseParser {
            private String html;
            private String videoUrl;
            private String vast;
            private String adNetworkId;
            private NativeAdData.Builder nativeDataBuilder;

            /**
             * Each of the four string keys becomes null when it is missing from the map. The whole
             * map goes to the native builder.
             */
            private ResponseParser(Map<String, String> adParams) {
                adNetworkId = adParams.get("adNetworkId");
                html = adParams.get("html");
                videoUrl = adParams.get("videoUrl");
                vast = adParams.get("vast");
                nativeDataBuilder = new NativeAdData.Builder(adParams);
            }

            /**
             * Because && binds tighter than ||, the test reads: adNetworkId non-empty, and either
             * html, videoUrl and vast all empty or a native builder present. The constructor
             * always creates the builder, so an empty or missing adNetworkId is what yields null.
             */
            private BannerData build() {
                return !TextUtils.isEmpty(adNetworkId)
                        && (TextUtils.isEmpty(html) && TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(vast) || nativeDataBuilder != null)
                        ? new BannerData(adNetworkId, html, videoUrl, vast, nativeDataBuilder == null ? null : nativeDataBuilder.build())
                        : null;
            }
        }
    }

    /**
     * volatile makes a cancel from another thread, and the banner written by load, visible to
     * readers on other threads without locking.
     */
    private volatile boolean cancelled;
    private volatile ShowAdCommand banner;

    public BannerLoader(Context context,
                        @NonNull BannerInfo bannerConfig,
                        String mediationToken,
                        final String requestData) {
        this.context = context;
        this.bannerConfig = bannerConfig;
        this.mediationToken = mediationToken;
        this.requestData = requestData;
    }

    /**
     * Null until a load succeeds. A failed load leaves the previous value in place.
     */
    public ShowAdCommand getBanner() {
        return banner;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * NetworkUtils errors are wrapped so that only the IOException declared here escapes. An EMPTY
     * status also fails at the status check, even though NetworkUtils keeps the reply's handshake
     * for EMPTY.
     */
    @Override
    public void load() throws IOException, InterruptedException {
        AdResponse mResponse;
        try {
            mResponse = NetworkUtils
                    .getInstance()
                    .getBanner(context, bannerConfig, requestData, mediationToken);
        } catch (ServerException | ApiException error) {
            throw new IOException(error);
        }
        if (mResponse.getStatus() != ResponseStatus.OK) {
            throw new IOException("Server response status is: " + mResponse.getStatus());
        }
        BannerData.ResponseParser builder = new BannerData
                .ResponseParser(mResponse.getAdParams());
        BannerData data = builder.build();
        // A null from the parser means the response lacked an ad network id. banner is left
        // untouched.
        if (data == null) {
            throw new IOException("Parsing exception in server response");
        }
        banner = new ShowAdCommand(mediationToken, data.adNetworkId, data.html, data.videoUrl,
                                   data.vast, data.nativeData);
    }

}
