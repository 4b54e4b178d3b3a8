// Stand-in for Google sign-in (google-api-client-android + Play services): hands back the account it was given as the bearer token.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.io.IOException;

public class GoogleAccountCredential implements HttpRequestInitializer {

    private final String scope;
    private String accountName;

    private GoogleAccountCredential(String scope) {
        this.scope = scope;
    }

    public static GoogleAccountCredential usingAudience(Context context, String audience) {
        return new GoogleAccountCredential("audience:" + audience);
    }

    public GoogleAccountCredential setSelectedAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    @Override
    public void initialize(HttpRequest request) {
        request.setInterceptor(new HttpExecuteInterceptor() {
            @Override
            public void intercept(HttpRequest request) throws IOException {
                if (accountName == null) {
                    throw new GoogleAuthIOException(new GoogleAuthException("No account selected for " + scope));
                }
                request.getHeaders().setAuthorization("Bearer " + accountName);
            }
        });
    }
}
