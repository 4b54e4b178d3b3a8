// Stand-in for the cloud backup backend (cloud/v1): a small HTTP server on 127.0.0.1 keeping users, quota and file bytes in memory.
package localserver.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/**
 * The service under {@code <root>/cloud/v1/}: {@code user} (GET, POST with a purchase),
 * {@code file} (POST reserves quota and hands out an upload URL, PUT confirms or drops the upload,
 * GET hands out a download link), {@code deletefiles} (POST frees quota). Upload URLs take the
 * resumable chunked PUT (Content-Range / 308 + Range); download links serve the stored bytes.
 * The caller is the account named in "Authorization: Bearer ...", as the sign-in stand-in sends it.
 */
public class CloudBackupServer {

    static final String API_PATH = "/_ah/api";
    static final String SERVICE_PATH = API_PATH + "/cloud/v1/";
    static final long LINK_LIFETIME = TimeUnit.HOURS.toMillis(1);

    static class User {
        final String email;
        long quotaSize;
        long quotaUsed;
        boolean vip;
        String productSku;
        String subscriptionToken;

        User(String email, long quotaSize) {
            this.email = email;
            this.quotaSize = quotaSize;
        }
    }

    static class StoredFile {
        final User owner;
        final String key;
        final long size;
        final String mimeType;
        final String md5sum;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final String uploadId = UUID.randomUUID().toString();
        final long uploadExpiry = System.currentTimeMillis() + LINK_LIFETIME;
        boolean complete;
        boolean confirmed;

        StoredFile(User owner, String key, long size, String mimeType, String md5sum) {
            this.owner = owner;
            this.key = key;
            this.size = size;
            this.mimeType = mimeType;
            this.md5sum = md5sum;
        }
    }

    static class Link {
        final StoredFile file;
        final long expiry;

        Link(StoredFile file, long expiry) {
            this.file = file;
            this.expiry = expiry;
        }
    }

    static class HttpError extends Exception {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final long subscriptionQuota;
    private final Map<String, User> users = new HashMap<>();
    /** Files by owner, device and name. */
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, StoredFile> uploads = new HashMap<>();
    private final Map<String, Link> downloads = new HashMap<>();

    /**
     * @param subscriptionQuota the quota a user gets with a registered subscription
     */
    public CloudBackupServer(long subscriptionQuota) throws IOException {
        this.subscriptionQuota = subscriptionQuota;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The value for the "cloudUrl" setting. */
    public String getRootUrl() {
        return base() + API_PATH;
    }

    public synchronized void addUser(String email, long quotaSize) {
        users.put(email, new User(email, quotaSize));
    }

    public synchronized long getQuotaUsed(String email) {
        return users.get(email).quotaUsed;
    }

    /** The bytes stored for a confirmed file, or null. */
    public synchronized byte[] getStoredFile(String email, String deviceId, String fileName) {
        StoredFile file = files.get(fileKey(email, deviceId, fileName));
        return file != null && file.confirmed ? file.bytes.toByteArray() : null;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            InputStream in = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            byte[] body = readAll(in);
            synchronized (this) {
                if (path.startsWith(SERVICE_PATH)) {
                    JsonObject answer = service(exchange, path.substring(SERVICE_PATH.length()), body);
                    send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/upload/")) {
                    upload(exchange, uploads.get(path.substring("/upload/".length())), body);
                } else if (path.startsWith("/download/")) {
                    Link link = downloads.get(path.substring("/download/".length()));
                    if (link == null || link.expiry < System.currentTimeMillis() || !files.containsValue(link.file)) {
                        throw new HttpError(404, "Link not found");
                    }
                    send(exchange, 200, link.file.mimeType, link.file.bytes.toByteArray());
                } else {
                    throw new HttpError(404, "Not found");
                }
            }
        } catch (HttpError e) {
            sendError(exchange, e.code, e.getMessage());
        } catch (RuntimeException e) {
            sendError(exchange, 400, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private JsonObject service(HttpExchange exchange, String route, byte[] body) throws HttpError {
        String method = exchange.getRequestMethod();
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            throw new HttpError(401, "Login required");
        }
        String email = authorization.substring("Bearer ".length());
        JsonObject json = body.length > 0
                ? new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();

        if (route.equals("user") && method.equals("POST")) {
            String sku = string(json, "product_sku");
            String token = string(json, "subscription_token");
            if (sku == null || token == null) {
                throw new HttpError(400, "product_sku and subscription_token are required");
            }
            User user = users.get(email);
            if (user == null) {
                user = new User(email, subscriptionQuota);
                users.put(email, user);
            }
            user.quotaSize = Math.max(user.quotaSize, subscriptionQuota);
            user.vip = true;
            user.productSku = sku;
            user.subscriptionToken = token;
            return userJson(user);
        }

        User user = users.get(email);
        if (user == null) {
            throw new HttpError(404, "User not found");
        }
        if (route.equals("user") && method.equals("GET")) {
            return userJson(user);
        }
        if (route.equals("file") && method.equals("POST")) {
            return insertFile(user, json);
        }
        if (route.equals("file") && method.equals("PUT")) {
            StoredFile file = files.get(fileKey(email, string(json, "device_id"), string(json, "file_name")));
            if (file == null) {
                throw new HttpError(404, "File not found");
            }
            boolean success = json.has("success") && json.get("success").getAsBoolean();
            if (success && file.complete) {
                file.confirmed = true;
            } else {
                removeFile(file);
            }
            JsonObject answer = quotaJson(user);
            answer.addProperty("verified", file.confirmed);
            return answer;
        }
        if (route.equals("file") && method.equals("GET")) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            StoredFile file = files.get(fileKey(email, query.get("device_id"), query.get("file_name")));
            if (file == null || !file.confirmed) {
                throw new HttpError(404, "File not found");
            }
            String token = UUID.randomUUID().toString();
            Link link = new Link(file, System.currentTimeMillis() + LINK_LIFETIME);
            downloads.put(token, link);
            JsonObject answer = new JsonObject();
            answer.addProperty("url", base() + "/download/" + token);
            answer.addProperty("expiry", String.valueOf(link.expiry));
            return answer;
        }
        if (route.equals("deletefiles") && method.equals("POST")) {
            String deviceId = string(json, "device_id");
            JsonArray names = json.has("file_names") ? json.getAsJsonArray("file_names") : new JsonArray();
            for (JsonElement name : names) {
                StoredFile file = files.get(fileKey(email, deviceId, name.getAsString()));
                if (file != null) {
                    removeFile(file);
                }
            }
            return quotaJson(user);
        }
        throw new HttpError(404, "No method " + method + " " + route);
    }

    private JsonObject insertFile(User user, JsonObject json) throws HttpError {
        String deviceId = string(json, "device_id");
        String fileName = string(json, "file_name");
        String size = string(json, "file_size");
        if (deviceId == null || fileName == null || size == null) {
            throw new HttpError(400, "device_id, file_name and file_size are required");
        }
        String key = fileKey(user.email, deviceId, fileName);
        StoredFile previous = files.get(key);
        long freed = previous != null ? previous.size : 0;
        long fileSize = Long.parseLong(size);
        if (user.quotaUsed - freed + fileSize > user.quotaSize) {
            throw new HttpError(403, "Quota exceeded");
        }
        if (previous != null) {
            removeFile(previous);
        }
        StoredFile file = new StoredFile(user, key, fileSize, string(json, "mime_type"), string(json, "md5sum"));
        files.put(key, file);
        uploads.put(file.uploadId, file);
        user.quotaUsed += fileSize;
        JsonObject answer = quotaJson(user);
        answer.addProperty("url", base() + "/upload/" + file.uploadId);
        answer.addProperty("expiry", String.valueOf(file.uploadExpiry));
        return answer;
    }

    /**
     * One chunk "bytes first-last/total", or a status query "bytes *&#47;total". A chunk that does
     * not start where the stored bytes end is not taken; the answer tells where to go on.
     */
    private void upload(HttpExchange exchange, StoredFile file, byte[] body) throws IOException, HttpError {
        if (file == null || !files.containsValue(file) || file.uploadExpiry < System.currentTimeMillis()) {
            throw new HttpError(404, "Upload not found");
        }
        if (!exchange.getRequestMethod().equals("PUT")) {
            throw new HttpError(405, "PUT only");
        }
        String range = exchange.getRequestHeaders().getFirst("Content-Range");
        if (!file.complete && range != null && !range.startsWith("bytes */")) {
            long first = Long.parseLong(range.substring("bytes ".length(), range.indexOf('-')));
            if (first == file.bytes.size()) {
                file.bytes.write(body);
            }
        }
        if (!file.complete && file.bytes.size() >= file.size) {
            if (file.bytes.size() != file.size || (file.md5sum != null && !file.md5sum.equalsIgnoreCase(md5(file.bytes.toByteArray())))) {
                file.bytes.reset();
                throw new HttpError(400, "Uploaded content does not match the file's size and md5sum");
            }
            file.complete = true;
        }
        if (file.complete) {
            JsonObject answer = new JsonObject();
            answer.addProperty("size", String.valueOf(file.size));
            send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (file.bytes.size() > 0) {
            exchange.getResponseHeaders().set("Range", "bytes=0-" + (file.bytes.size() - 1));
        }
        send(exchange, 308, null, new byte[0]);
    }

    private void removeFile(StoredFile file) {
        files.remove(file.key);
        uploads.remove(file.uploadId);
        file.owner.quotaUsed = Math.max(0, file.owner.quotaUsed - file.size);
    }

    private static JsonObject userJson(User user) {
        JsonObject answer = quotaJson(user);
        answer.addProperty("email", user.email);
        answer.addProperty("vip", user.vip);
        return answer;
    }

    private static JsonObject quotaJson(User user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("quota_size", String.valueOf(user.quotaSize));
        answer.addProperty("quota_used", String.valueOf(user.quotaUsed));
        return answer;
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static String fileKey(String email, String deviceId, String fileName) {
        return email + "\n" + deviceId + "\n" + fileName;
    }

    private static String string(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    private static Map<String, String> query(String rawQuery) throws HttpError {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    try {
                        values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (IOException e) {
                        throw new HttpError(400, "Bad query");
                    }
                }
            }
        }
        return values;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void sendError(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        send(exchange, code, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
