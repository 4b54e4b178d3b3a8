package com.privito.sdk.network;

/**
 * A request to the ad server could not be sent or answered: no endpoint for the ad place, a
 * missing handshake key, or an I/O failure.
 */
public class ServerException extends Exception {

    public ServerException(String message) {
        super(message);
    }

    public ServerException(Throwable cause) {
        super(cause);
    }
}
