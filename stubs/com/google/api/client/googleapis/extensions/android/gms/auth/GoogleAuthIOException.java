// Stand-in for google-api-client-android's GoogleAuthIOException (that library needs Play services, which are not served).
package com.google.api.client.googleapis.extensions.android.gms.auth;

import com.google.android.gms.auth.GoogleAuthException;

import java.io.IOException;

public class GoogleAuthIOException extends IOException {

    public GoogleAuthIOException(GoogleAuthException wrapped) {
        super(wrapped);
    }

    @Override
    public GoogleAuthException getCause() {
        return (GoogleAuthException) super.getCause();
    }
}
