// Stand-in for the AdBoost mediation server (GET /app_conf/v2): answers each app's config from the request's query on 127.0.0.1.
package localserver.mediation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dashboard side of mediation: per app key it keeps the networks' ranks per format (set with
 * {@link #setRank}; a network without a set rank gets the default rank 1) and the config lifetime.
 * A request gets, for each network the app reports as integrated, the network's keys and IDs and its
 * ranks in the formats the network offers, plus the app's user targeting when one is set. Requests
 * are counted per app key.
 */
public class MediationConfigServer {

    public static final String[] FORMATS = {"banner", "interstitial", "native"};

    /** The formats each network offers, as the dashboard lists them. */
    private static final Map<String, List<String>> NETWORK_FORMATS = new HashMap<String, List<String>>();

    static {
        NETWORK_FORMATS.put("AdMob", Arrays.asList("interstitial"));
        NETWORK_FORMATS.put("InMobi", Arrays.asList(FORMATS));
        NETWORK_FORMATS.put("MoPub", Arrays.asList(FORMATS));
        NETWORK_FORMATS.put("StartApp", Arrays.asList(FORMATS));
        NETWORK_FORMATS.put("AdBuddiz", Arrays.asList("interstitial"));
        NETWORK_FORMATS.put("Facebook", Arrays.asList(FORMATS));
        NETWORK_FORMATS.put("Dalrito", Arrays.asList(FORMATS));
        NETWORK_FORMATS.put("Flurry", Arrays.asList(FORMATS));
        NETWORK_FORMATS.put("AppLovin", Arrays.asList("interstitial", "native"));
        NETWORK_FORMATS.put("AdColony", Arrays.asList("interstitial"));
    }

    private final Map<String, Map<String, Integer>> ranks = new HashMap<String, Map<String, Integer>>();
    private final Map<String, Integer> ttls = new HashMap<String, Integer>();
    private final Map<String, Integer> requests = new HashMap<String, Integer>();
    private final Map<String, JSONObject> targeting = new HashMap<String, JSONObject>();
    private HttpServer server;

    /** Starts serving on a free port of 127.0.0.1; the base URL to configure is {@link #getBaseUrl()}. */
    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app_conf/v2", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Sets a network's rank in one format for an app; higher ranks are tried first. */
    public synchronized void setRank(String appKey, String format, String network, int rank) {
        ranks.computeIfAbsent(appKey + "/" + format, k -> new LinkedHashMap<String, Integer>()).put(network, rank);
    }

    /** Sets how long, in seconds, an app keeps its config before it asks again. */
    public synchronized void setTtl(String appKey, int seconds) {
        ttls.put(appKey, seconds);
    }

    /**
     * Sets the app's user targeting: whether it is on, the user's age and gender ("m"/"f", or null)
     * and the networks that may get neither the gender nor the age. Sent as "i".
     */
    public synchronized void setTargeting(String appKey, boolean enabled, Integer age, String gender,
                                          String... excludedNetworks) throws JSONException {
        JSONObject user = new JSONObject().put("a", age == null ? JSONObject.NULL : age)
                .put("g", gender == null ? JSONObject.NULL : gender);
        org.json.JSONArray nets = new org.json.JSONArray(Arrays.asList(excludedNetworks));
        targeting.put(appKey, new JSONObject().put("g_a", enabled ? 1 : 0).put("a_i", user)
                .put("m", new JSONObject().put("g", nets).put("a", nets)));
    }

    /** How many config requests the app key made. */
    public synchronized int getRequestCount(String appKey) {
        Integer n = requests.get(appKey);
        return n == null ? 0 : n;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        String body;
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String appKey = query.get("app_key");
            if (!"GET".equals(exchange.getRequestMethod()) || appKey == null || appKey.isEmpty()) {
                status = 400;
                body = "{\"error\":\"app_key required\"}";
            } else {
                status = 200;
                body = answer(appKey, query.get("integrated")).toString();
            }
        } catch (JSONException e) {
            status = 500;
            body = "{}";
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private synchronized JSONObject answer(String appKey, String integrated) throws JSONException {
        requests.put(appKey, getRequestCount(appKey) + 1);
        JSONObject conf = new JSONObject();
        Map<String, JSONObject> rankObjects = new LinkedHashMap<String, JSONObject>();
        for (String format : FORMATS) rankObjects.put(format, new JSONObject());

        if (integrated != null) {
            for (String network : integrated.trim().split("\\s+")) {
                List<String> formats = NETWORK_FORMATS.get(network);
                if (formats == null) continue;
                conf.put(network, networkConfig(appKey, network));
                for (String format : formats) {
                    Map<String, Integer> set = ranks.get(appKey + "/" + format);
                    Integer rank = set == null ? null : set.get(network);
                    rankObjects.get(format).put(network, rank == null ? 1 : rank);
                }
            }
        }

        Integer ttl = ttls.get(appKey);
        JSONObject result = new JSONObject();
        if (targeting.containsKey(appKey)) result.put("i", targeting.get(appKey));
        return result
                .put("conf", conf)
                .put("banner_rank", rankObjects.get("banner"))
                .put("interstitial_rank", rankObjects.get("interstitial"))
                .put("native_rank", rankObjects.get("native"))
                .put("is_baseline", false)
                .put("conf_ttl", ttl == null ? 3600 : ttl);
    }

    /** The IDs and the keys the network's SDK needs, issued per app. */
    private static JSONObject networkConfig(String appKey, String network) throws JSONException {
        String prefix = appKey + "-" + network.toLowerCase();
        JSONObject c = new JSONObject();
        if (network.equals("InMobi")) {
            // InMobi placement IDs are numbers.
            long base = Math.abs((long) prefix.hashCode()) * 10;
            c.put("Account ID", prefix + "-account")
                    .put("Banner ID", Long.toString(base + 1))
                    .put("Interstitial ID", Long.toString(base + 2))
                    .put("NativeAd ID", Long.toString(base + 3));
            return c;
        }
        c.put("Banner ID", prefix + "-banner")
                .put("Interstitial ID", prefix + "-interstitial")
                .put("NativeAd ID", prefix + "-native");
        switch (network) {
            case "Flurry":
            case "AppLovin":
                c.put("Api Key", prefix + "-api");
                break;
            case "StartApp":
                c.put("Developer ID", prefix + "-developer").put("App ID", prefix + "-app");
                break;
            case "AdBuddiz":
                c.put("publisher key", prefix + "-publisher");
                break;
            case "AdColony":
            case "AdMob":
                c.put("App ID", prefix + "-app");
                if (network.equals("AdColony")) c.put("App Store", "google");
                break;
            default:
                break;
        }
        return c;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> result = new HashMap<String, String>();
        if (rawQuery == null) return result;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            result.put(key, value);
        }
        return result;
    }
}
