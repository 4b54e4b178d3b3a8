/*
 * Parses a mediation response into an ordered list of mediation commands plus refresh and delay
 * intervals. The parser's constructor runs after the shared status and handshake checks. It builds
 * one MediationParser per element of the "mediation" array; each picks one of three command kinds
 * from its parsed "command" value and keeps a builder for it. At build time, newResponse turns
 * each parser into a MediationHolder and asks it for a command stamped with the response's
 * mediation token. Only non-null results are kept, so malformed entries vanish instead of failing
 * the whole response.
 */
package android.support.v7;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.privito.sdk.banner.AdRequestStep;
import com.privito.sdk.banner.CacheEntry;
import com.privito.sdk.banner.ClientAdRequest;
import com.privito.sdk.banner.GetServerAdCommand;
import com.privito.sdk.banner.MediationCommand;
import com.privito.sdk.banner.ShowAdCommand;
import com.privito.sdk.mediation.NativeAdData;
import com.privito.sdk.mediation.ResponseStatus;
import com.privito.sdk.utils.PrivitoLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediationResponse extends BaseResponse {
    @NonNull
    private final List<MediationCommand> mediations;
    @NonNull
    private final AdPlaceSettings adPlaceSettings;

    private MediationResponse(
            @NonNull ResponseStatus status,
            @Nullable String message,
            @NonNull CacheEntry handshake,
            @NonNull List<MediationCommand> mediationCommands, @NonNull AdPlaceSettings adPlaceSettings
    ) {
        super(status, message, handshake);
        // Read-only wrapper handed out by getMediations, so callers cannot add or remove commands.
        mediations = Collections.unmodifiableList(mediationCommands);
        this.adPlaceSettings = adPlaceSettings;
    }

    @NonNull
    public List<MediationCommand> getMediations() {
        return mediations;
    }

    /**
     * -1 when the JSON gave no refresh interval; the delay interval likewise falls back to 0.
     */
    public int getRefreshInterval() {
        return adPlaceSettings.refreshInterval;
    }

    public int getDelayInterval() {
        return adPlaceSettings.delayInterval;
    }

    /**
     * Wraps at most one Command for a single "mediation" element. A null Command stands for an
     * entry that was skipped or lacked a required field.
     */
    private static class MediationHolder {

        /**
         * Common shape of the three command kinds: each turns its parsed data plus the
         * response-wide token into a MediationCommand.
         */
        private interface Command {

            @WorkerThread
            @NonNull
            MediationCommand create(@Nullable String mediationToken);

        }

        public static class MediationParser {

            @Nullable
            private AdNetworkCommand.SettingsParser adNetworkParser;
            @Nullable
            private RequestCommand.Builder requestParser;
            @Nullable
            private NativeCommand.Builder nativeParser;

            @WorkerThread
            public MediationParser(@NonNull JSONObject data) {
                // "command" falls back to null, so an entry without it reaches the warning branch
                // below, along with entries whose command parse gives null.
                final AdRequestStep command = AdRequestStep.parse(data.optString("command", null));
                final JSONObject params = data.optJSONObject("params");
                if (command == null || params == null) {
                    PrivitoLogger.warn(String.format("Skipping invalid command [%s]", data));
                } else {
                    // Only one builder is set per entry, so at most one command comes out of each
                    // element.
                    switch (command) {
                        case GET_CLIENT_AD:
                            adNetworkParser = new AdNetworkCommand.SettingsParser(params);
                            break;
                        case GET_SERVER_AD:
                            requestParser = new RequestCommand.Builder(params);
                            break;
                        case SHOW_AD:
                            nativeParser = new NativeCommand.Builder(params);
                            break;
                        default:
                            PrivitoLogger.warn(String.format("Unknown command received [%s], skipping.", data));
                            break;
                    }
                }
            }

            @WorkerThread
            @NonNull
            public MediationHolder build() {
                // Checks in the order client, server, show. Since the constructor sets at most one
                // builder, this picks that one. It yields a holder with no command when no builder
                // was set or the set builder found a required field missing.
                return adNetworkParser != null ? new MediationHolder(adNetworkParser.build()) :
                        requestParser != null ? new MediationHolder(requestParser.build()) :
                                nativeParser != null ? new MediationHolder(nativeParser.build()) :
                                        new MediationHolder(null);
            }

        }

        private static class AdNetworkCommand implements Command {

            private static class Params {

                private static class ParamsBuilder {

                    @NonNull
                    private Map<String, String> params;

                    /**
                     * Used when an entry has no "adNetworkSettings" object, giving the command an
                     * empty settings map.
                     */
                    ParamsBuilder() {
                        params = Collections.emptyMap();
                    }

                    /**
                     * Values are stored as strings through optString, so numbers and nested
                     * objects arrive as their text; for example, {"timeout": 5} gives timeout→"5".
                     */
                    public ParamsBuilder(@NonNull JSONObject params) {
                        this.params = new HashMap<>();
                        final Iterator<String> adNetworkSettingsKeys = params.keys();
                        while (adNetworkSettingsKeys.hasNext()) {
                            final String key = adNetworkSettingsKeys.next();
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

                private final Map<String, String> params;

                private Params(@NonNull Map<String, String> params) {
                    this.params = Collections.unmodifiableMap(params);
                }
            }

            public static class SettingsParser {

                private final String adNetworkId;
                @Nullable
                private Params.ParamsBuilder adNetworkSettings;

                @WorkerThread
                public SettingsParser(@NonNull JSONObject params) {
                    // The null fallback keeps a missing "adNetworkId" null instead of "".
                    adNetworkId = params.optString("adNetworkId", null);
                    if (params.optJSONObject("adNetworkSettings") != null) {
                        adNetworkSettings = new Params.ParamsBuilder(params.optJSONObject("adNetworkSettings"));
                    }
                }

                @WorkerThread
                @Nullable
                public AdNetworkCommand build() {
                    AdNetworkCommand command = null;
                    // Both null and "" ids drop the entry. With a valid id but no
                    // "adNetworkSettings" object, the command gets an empty settings map.
                    if (!TextUtils.isEmpty(adNetworkId)) {
                        if (adNetworkSettings == null) {
                            adNetworkSettings = new Params.ParamsBuilder();
                        }
                        command = new AdNetworkCommand(adNetworkId, adNetworkSettings.build().params);
                    }
                    return command;
                }
            }

            private final String adNetworkId;
            @NonNull
            private final Map<String, String> adNetworkSettings;

            private AdNetworkCommand(String adNetworkId, @NonNull Map<String, String> adNetworkSettings) {
                this.adNetworkId = adNetworkId;
                this.adNetworkSettings = Collections.unmodifiableMap(adNetworkSettings);
            }

            @Override
            @NonNull
            public MediationCommand create(@Nullable final String mediationToken) {
                return new ClientAdRequest(mediationToken, adNetworkId, adNetworkSettings);
            }

        }

        private static class RequestCommand implements Command {

            public static class Builder {

                private final String requestData;

                @WorkerThread
                public Builder(@NonNull JSONObject data) {
                    // Only the presence of "requestData" is tested, so "" still yields a command,
                    // and a JSON object there is passed on as its text.
                    requestData = data.optString("requestData", null);
                }

                @WorkerThread
                @Nullable
                public RequestCommand build() {
                    return requestData == null ? null : new RequestCommand(requestData);
                }
            }

            private final String requestData;

            public RequestCommand(@NonNull String requestData) {
                this.requestData = requestData;
            }

            @NonNull
            @Override
            public MediationCommand create(@Nullable final String mediationToken) {
                return new GetServerAdCommand(mediationToken, requestData);
            }

        }

        private static class NativeCommand implements Command {

            public static class Builder {

                private final String adNetworkId;
                private final String html;
                private final String videoUrl;
                private final String vast;
                @NonNull
                private final NativeAdData.Builder nativeAdData;

                @WorkerThread
                public Builder(@NonNull JSONObject data) {
                    // Every string field uses a null fallback, so absent keys stay null rather
                    // than becoming "".
                    adNetworkId = data.optString("adNetworkId", null);
                    html = data.optString("html", null);
                    videoUrl = data.optString("videoUrl", null);
                    vast = data.optString("vast", null);
                    nativeAdData = new NativeAdData.Builder(data);
                }

                @WorkerThread
                @Nullable
                public NativeCommand build() {
                    // Only a missing adNetworkId drops the entry. Unlike the client command, "" is
                    // accepted here, and html, videoUrl and vast may all be null.
                    return adNetworkId == null ? null : new NativeCommand(
                            adNetworkId,
                            html,
                            videoUrl,
                            vast,
                            nativeAdData != null ? nativeAdData.build() : null
                    );
                }
            }

            private final String adNetworkId;
            private final String html;
            private final String videoUrl;
            private final String vast;
            @Nullable
            private final NativeAdData nativeAdData;

            public NativeCommand(String adNetworkId, String html, String videoUrl, String vast, @Nullable NativeAdData nativeAdData) {
                this.adNetworkId = adNetworkId;
                this.html = html;
                this.videoUrl = videoUrl;
                this.vast = vast;
                this.nativeAdData = nativeAdData;
            }

            @NonNull
            @Override
            public MediationCommand create(@Nullable final String mediationToken) {
                return new ShowAdCommand(mediationToken, adNetworkId, html, videoUrl, vast, nativeAdData);
            }

        }

        @Nullable
        private final Command adParams;

        public MediationHolder(@Nullable Command adParams) {
            this.adParams = adParams;
        }

        @WorkerThread
        @Nullable
        private MediationCommand createCommand(@Nullable String mediationToken) {
            // No command when the entry was skipped; newResponse filters that null out.
            return adParams == null ? null : adParams.create(mediationToken);
        }

    }

    public static class Parser extends BaseResponse.Parser {

        private List<MediationHolder.MediationParser> mediationParsers;
        private AdPlaceSettings.Builder adPlaceSettings;
        /**
         * Assigned once in the constructor; the same token is passed to every command built from
         * this response.
         */
        @Nullable
        private final String mediationToken;

        @NonNull
        @Override
        protected MediationResponse create(@NonNull ResponseStatus status, @Nullable String message, @Nullable CacheEntry handshake) {
            return newResponse(status, message, handshake);
        }

        /**
         * Runs after the base constructor, so json and status are already parsed and the checks
         * below can depend on status.
         */
        public Parser(@NonNull String jString) throws ApiException {
            super(jString);
            // A missing, non-array or empty "mediation" value leaves mediationParsers null.
            JSONArray mediations = json.optJSONArray("mediation");
            if (mediations != null && mediations.length() > 0) {
                mediationParsers = new ArrayList<>();
                for (int i = 0; i < mediations.length(); i++) {
                    mediationParsers.add(new MediationHolder.MediationParser(mediations.optJSONObject(i)));
                }
            }
            if (json.optJSONObject("adPlaceSettings") != null) {
                adPlaceSettings = new AdPlaceSettings.Builder(json.optJSONObject("adPlaceSettings"));
            }
            mediationToken = json.optString("mediationToken", null);
            // Only OK responses require the token and at least one entry. EMPTY or ERROR responses
            // pass with neither and end up with an empty command list.
            if (status == ResponseStatus.OK) {
                if (mediationToken == null) {
                    throw new ApiException("Response haven't: [mediationToken]");
                }
                // The check counts raw entries, not valid ones, so an OK response whose entries
                // are all invalid passes here and produces an empty list.
                if (mediationParsers == null || mediationParsers.isEmpty()) {
                    throw new ApiException("Response haven't: [mediation]");
                }
            }
        }

        @NonNull
        protected MediationResponse newResponse(@NonNull ResponseStatus status, @Nullable String message, @Nullable CacheEntry handshake) {
            // An absent "adPlaceSettings" gives a refresh interval of -1 and a delay interval of
            // 0.
            if (adPlaceSettings == null) {
                adPlaceSettings = new AdPlaceSettings.Builder();
            }

            List<MediationCommand> commands = new ArrayList<>();
            if (mediationParsers != null && !mediationParsers.isEmpty()) {
                for (MediationHolder.MediationParser mediation : mediationParsers) {
                    // Example: take the entries [GET_SERVER_AD with requestData "r", SHOW_AD
                    // without adNetworkId]. The first gives one GetServerAdCommand built with the
                    // token and "r". The second builds to null and is left out. Kept commands
                    // follow the array order.
                    MediationCommand command = mediation.build().createCommand(mediationToken);
                    if (command != null) {
                        commands.add(command);
                    }
                }
            }
            return new MediationResponse(status, message, handshake, commands, adPlaceSettings.build());
        }

    }

}
