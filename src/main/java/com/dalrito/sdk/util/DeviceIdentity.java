package com.dalrito.sdk.util;

import android.content.Context;
import android.support.v7.AdvertisingIdProvider;

import com.dalrito.security.HexUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Device identifiers: the advertising id with its opt-out flag, and hashed ids.
 */
public final class DeviceIdentity {

    /**
     * Reads the advertising id; blocks, so it is called off the main thread.
     */
    public static AdIdProvider.AdIdInfo getAdvertisingInfo(Context context) {
        AdvertisingIdProvider provider = new AdvertisingIdProvider(context);
        return new AdIdProvider.AdIdInfo(provider.getAdvertisingId(), provider.isLimitAdTrackingEnabled());
    }

    /**
     * SHA-1 of the id as lower-case hex, so the raw id is never sent.
     */
    public static String hashId(String id) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            return HexUtils.toHex(digest.digest(id.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private DeviceIdentity() {}
}
