// Stand-in for the analytics collection server of com.privito.insights: a small HTTP server on 127.0.0.1 that stores the uploaded events and crash reports and serves the SDK's remote settings.
package localserver.insights;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * {@code POST /appd.db} and {@code POST /appi.db}: an upload body (a header line, then one JSON
 * event per line); the events are stored under the database's name. {@code POST /crash}: a crash
 * report, stored. {@code GET /config}: {@code {"settings": {...}}}, the settings put with
 * {@link #putSetting}, plus setting 480 (the server's base URL) = this server's address.
 * Point the SDK at it with setting 480 = {@link #getUrl()} (SharedPreferences "ptc" and "ptct",
 * key "480").
 */
public final class InsightsCollectionServer {

    private final HttpServer server;
    private final Map<String, List<String>> events = new LinkedHashMap<String, List<String>>();
    private final List<String> crashReports = new ArrayList<String>();
    private final Map<String, String> settings = new LinkedHashMap<String, String>();

    public InsightsCollectionServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void putSetting(String id, String value) {
        settings.put(id, value);
    }

    /** The events stored for a database ("appd.db", "appi.db"), one JSON object each. */
    public synchronized List<String> getEvents(String database) {
        List<String> stored = events.get(database);
        return stored == null ? new ArrayList<String>() : new ArrayList<String>(stored);
    }

    public synchronized List<String> getCrashReports() {
        return new ArrayList<String>(crashReports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String method = exchange.getRequestMethod();
        int status = 200;
        String answer = "{}";
        if ("POST".equals(method) && (path.equals("appd.db") || path.equals("appi.db"))) {
            String[] lines = read(exchange.getRequestBody()).split("\n");
            synchronized (this) {
                List<String> stored = events.get(path);
                if (stored == null) {
                    stored = new ArrayList<String>();
                    events.put(path, stored);
                }
                for (int i = 1; i < lines.length; i++) {
                    if (!lines[i].isEmpty()) stored.add(lines[i]);
                }
            }
        } else if ("POST".equals(method) && path.equals("crash")) {
            String report = read(exchange.getRequestBody());
            synchronized (this) {
                crashReports.add(report);
            }
        } else if ("GET".equals(method) && path.equals("config")) {
            JsonObject values = new JsonObject();
            synchronized (this) {
                for (Map.Entry<String, String> setting : settings.entrySet()) {
                    values.addProperty(setting.getKey(), setting.getValue());
                }
            }
            values.addProperty("480", getUrl());
            JsonObject config = new JsonObject();
            config.add("settings", values);
            answer = config.toString();
        } else {
            status = 404;
            answer = "{\"error\":\"unknown request\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) buf.write(chunk, 0, n);
        return buf.toString("UTF-8");
    }
}
