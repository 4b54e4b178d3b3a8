/*
 * Response type with no fields beyond the shared status, message and handshake; its parser relies
 * entirely on the base parsing and checks.
 */
package android.support.v7;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.privito.sdk.banner.CacheEntry;
import com.privito.sdk.mediation.ResponseStatus;

public class PlainResponse extends BaseResponse {

    private PlainResponse(@NonNull ResponseStatus status, @Nullable String message, @NonNull CacheEntry handshake) {
        super(status, message, handshake);
    }

    public static class Parser extends BaseResponse.Parser {

        /**
         * Reached from the base build once its checks pass; an ERROR status arrives here with a
         * null handshake.
         */
        @NonNull
        @Override
        protected PlainResponse create(@NonNull ResponseStatus status, @Nullable String message, @Nullable CacheEntry handshake) {
            return newResponse(status, message, handshake);
        }

        public Parser(@NonNull String jString) throws ApiException {
            // The base constructor does all the parsing and throws ApiException on bad input.
            super(jString);
        }

        @NonNull
        protected PlainResponse newResponse(@NonNull ResponseStatus status, @Nullable String message, @Nullable CacheEntry handshake) {
            return new PlainResponse(status, message, handshake);
        }

    }

}
