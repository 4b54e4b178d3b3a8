package com.privito.sdk.network;

import android.content.Context;
import android.support.v7.bi;
import android.support.v7.bo;
import android.support.v7.bq;
import android.support.v7.br;
import android.support.v7.bs;
import android.support.v7.bx;
import android.support.v7.by;
import android.support.v7.bz;
import android.support.v7.ca;
import android.support.v7.cb;
import android.support.v7.cc;
import android.support.v7.cd;
import android.support.v7.ce;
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
 * from the reply, and any other status or a thrown ServerException or cd resets it for that ad
 * place.
 */
public class NetworkUtils {

    private static NetworkUtils instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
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
     * Replaces the shared instance that every later getInstance call returns. Passing null makes
     * the next getInstance call build a new one.
     */
    public static void setInstance(NetworkUtils instance) {
        NetworkUtils.instance = instance;
    }

    /**
     * Sends id and type but no size, and no handshake key, because this call is what fills
     * HandshakeStorage. On OK it stores the endpoint and the ad place settings. Any other status
     * resets the handshake. Exceptions from post or parsing propagate without a reset here.
     */
    public ca getHandshake(Context context, BannerInfo bannerConfig) throws ServerException, cd {
        String mAdPlaceId = bannerConfig.getAdPlaceId();
        String device = bi.d(context).a();
        String data = new AdRequestBuilder(context, bannerConfig)
                .addAdPlace()
                .build();
        String mEndpointResponse = post(Endpoints.handshakeUrl(mAdPlaceId, device), data);
        ca mResponse = (ca) new ca.a(mEndpointResponse).a();
        HandshakeStorage mHandshakeStorage = HandshakeStorage.getInstance();
        if (mResponse.a() == ResponseStatus.OK) {
            // The reply can only switch debug logging on, never off, and it does so for all three
            // loggers together.
            if (mResponse.f() && !PrivitoLogger.isDebugMode()) {
                PrivitoLogger.setDebugMode(true);
                MRAIDLog.setDebugMode(true);
                VASTLog.setDebugMode(true);
            }
            EndpointMap.getInstance().putEndpoint(mAdPlaceId, mResponse.d());
            mHandshakeStorage.putAdPlaceSettings(mAdPlaceId, mResponse.b(), mResponse.e());
        } else {
            mHandshakeStorage.resetHandshake(mAdPlaceId);
        }
        return mResponse;
    }

    /**
     * An empty endpoint for the ad place fails before any request is built. EMPTY counts as
     * success as well as OK.
     */
    public cc getMediation(Context context, BannerInfo bannerConfig) throws ServerException, cd {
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
            cc mResponse = (cc) new cc.a(mEndpointResponse).a();
            if (mResponse.a() == ResponseStatus.OK || mResponse.a() == ResponseStatus.EMPTY) {
                HandshakeStorage.getInstance().putHandshake(bannerConfig.getAdPlaceId(), mResponse.b());
            } else {
                HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            }
            return mResponse;
        } catch (ServerException | cd error) {
            HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            throw error;
        }
    }

    /**
     * The handshake must run before the body is built, because addHandshake reads HandshakeStorage
     * at that moment and only adds the key when a valid handshake is stored.
     */
    public bz getBanner(Context context, BannerInfo bannerConfig, String requestData, String mediationToken)
            throws ServerException, cd {
        if (!HandshakeStorage.getInstance().hasValidHandshake(bannerConfig.getAdPlaceId())) {
            try {
                ca mHandshakeResponse = getHandshake(context, bannerConfig);
                if (mHandshakeResponse.a() != ResponseStatus.OK) {
                    // This cd is caught by the catch below, where it is logged as a data storage
                    // exception and rethrown.
                    throw new cd("Received not OK response in handshake");
                }
            } catch (ServerException error) {
                PrivitoLogger.error("Get handshake method catch server exception", error);
                throw error;
            } catch (cd error) {
                PrivitoLogger.error("Get handshake method catch data storage exception", error);
                throw error;
            }
        }
        String mEndpoint = Endpoints.bannerUrl(bannerConfig.getAdPlaceId());
        if (TextUtils.isEmpty(mEndpoint)) {
            throw new ServerException("Endpoint not found for <" + bannerConfig.getAdPlaceId() + ">");
        }

        final String data = new AdRequestBuilder(context, bannerConfig)
                .addAdRequest(requestData, mediationToken)
                .addHandshake()
                .build();
        try {
            String mEndpointResponse = post(mEndpoint, data);
            bz mResponse = (bz) new bz.b(mEndpointResponse).a();
            if (mResponse.a() == ResponseStatus.OK || mResponse.a() == ResponseStatus.EMPTY) {
                HandshakeStorage.getInstance().putHandshake(bannerConfig.getAdPlaceId(), mResponse.b());
            } else {
                HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            }
            return mResponse;
        } catch (ServerException | cd error) {
            HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            throw error;
        }
    }

    /**
     * impression, click and videoReport send the same click-report body. Only the URL and the
     * response type differ.
     */
    public cb impression(Context context, BannerInfo bannerConfig, String nativeId, String mediationToken) throws ServerException, cd {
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
            cb mResponse = (cb) new cb.a(mEndpointResponse).a();
            if (mResponse.a() == ResponseStatus.OK || mResponse.a() == ResponseStatus.EMPTY) {
                HandshakeStorage.getInstance().putHandshake(bannerConfig.getAdPlaceId(), mResponse.b());
            } else {
                HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            }
            return mResponse;
        } catch (ServerException | cd error) {
            HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            throw error;
        }
    }

    public bx click(Context context, BannerInfo bannerConfig, String nativeId, String mediationToken) throws ServerException, cd {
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
            bx mResponse = (bx) new bx.a(mEndpointResponse).a();
            if (mResponse.a() == ResponseStatus.OK || mResponse.a() == ResponseStatus.EMPTY) {
                HandshakeStorage.getInstance().putHandshake(bannerConfig.getAdPlaceId(), mResponse.b());
            } else {
                HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            }
            return mResponse;
        } catch (ServerException | cd error) {
            HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            throw error;
        }
    }

    public by externalReport(Context context, BannerInfo bannerConfig, String nativeId, String mediationToken, AdapterStatus status) throws ServerException, cd {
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
            by mResponse = (by) new by.a(mEndpointResponse).a();
            if (mResponse.a() == ResponseStatus.OK || mResponse.a() == ResponseStatus.EMPTY) {
                HandshakeStorage.getInstance().putHandshake(bannerConfig.getAdPlaceId(), mResponse.b());
            } else {
                HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            }
            return mResponse;
        } catch (ServerException | cd error) {
            HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            throw error;
        }
    }

    public ce videoReport(Context context, BannerInfo bannerConfig, String nativeId, String mediationToken) throws ServerException, cd {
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
            ce mResponse = (ce) new ce.a(mEndpointResponse).a();
            if (mResponse.a() == ResponseStatus.OK || mResponse.a() == ResponseStatus.EMPTY) {
                HandshakeStorage.getInstance().putHandshake(bannerConfig.getAdPlaceId(), mResponse.b());
            } else {
                HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            }
            return mResponse;
        } catch (ServerException | cd error) {
            HandshakeStorage.getInstance().resetHandshake(bannerConfig.getAdPlaceId());
            throw error;
        }
    }

    /**
     * Each call uses a new client. An IOException is wrapped in ServerException, so callers only
     * deal with that and cd. Both the request JSON and the response body are written to the debug
     * log.
     */
    private String post(String url, String data) throws ServerException {
        PrivitoLogger.debug(String.format("Thread name: %s, REQUEST: url %s [%s]",
                Thread.currentThread().getName(), url, data));
        final bq client = new bq();
        try {
            final bs request = new bs.a()
                    .a(br.POST)
                    .a(url)
                    .a(new bo(data, "application/json"))
                    .a();
            String body = client.a(request).a();
            PrivitoLogger.debug(String.format("Thread name: %s, RESPONSE: %s",
                    Thread.currentThread().getName(), body));
            // A null body becomes "", so the response parsers always get a non-null string.
            if (body == null) {
                body = "";
            }
            return body;
        } catch (IOException error) {
            throw new ServerException(error);
        }
    }

}
