/*
 * A mediation step that carries ad content as HTML, a video URL, a VAST string and native ad data,
 * next to the network id and token.
 */
package com.privito.sdk.banner;

import com.privito.sdk.mediation.NativeAdData;

public class ShowAdCommand extends MediationCommand {
    protected final String html;
    protected final String videoUrl;
    protected final String vast;
    protected final NativeAdData nativeData;

    public ShowAdCommand(String mediationToken,
                         String adNetworkId,
                         String html,
                         String videoUrl,
                         String vast,
                         NativeAdData nativeData) {
        // The step type is always SHOW_AD; none of the content fields are checked, so any of them
        // may be null.
        super(AdRequestStep.SHOW_AD, mediationToken, adNetworkId);
        this.html = html;
        this.videoUrl = videoUrl;
        this.vast = vast;
        this.nativeData = nativeData;
    }

    public String getHtml() {
        return html;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVast() {
        return vast;
    }

    public NativeAdData getNativeData() {
        return nativeData;
    }
}
