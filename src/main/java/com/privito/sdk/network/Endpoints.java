package com.privito.sdk.network;

import android.net.Uri;

import com.privito.sdk.banner.EndpointMap;

/**
 * URLs of the ad server's calls. The handshake goes to the SDK-wide handshake URL; every other call
 * goes to the endpoint the handshake returned for the ad place, and is null until one is stored.
 */
final class Endpoints {

    private Endpoints() {
    }

    static String handshakeUrl(String adPlaceId, String deviceId) {
        return Uri.parse(EndpointMap.getHandshakeUrl() + "/handshake").buildUpon()
                .appendQueryParameter("adPlace", adPlaceId)
                .appendQueryParameter("device", deviceId)
                .build().toString();
    }

    static String mediationUrl(String adPlaceId) {
        return adPlaceUrl(adPlaceId, "mediation");
    }

    static String bannerUrl(String adPlaceId) {
        return adPlaceUrl(adPlaceId, "banner");
    }

    static String impressionUrl(String adPlaceId) {
        return adPlaceUrl(adPlaceId, "impression");
    }

    static String clickUrl(String adPlaceId) {
        return adPlaceUrl(adPlaceId, "click");
    }

    static String externalReportUrl(String adPlaceId) {
        return adPlaceUrl(adPlaceId, "report/external");
    }

    static String videoReportUrl(String adPlaceId) {
        return adPlaceUrl(adPlaceId, "report/video");
    }

    private static String adPlaceUrl(String adPlaceId, String path) {
        // Stored endpoints end with "/".
        String endpoint = EndpointMap.getInstance().getEndpoint(adPlaceId);
        return endpoint == null ? null : endpoint + path;
    }
}
