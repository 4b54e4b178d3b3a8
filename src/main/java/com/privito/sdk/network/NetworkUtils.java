/*
 * Performs the SDK's ad server calls through a process-wide instance. Each public method resolves
 * an endpoint for the ad place, builds the JSON body with AdRequestBuilder, posts it through post
 * and parses the reply with the matching response parser. getHandshake is the setup step: it
 * records the ad place's endpoint in EndpointMap and stores its settings. getBanner calls
 * getHandshake first whenever no valid handshake is stored. The other calls never fetch a
 * handshake themselves; they only attach the stored key when it is valid. An empty endpoint fails
 * with ServerException before any body is built.
 */
package com.privito.sdk.network;

import android.content.Context;
import android.support.v7.AdResponse;
import android.support.v7.ApiException;
import android.support.v7.BytesContent;
import android.support.v7.DeviceInfo;
import android.support.v7.EndpointResponse;
import android.support.v7.HttpClient2;
import android.support.v7.HttpMethod;
import android.support.v7.HttpRequest;
import android.support.v7.MediationResponse;
import android.support.v7.MessageResponse;
import android.support.v7.ParsedResult;
import android.support.v7.PlainResponse;
import android.support.v7.StatusResponse;
import android.text.TextUtils;

import com.privito.sdk.banner.BannerInfo;
import com.privito.sdk.banner.EndpointMap;
import com.privito.sdk.banner.HandshakeStorage;
import com.privito.sdk.mediation.AdapterStatus;
import com.privito.sdk.mediation.ResponseStatus;
import com.privito.sdk.utils.PrivitoLogger;
import com.privito.sdk.utils.mraid.internal.MRAIDLog;
import com.privito.sdk.utils.vast.util.VASTLog;

import java.io.IOException;

/**
 * Sends the SDK's JSON POST requests for one ad place at a time and keeps HandshakeStorage in step
 * with each reply. Except during the handshake itself, an OK or EMPTY status stores the handshake
 * from the reply, and any other status or a thrown ServerException or ApiException resets it for that ad
 * place.
 */
public class NetworkUtils {

    /**
     * Shared instance, created lazily by getInstance or replaced through setInstance.
     */
    private static NetworkUtils instance;

    /**
     * Double-checked creation: the unlocked test skips the lock once an instance exists. The
     * second test, under the class lock, stops two racing first callers from each creating one.
     */
    public static NetworkUtils getInstance() {
        if (instance == null) {
            synchronized (NetworkUtils.class) {
                if (instance == null) {
                    instance = new NetworkUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the shared instance for every later getInstance call. Passing null makes the next
     * getInstance create a new default one.
     */
    public static void setInstance(NetworkUtils instance) {
        NetworkUtils.instance = instance;
    }

    /**
     * The body holds the inventory plus adPlace id and type, with no handshake key, and the URL is
     * built from the ad place id and the device id. On OK the endpoint and handshake settings are
     * stored before returning; any other status resets the stored handshake. Exceptions from post
     * or the parser propagate without touching storage.
     */
    public EndpointResponse getHandshake(Context context, BannerInfo bannerConfig) throws ServerException, ApiException {
        String mAdPlaceId = bannerConfig.getAdPlaceId();
        String device = DeviceInfo.getStaticData(context).getDeviceId();
        String data = new AdRequestBuilder(context, bannerConfig)
                .addAdPlace()
                .build();
        String mEndpointResponse = post(Endpoints.handshakeUrl(mAdPlaceId, device), data);
        EndpointResponse mResponse = (EndpointResponse) new EndpointResponse.Parser(mEndpointResponse).build();
        HandshakeStorage mHandshakeStorage = HandshakeStorage.getInstance();
        if (mResponse.getStatus() == ResponseStatus.OK) {
            // Debug logging is switched on here for all three loggers together and is never
            // switched off. The isDebugMode test stops the switch from being repeated on every
            // handshake.
            if (mResponse.isDebugMode() && !PrivitoLogger.isDebugMode()) {
                PrivitoLogger.setDebugMode(true);
                MRAIDLog.setDebugMode(true);
                VASTLog.setDebugMode(true);
            }
            EndpointMap.getInstance().putEndpoint(mAdPlaceId, mResponse.getEndpoint());
            mHandshakeStorage.putAdPlaceSettings(mAdPlaceId, mResponse.getHandshake(), mResponse.getDoNotDisturb());
        } else {
            mHandshakeStorage.resetHandshake(mAdPlaceId);
        }
        return mResponse;
    }

    /**
     * A missing endpoint fails before any request is built, leaving the stored handshake as it
     * was. The body carries adPlace id and size, plus the handshake key when one is valid.
     */
    public MediationResponse getMediation(Context context, BannerInfo bannerConfig) throws ServerException, ApiException {
        String mEndpoint = Endpoints.mediationUrl(bannerConfig.getAdPlaceId());
        if (TextUtils.isEmpty(mEndpoint)) {
            throw new ServerException("Endpoint not found for <" + bannerConfig.getAdPlaceId() + ">");
        }

        final String data = new AdRequestBuilder(context, bannerConfig)
                .addAdPlaceWithSize()
                .addHandshake()
                .build();
        try {
            String mEndpointResponse = post(mEndpoint, data);
            MediationResponse mResponse = (MediationResponse) new MediationResponse.Parser(mEndpointResponse).build();
            // EMPTY is treated like OK, so a reply with no ad still refreshes the stored
            // handshake.
            if (mResponse.getStatus() == ResponseStatus.OK || mResponse.getStatus() == ResponseStatus.EMPTY) {
                HandshakeStorage.getInstance().putHandshake(bannerConfig.getAdPlaceId(), mResponse.getHandshake());
            } else {
                HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            }
            return mResponse;
        } catch (ServerException | ApiException error) {
            // The reset happens before the exception reaches the caller, so storage is already
            // updated when the caller handles it.
            HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            throw error;
        }
    }

    /**
     * A handshake is ensured first: when none is valid for the ad place, getHandshake runs, and a
     * non-OK status or either exception is logged and rethrown. So no banner request is sent
     * unless a valid handshake was stored or one was just obtained with OK.
     */
    public AdResponse getBanner(Context context, BannerInfo bannerConfig, String requestData, String mediationToken)
            throws ServerException, ApiException {
        if (!HandshakeStorage.getInstance().hasValidHandshake(bannerConfig.getAdPlaceId())) {
            try {
                EndpointResponse mHandshakeResponse = getHandshake(context, bannerConfig);
                if (mHandshakeResponse.getStatus() != ResponseStatus.OK) {
                    // This ApiException is caught by the catch below, where it is logged as a data storage
                    // exception and rethrown.
                    throw new ApiException("Received not OK response in handshake");
                }
            } catch (ServerException error) {
                PrivitoLogger.error("Get handshake method catch server exception", error);
                throw error;
            } catch (ApiException error) {
                PrivitoLogger.error("Get handshake method catch data storage exception", error);
                throw error;
            }
        }
        String mEndpoint = Endpoints.bannerUrl(bannerConfig.getAdPlaceId());
        if (TextUtils.isEmpty(mEndpoint)) {
            throw new ServerException("Endpoint not found for <" + bannerConfig.getAdPlaceId() + ">");
        }

        // addAdRequest supplies adPlace id and size, requestData and mediationToken. addHandshake
        // reads the key at this point, after any refresh above.
        final String data = new AdRequestBuilder(context, bannerConfig)
                .addAdRequest(requestData, mediationToken)
                .addHandshake()
                .build();
        try {
            String mEndpointResponse = post(mEndpoint, data);
            AdResponse mResponse = (AdResponse) new AdResponse.Parser(mEndpointResponse).build();
            if (mResponse.getStatus() == ResponseStatus.OK || mResponse.getStatus() == ResponseStatus.EMPTY) {
                HandshakeStorage.getInstance().putHandshake(bannerConfig.getAdPlaceId(), mResponse.getHandshake());
            } else {
                HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            }
            return mResponse;
        } catch (ServerException | ApiException error) {
            HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            throw error;
        }
    }

    /**
     * Uses the click-report body (adPlace id, adNetworkId, mediationToken) and parses a
     * PlainResponse. Handshake storage is updated the same way as in the other report calls.
     */
    public PlainResponse impression(Context context, BannerInfo bannerConfig, String nativeId, String mediationToken) throws ServerException, ApiException {
        String mEndpoint = Endpoints.impressionUrl(bannerConfig.getAdPlaceId());
        if (TextUtils.isEmpty(mEndpoint)) {
            throw new ServerException("Endpoint not found for <" + bannerConfig.getAdPlaceId() + ">");
        }

        final String data = new AdRequestBuilder(context, bannerConfig)
                .addClickReport(nativeId, mediationToken)
                .addHandshake()
                .build();
        try {
            String mEndpointResponse = post(mEndpoint, data);
            PlainResponse mResponse = (PlainResponse) new PlainResponse.Parser(mEndpointResponse).build();
            if (mResponse.getStatus() == ResponseStatus.OK || mResponse.getStatus() == ResponseStatus.EMPTY) {
                HandshakeStorage.getInstance().putHandshake(bannerConfig.getAdPlaceId(), mResponse.getHandshake());
            } else {
                HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            }
            return mResponse;
        } catch (ServerException | ApiException error) {
            HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            throw error;
        }
    }

    /**
     * Same request body as impression, sent to the click endpoint and parsed as a StatusResponse.
     */
    public StatusResponse click(Context context, BannerInfo bannerConfig, String nativeId, String mediationToken) throws ServerException, ApiException {
        String mEndpoint = Endpoints.clickUrl(bannerConfig.getAdPlaceId());
        if (TextUtils.isEmpty(mEndpoint)) {
            throw new ServerException("Endpoint not found for <" + bannerConfig.getAdPlaceId() + ">");
        }

        final String data = new AdRequestBuilder(context, bannerConfig)
                .addClickReport(nativeId, mediationToken)
                .addHandshake()
                .build();
        try {
            String mEndpointResponse = post(mEndpoint, data);
            StatusResponse mResponse = (StatusResponse) new StatusResponse.Parser(mEndpointResponse).build();
            if (mResponse.getStatus() == ResponseStatus.OK || mResponse.getStatus() == ResponseStatus.EMPTY) {
                HandshakeStorage.getInstance().putHandshake(bannerConfig.getAdPlaceId(), mResponse.getHandshake());
            } else {
                HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            }
            return mResponse;
        } catch (ServerException | ApiException error) {
            HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            throw error;
        }
    }

    /**
     * Differs from the click body only by adapterStatus, the enum name of the adapter state.
     */
    public MessageResponse externalReport(Context context, BannerInfo bannerConfig, String nativeId, String mediationToken, AdapterStatus status) throws ServerException, ApiException {
        String mEndpoint = Endpoints.externalReportUrl(bannerConfig.getAdPlaceId());
        if (TextUtils.isEmpty(mEndpoint)) {
            throw new ServerException("Endpoint not found for <" + bannerConfig.getAdPlaceId() + ">");
        }

        final String data = new AdRequestBuilder(context, bannerConfig)
                .addExternalReport(nativeId, status, mediationToken)
                .addHandshake()
                .build();
        try {
            String mEndpointResponse = post(mEndpoint, data);
            MessageResponse mResponse = (MessageResponse) new MessageResponse.Parser(mEndpointResponse).build();
            if (mResponse.getStatus() == ResponseStatus.OK || mResponse.getStatus() == ResponseStatus.EMPTY) {
                HandshakeStorage.getInstance().putHandshake(bannerConfig.getAdPlaceId(), mResponse.getHandshake());
            } else {
                HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            }
            return mResponse;
        } catch (ServerException | ApiException error) {
            HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            throw error;
        }
    }

    /**
     * Same body as click, sent to the video report endpoint. Its parser is
     * ParsedResult.ParsedResultBuilder rather than a Parser class.
     */
    public ParsedResult videoReport(Context context, BannerInfo bannerConfig, String nativeId, String mediationToken) throws ServerException, ApiException {
        String mEndpoint = Endpoints.videoReportUrl(bannerConfig.getAdPlaceId());
        if (TextUtils.isEmpty(mEndpoint)) {
            throw new ServerException("Endpoint not found for <" + bannerConfig.getAdPlaceId() + ">");
        }

        final String data = new AdRequestBuilder(context, bannerConfig)
                .addClickReport(nativeId, mediationToken)
                .addHandshake()
                .build();
        try {
            String mEndpointResponse = post(mEndpoint, data);
            ParsedResult mResponse = (ParsedResult) new ParsedResult.ParsedResultBuilder(mEndpointResponse).build();
            if (mResponse.getStatus() == ResponseStatus.OK || mResponse.getStatus() == ResponseStatus.EMPTY) {
                HandshakeStorage.getInstance().putHandshake(bannerConfig.getAdPlaceId(), mResponse.getHandshake());
            } else {
                HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            }
            return mResponse;
        } catch (ServerException | ApiException error) {
            HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            throw error;
        }
    }

    /**
     * Each call uses a new client. An IOException is wrapped in ServerException, so callers only
     * deal with that and ApiException. Both the request JSON and the response body are written to the debug
     * log.
     */
    private String post(String url, String data) throws ServerException {
        // The request is logged before the client runs, so it appears even when execution fails.
        PrivitoLogger.debug(String.format("Thread name: %s, REQUEST: url %s [%s]",
                Thread.currentThread().getName(), url, data));
        final HttpClient2 client = new HttpClient2();
        try {
            final HttpRequest request = new HttpRequest.Builder()
                    .setMethod(HttpMethod.POST)
                    .setUrl(url)
                    .setBody(new BytesContent(data, "application/json"))
                    .build();
            String body = client.execute(request).getBody();
            PrivitoLogger.debug(String.format("Thread name: %s, RESPONSE: %s",
                    Thread.currentThread().getName(), body));
            // A null body becomes an empty string, so the parsers never receive null.
            if (body == null) {
                body = "";
            }
            return body;
        } catch (IOException error) {
            throw new ServerException(error);
        }
    }

}
