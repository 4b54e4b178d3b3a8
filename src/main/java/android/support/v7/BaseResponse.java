/*
 * Shared base for parsed API responses. The parser constructor turns the JSON text into a status,
 * an optional handshake builder and a message. It throws ApiException for malformed text, an
 * unrecognised status, or an OK or EMPTY response without a handshake. Subclass parsers read their
 * own fields after this constructor returns. build then re-checks the state before handing it to
 * the subclass's create.
 */
package android.support.v7;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.privito.sdk.banner.CacheEntry;
import com.privito.sdk.mediation.ResponseStatus;
import com.privito.sdk.utils.PrivitoLogger;

import org.json.JSONException;
import org.json.JSONObject;

abstract class BaseResponse {

    @NonNull
    private final ResponseStatus status;
    @NonNull
    private final CacheEntry handshake;
    private final String message;

    BaseResponse(@NonNull ResponseStatus status, @Nullable String message, @NonNull CacheEntry handshake) {
        this.status = status;
        this.message = message;
        this.handshake = handshake;
    }

    @NonNull
    public ResponseStatus getStatus() {
        return status;
    }

    @NonNull
    public CacheEntry getHandshake() {
        return handshake;
    }

    public String getMessage() {
        return message;
    }

    abstract static class Parser<T> {

        final JSONObject json;
        ResponseStatus status;
        CacheEntry.CacheEntryBuilder handshake;
        String message;

        Parser(@NonNull String jString) throws ApiException {
            try {
                json = new JSONObject(jString);
                // ResponseStatus.parse receives null when "status" is absent; a null result is
                // rejected below as an unknown status.
                status = ResponseStatus.parse(json.optString("status", null));
                if (json.optJSONObject("handshake") != null) {
                    handshake = new CacheEntry.CacheEntryBuilder(json.optJSONObject("handshake"));
                }
                message = json.optString("message", null);
            } catch (JSONException e) {
                // Malformed text is wrapped together with the raw input in the message, so the
                // caller sees what arrived.
                throw new ApiException("Couldn't parse response: [" + jString + ']', e);
            }
            if (status == null) {
                throw new ApiException("Received response with [unknown] status");
            }
            if ((status == ResponseStatus.OK || status == ResponseStatus.EMPTY) && handshake == null) {
                throw new ApiException("Response haven't: [handshake]");
            } else if (status == ResponseStatus.ERROR) {
                PrivitoLogger.warn("Received [error] response with message: " + message);
            }
        }

        @NonNull
        public T build() {
            if (status == null) {
                throw new IllegalStateException();
            }
            if (status == ResponseStatus.ERROR) {
                // An ERROR response never carries a handshake into create, even when the JSON
                // included one, so subclasses see null there.
                handshake = null;
            }
            if ((status == ResponseStatus.OK || status == ResponseStatus.EMPTY) && handshake == null) {
                throw new IllegalStateException();
            }
            // The handshake builder is turned into a CacheEntry only here, at the last step, and
            // only when one was parsed.
            return create(status, message, handshake != null ? handshake.build() : null);
        }

        @NonNull
        protected abstract T create(@NonNull ResponseStatus status, @Nullable String message, @Nullable CacheEntry handshake);

    }

}
