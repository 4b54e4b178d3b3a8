/*
 * Hooks around each request: an interceptor may alter it, pass it on through proceed, or answer
 * itself.
 */
package android.support.v7;

import android.support.annotation.NonNull;

import java.io.IOException;

public interface Interceptor {

    @NonNull
    HttpResponse intercept(@NonNull Interceptor.Chain chain) throws IOException;

    interface Chain {

        @NonNull
        HttpResponse proceed(@NonNull HttpRequest request) throws IOException;

    }

}
