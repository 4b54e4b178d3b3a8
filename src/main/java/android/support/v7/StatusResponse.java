/*
 * Response type holding just the shared status, message and handshake; its parser adds nothing to
 * the base parsing and checks.
 */
package android.support.v7;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.privito.sdk.banner.CacheEntry;
import com.privito.sdk.mediation.ResponseStatus;

public class StatusResponse extends BaseResponse {

    private StatusResponse(@NonNull ResponseStatus status, @Nullable String message, @NonNull CacheEntry handshake) {
        super(status, message, handshake);
    }

    public static class Parser extends BaseResponse.Parser {

        /**
         * Invoked by the base build after its checks; with an ERROR status the handshake given
         * here is null.
         */
        @NonNull
        @Override
        protected StatusResponse create(@NonNull ResponseStatus status, @Nullable String message, @Nullable CacheEntry handshake) {
            return newResponse(status, message, handshake);
        }

        public Parser(@NonNull String jString) throws ApiException {
            // Parsing and every ApiException case are handled by the base constructor.
            super(jString);
        }

        @NonNull
        protected StatusResponse newResponse(@NonNull ResponseStatus status, @Nullable String message, @Nullable CacheEntry handshake) {
            return new StatusResponse(status, message, handshake);
        }

    }

}
