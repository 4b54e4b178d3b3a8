// Stand-in for the Privito ad server: a local HTTP server on 127.0.0.1 answering the SDK's handshake, mediation, banner and report calls.
package com.privito.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Works from what each request carries. A handshake registers the ad place (id and type) and
 * issues a key with a TTL for it; every later call must bring a live key of that ad place, or it
 * is answered with status ERROR. Mediation hands out a one-time request token (GET_SERVER_AD), the
 * banner call turns that token into an ad built for the ad place's type and size (SHOW_AD), and
 * impressions, clicks and reports are counted per ad place. Point the SDK at it with
 * EndpointMap.setHandshakeUrl(server.getUrl()).
 */
public final class LocalAdServer {

    private static final String NETWORK_ID = "privito";

    private static final class Session {
        final String adPlaceId;
        final long expiresAt;

        Session(String adPlaceId, long expiresAt) {
            this.adPlaceId = adPlaceId;
            this.expiresAt = expiresAt;
        }
    }

    private static final class AdRequest {
        final String adPlaceId;
        final int width;
        final int height;

        AdRequest(String adPlaceId, int width, int height) {
            this.adPlaceId = adPlaceId;
            this.width = width;
            this.height = height;
        }
    }

    private final HttpServer server;
    private final String url;
    private final Map<String, String> placeTypes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, AdRequest> adRequests = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private int ttlMinutes = 60;

    private LocalAdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "application/json", error(String.valueOf(e.getMessage())).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /** Starts on a free port. */
    public static LocalAdServer start() throws IOException {
        return new LocalAdServer(0);
    }

    /** Starts on the given port (0 = any free one). */
    public static LocalAdServer start(int port) throws IOException {
        return new LocalAdServer(port);
    }

    public String getUrl() {
        return url;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** TTL in minutes of the handshake keys issued from now on. */
    public synchronized void setHandshakeTtlMinutes(int minutes) {
        ttlMinutes = minutes;
    }

    /** How many times a call ("handshake", "mediation", "banner", "impression", "click", ...) reached the server for an ad place. */
    public synchronized int count(String call, String adPlaceId) {
        Integer count = counts.get(call + "|" + adPlaceId);
        return count == null ? 0 : count;
    }

    private void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod())) {
            handleGet(exchange, path);
            return;
        }
        JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String reply;
        synchronized (this) {
            if (path.equals("/handshake")) {
                reply = handshake(request);
            } else if (path.startsWith("/places/")) {
                String[] parts = path.substring("/places/".length()).split("/", 2);
                reply = parts.length < 2 ? error("Unknown call " + path) : placeCall(parts[0], parts[1], request);
            } else {
                reply = error("Unknown call " + path);
            }
        }
        send(exchange, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
    }

    private String handshake(JSONObject request) throws JSONException {
        JSONObject adPlace = request.optJSONObject("adPlace");
        String id = adPlace == null ? null : adPlace.optString("id", null);
        String type = adPlace == null ? null : adPlace.optString("type", null);
        if (id == null || type == null) {
            return error("Handshake needs adPlace id and type");
        }
        record("handshake", id);
        placeTypes.put(id, type);
        String key = UUID.randomUUID().toString();
        sessions.put(key, new Session(id, System.currentTimeMillis() + ttlMinutes * 60_000L));
        return ok(key).put("endpoint", url + "/places/" + id + "/").toString();
    }

    private String placeCall(String adPlaceId, String call, JSONObject request) throws JSONException {
        JSONObject adPlace = request.optJSONObject("adPlace");
        if (adPlace == null || !adPlaceId.equals(adPlace.optString("id"))) {
            return error("Ad place in the body doesn't match the URL");
        }
        JSONObject handshake = request.optJSONObject("handshake");
        String key = handshake == null ? null : handshake.optString("key", null);
        Session session = key == null ? null : sessions.get(key);
        if (session == null || !session.adPlaceId.equals(adPlaceId) || session.expiresAt < System.currentTimeMillis()) {
            return error("Unknown or expired handshake key");
        }
        record(call, adPlaceId);
        switch (call) {
            case "mediation":
                return mediation(adPlaceId, key, adPlace.optJSONObject("size"));
            case "banner":
                return banner(adPlaceId, key, request);
            case "impression":
            case "click":
            case "report/external":
            case "report/video":
                record(call + ":" + request.optString("adNetworkId"), adPlaceId);
                return ok(key).toString();
            default:
                return error("Unknown call " + call);
        }
    }

    private String mediation(String adPlaceId, String key, JSONObject size) throws JSONException {
        String requestData = UUID.randomUUID().toString();
        adRequests.put(requestData, new AdRequest(adPlaceId,
                size == null ? 0 : size.optInt("w"), size == null ? 0 : size.optInt("h")));
        JSONObject step = new JSONObject()
                .put("command", "GET_SERVER_AD")
                .put("params", new JSONObject().put("requestData", requestData));
        return ok(key)
                .put("mediationToken", UUID.randomUUID().toString())
                .put("adPlaceSettings", new JSONObject().put("refreshInterval", 30).put("delayInterval", 0))
                .put("mediation", new JSONArray().put(step))
                .toString();
    }

    private String banner(String adPlaceId, String key, JSONObject request) throws JSONException {
        AdRequest adRequest = adRequests.remove(request.optString("requestData"));
        if (adRequest == null || !adRequest.adPlaceId.equals(adPlaceId)) {
            return error("Unknown request data");
        }
        String type = placeTypes.get(adPlaceId);
        String place = url + "/places/" + adPlaceId;
        String landing = place + "/landing";
        String html = "<html><body style=\"margin:0\"><a href=\"" + landing + "\">" + type + " ad "
                + adRequest.width + "x" + adRequest.height + " for " + adPlaceId + "</a></body></html>";
        JSONObject params = new JSONObject().put("adNetworkId", NETWORK_ID);
        if ("VIDEO".equals(type)) {
            params.put("videoUrl", url + "/media/" + adPlaceId + ".mp4").put("html", html);
        } else if ("NATIVE".equals(type)) {
            params.put("native", new JSONObject()
                    .put("title", "Ad for " + adPlaceId)
                    .put("text", adRequest.width + "x" + adRequest.height + " native ad")
                    .put("callToActionTitle", "Open")
                    .put("icon", url + "/media/icon.png")
                    .put("image", url + "/media/image.png")
                    .put("starRating", 4.5));
            params.put("callbacks", new JSONObject()
                    .put("impression", new JSONArray().put(place + "/track/impression"))
                    .put("click", new JSONArray().put(place + "/track/click")));
            params.put("url", new JSONObject().put("direct", landing));
        } else {
            params.put("html", html);
        }
        return ok(key)
                .put("mediationToken", request.optString("mediationToken"))
                .put("ad", new JSONObject().put("command", "SHOW_AD").put("params", params))
                .toString();
    }

    private void handleGet(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("/media/")) {
            // Media files are plain bytes named after the request; the SDK only stores them.
            byte[] body = ("privito media " + path).getBytes(StandardCharsets.UTF_8);
            send(exchange, 200, path.endsWith(".mp4") ? "video/mp4" : "image/png", body);
        } else if (path.startsWith("/places/") && path.contains("/track/")) {
            String adPlaceId = path.substring("/places/".length(), path.indexOf('/', "/places/".length()));
            synchronized (this) {
                record("track/" + path.substring(path.lastIndexOf('/') + 1), adPlaceId);
            }
            send(exchange, 204, "text/plain", null);
        } else if (path.startsWith("/places/") && path.endsWith("/landing")) {
            send(exchange, 200, "text/html", "<html><body>Privito advertiser page</body></html>".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "application/json", error("Unknown call " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject ok(String key) throws JSONException {
        Session session = sessions.get(key);
        long minutesLeft = Math.max(0, (session.expiresAt - System.currentTimeMillis()) / 60_000L);
        return new JSONObject()
                .put("status", "OK")
                .put("handshake", new JSONObject().put("key", key).put("ttl", minutesLeft));
    }

    private static String error(String message) {
        try {
            return new JSONObject().put("status", "ERROR").put("message", message).toString();
        } catch (JSONException e) {
            return "{\"status\":\"ERROR\"}";
        }
    }

    private void record(String call, String adPlaceId) {
        counts.merge(call + "|" + adPlaceId, 1, Integer::sum);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        if (body == null) {
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
