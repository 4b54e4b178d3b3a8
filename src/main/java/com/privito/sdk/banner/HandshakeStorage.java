/*
 * Singleton cache, keyed by ad place id, pairing the latest handshake entry with an optional
 * do-not-disturb setting. putAdPlaceSettings creates or replaces a pair, while putHandshake only
 * swaps the handshake of an existing pair. The queries treat an unknown id as expired, without a
 * valid handshake and not in do-not-disturb.
 */
package com.privito.sdk.banner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HandshakeStorage {
    private static final HandshakeStorage INSTANCE = new HandshakeStorage();
    /**
     * Entries are never removed, so each containsKey check followed by get still finds the entry.
     */
    private final Map<String, AdPlaceSettings> data = new ConcurrentHashMap<>();

    private HandshakeStorage() {
    }

    public static HandshakeStorage getInstance() {
        return INSTANCE;
    }

    /**
     * A null handshake is ignored, so every stored entry has a non-null handshake that the query
     * methods dereference.
     */
    public void putAdPlaceSettings(final String adPlaceId, final CacheEntry handshake, final DoNotDisturb doNotDisturb) {
        if (handshake != null) {
            data.put(adPlaceId, new AdPlaceSettings(handshake, doNotDisturb));
        }
    }

    public void putHandshake(final String adPlaceId, final CacheEntry handshake) {
        // Unknown ids are ignored; the pair is rebuilt because its fields are final, keeping the
        // old do-not-disturb value.
        if (handshake != null && data.containsKey(adPlaceId)) {
            AdPlaceSettings adPlaceSettings = data.get(adPlaceId);
            data.put(adPlaceId, new AdPlaceSettings(handshake, adPlaceSettings.doNotDisturb));
        }
    }

    public CacheEntry getHandshake(final String adPlaceId) {
        return data.containsKey(adPlaceId) ? data.get(adPlaceId).handshake : null;
    }

    public void resetHandshake(final String adPlaceId) {
        if (data.containsKey(adPlaceId)) {
            // Clears the key on the stored entry in place; the pair and its do-not-disturb value
            // stay.
            data.get(adPlaceId).handshake.clearKey();
        }
    }

    public boolean isHandshakeExpired(final String adPlaceId) {
        return !data.containsKey(adPlaceId) || data.get(adPlaceId).handshake.isExpired();
    }

    public boolean isDoNotDisturb(final String adPlaceId) {
        AdPlaceSettings adPlaceSettings = data.get(adPlaceId);
        // A null do-not-disturb, which putAdPlaceSettings accepts, counts as inactive.
        return adPlaceSettings != null && adPlaceSettings.doNotDisturb != null ? adPlaceSettings.doNotDisturb.isActive() : false;
    }

    public boolean hasValidHandshake(final String adPlaceId) {
        return data.containsKey(adPlaceId) && data.get(adPlaceId).handshake.isValid();
    }

    private static class AdPlaceSettings {
        private final CacheEntry handshake;
        private final DoNotDisturb doNotDisturb;

        private AdPlaceSettings(final CacheEntry handshake, final DoNotDisturb doNotDisturb) {
            this.handshake = handshake;
            this.doNotDisturb = doNotDisturb;
        }
    }
}
