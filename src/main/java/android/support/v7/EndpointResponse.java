/*
 * Parses an endpoint response: besides the shared status, handshake and message, it reads an
 * "endpoint" string and an optional "settings" object holding debug and do-not-disturb flags. The
 * parser keeps builders until the base build calls create. newResponse then drops the endpoint for
 * any status other than OK, and builds settings only if they were present. Getters on the response
 * turn absent settings into false or null.
 */
package android.support.v7;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.privito.sdk.banner.CacheEntry;
import com.privito.sdk.banner.DoNotDisturb;
import com.privito.sdk.mediation.ResponseStatus;

import org.json.JSONObject;

public class EndpointResponse extends BaseResponse {

    @Nullable
    private final String endpoint;
    @Nullable
    private final Settings settings;

    private EndpointResponse(
            @NonNull ResponseStatus status,
            @Nullable String message,
            @NonNull CacheEntry handshake,
            @Nullable String endpoint,
            @Nullable Settings settings
    ) {
        super(status, message, handshake);
        this.endpoint = endpoint;
        this.settings = settings;
    }

    @Nullable
    public String getEndpoint() {
        return endpoint;
    }

    @Nullable
    public DoNotDisturb getDoNotDisturb() {
        // null here means either there was no "settings" object or the settings had no
        // do-not-disturb entry.
        return settings == null ? null : settings.doNotDisturb;
    }

    public boolean isDebugMode() {
        return settings != null && settings.debugMode;
    }

    public static class Settings {
        public final boolean debugMode;
        @Nullable
        public final DoNotDisturb doNotDisturb;

        public Settings(boolean debugMode, @Nullable DoNotDisturb doNotDisturb) {
            this.debugMode = debugMode;
            this.doNotDisturb = doNotDisturb;
        }

        public static class Builder {

            @Nullable
            private Boolean debugMode;
            @Nullable
            private DoNotDisturb.Builder doNotDisturb;

            public Builder() {

            }

            public Builder(@NonNull JSONObject jsonObject) {
                // Only the key's presence counts, so {"DEBUG": false} still turns debug mode on.
                if (jsonObject.has("DEBUG")) {
                    debugMode = true;
                }
                // An object value is parsed into full do-not-disturb settings. Any other value
                // under the key, such as true, switches on forever mode instead.
                if (jsonObject.optJSONObject("DO_NOT_DISTURB") != null) {
                    doNotDisturb = new DoNotDisturb.Builder(jsonObject.optJSONObject("DO_NOT_DISTURB"));
                } else if (jsonObject.has("DO_NOT_DISTURB")) {
                    doNotDisturb = new DoNotDisturb.Builder()
                            .setForeverMode(true);
                }
            }

            @NonNull
            public Settings build() {
                if (debugMode == null) {
                    debugMode = false;
                }
                return new Settings(debugMode, doNotDisturb == null ? null : doNotDisturb.build());

            }
        }
    }

    public static class Parser extends BaseResponse.Parser {
        @Nullable
        private String endpoint;
        @Nullable
        private Settings.Builder settings;

        @NonNull
        @Override
        protected EndpointResponse create(@NonNull ResponseStatus status, @Nullable String message, @Nullable CacheEntry handshake) {
            return newResponse(status, message, handshake);
        }

        public Parser(@NonNull String jString) throws ApiException {
            super(jString);
            // optString stores "" when "endpoint" is absent, so an OK response can carry an empty
            // endpoint.
            endpoint = json.optString("endpoint");

            if (json.optJSONObject("settings") != null) {
                settings = new Settings.Builder(json.optJSONObject("settings"));
            }
        }

        @NonNull
        protected EndpointResponse newResponse(@NonNull ResponseStatus status, @Nullable String message, @Nullable CacheEntry handshake) {
            if (status != ResponseStatus.OK) {
                // Non-OK responses, EMPTY included, report a null endpoint whatever the JSON held.
                endpoint = null;
            }
            // Without a "settings" object, the response gets null settings rather than default
            // ones.
            return new EndpointResponse(status, message, handshake, endpoint, settings == null ? null : settings.build());
        }

    }

}
