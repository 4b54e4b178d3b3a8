/*
 * Parses an ad response on top of the shared status and handshake parsing. The parser's
 * constructor reads the "ad" object, the "adPlaceSettings" object and "mediationToken", and
 * newResponse turns them into the response. Ad parameters flow from the JSON object into a
 * ParamsBuilder string map, then into Params and AdParams. They reach the response only when the
 * ad's command is SHOW_AD. Missing pieces fall back to an empty parameter map and default place
 * settings rather than failing.
 */
package android.support.v7;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.privito.sdk.banner.CacheEntry;
import com.privito.sdk.mediation.ResponseStatus;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AdResponse extends BaseResponse {
    private final Map<String, String> adParams;
    private String mediationToken;
    private final AdPlaceSettings adPlaceSettings;

    public AdResponse(@NonNull ResponseStatus status, @Nullable String message, @NonNull CacheEntry handshake, String mediationToken, @NonNull Map<String, String> adParams, @NonNull AdPlaceSettings adPlaceSettings) {
        super(status, message, handshake);
        this.mediationToken = mediationToken;
        // The wrapper is read-only, so callers of getAdParams cannot change the map through it.
        this.adParams = Collections.unmodifiableMap(adParams);
        this.adPlaceSettings = adPlaceSettings;
    }

    @NonNull
    public Map<String, String> getAdParams() {
        return adParams;
    }

    private static class AdParams {
        private static class CommandParser {

            private String command;
            private Params.ParamsBuilder params;

            @WorkerThread
            private CommandParser(@NonNull JSONObject json) {
                // optString gives "" when "command" is absent, which later fails the SHOW_AD
                // comparison and yields empty parameters.
                command = json.optString("command");
                if (json.optJSONObject("params") != null) {
                    params = new Params.ParamsBuilder(json.optJSONObject("params"));
                }
            }

            @NonNull
            private AdParams build() {
                // Both conditions are needed: a SHOW_AD command without a "params" object, or
                // params under any other command, gives an empty map. The comparison ignores case,
                // so "show_ad" also matches.
                if (params != null && "SHOW_AD".equalsIgnoreCase(command)) {
                    return new AdParams(params.build().params);
                } else {
                    return new AdParams(Collections.<String, String>emptyMap());
                }
            }
        }

        private static class Params {
            private final Map<String, String> params;

            private Params(@NonNull Map<String, String> params) {
                this.params = Collections.unmodifiableMap(params);
            }

            private static class ParamsBuilder {

                @NonNull
                private Map<String, String> params = new HashMap<>();

                public ParamsBuilder(@NonNull JSONObject params) {
                    final Iterator<String> endpointKeys = params.keys();
                    while (endpointKeys.hasNext()) {
                        final String key = endpointKeys.next();
                        // Each value is stored in its string form through optString, so {"w": 320,
                        // "extra": {"a": 1}} becomes w→"320" and extra→"{"a":1}".
                        this.params.put(key, params.optString(key));
                    }
                }

                @NonNull
                private Params build() {
                    if (params == null) {
                        params = Collections.emptyMap();
                    }
                    return new Params(params);
                }
            }
        }

        private final Map<String, String> params;

        private AdParams(@NonNull Map<String, String> params) {
            this.params = Collections.unmodifiableMap(params);
        }
    }

    public static class Parser extends BaseResponse.Parser {

        private AdParams.CommandParser command;
        private AdPlaceSettings.Builder settings;
        private String mediationToken;

        @NonNull
        @Override
        protected AdResponse create(@NonNull ResponseStatus status, @Nullable String message, @NonNull CacheEntry handshake) {
            return newResponse(status, message, handshake);
        }

        public Parser(@NonNull String jString) throws ApiException {
            super(jString);
            // Runs after the base constructor has parsed the text, so json is already set. A
            // missing or non-object "ad" leaves command null, and the response gets an empty
            // parameter map.
            if (json.optJSONObject("ad") != null) {
                command = new AdParams.CommandParser(json.optJSONObject("ad"));
            }
            if (json.optJSONObject("adPlaceSettings") != null) {
                settings = new AdPlaceSettings.Builder(json.optJSONObject("adPlaceSettings"));
            }
            // optString without a fallback stores "" when the key is absent.
            mediationToken = json.optString("mediationToken");

        }

        @NonNull
        protected AdResponse newResponse(@NonNull ResponseStatus status, @Nullable String message, @NonNull CacheEntry handshake) {
            // Reached through create from the base build, after the status and handshake checks
            // have passed.
            final Map<String, String> adParams = command == null ? Collections.<String, String>emptyMap() : command.build().params;
            if (settings == null) {
                settings = new AdPlaceSettings.Builder();
            }
            return new AdResponse(status, message, handshake, mediationToken, adParams, settings.build());
        }

    }

}
