package com.dalrito.adboost.mediation.dalrito;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * The Dalrito ad session of this process: one random id, attached to the Dalrito network's events.
 */
public final class SessionInfo {

    private static final SessionInfo current = new SessionInfo(UUID.randomUUID());

    private final byte[] id;

    private SessionInfo(UUID uuid) {
        id = ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
    }

    public static SessionInfo getCurrent() {
        return current;
    }

    public byte[] getId() {
        return id.clone();
    }
}
