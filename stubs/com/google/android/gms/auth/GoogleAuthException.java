// Stand-in for Google Play services' sign-in failure (play-services-auth is not served).
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
