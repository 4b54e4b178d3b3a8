// Stand-in for the GeoIP web service (telize-style POST /geoip): a small HTTP server on 127.0.0.1 that looks the caller's address up in a table of address ranges.
package localserver.geoip;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers {@code POST /geoip} with {@code {"ip": <caller>, "country_code": <country>}}: the
 * country is the one of the longest range (CIDR, e.g. "127.0.0.0/8") in the table that holds the
 * caller's address; without one the answer carries only the address. Point the app at it with the
 * Tag Manager value "geoIpUrl" = {@link #getUrl()}.
 */
public final class GeoIpServer {

    private final HttpServer server;
    private final Map<String, String> ranges = new LinkedHashMap<String, String>();

    public GeoIpServer(Map<String, String> countryByRange) throws IOException {
        ranges.putAll(countryByRange);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/geoip", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        JsonObject answer = new JsonObject();
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            answer.addProperty("error", "POST only");
        } else {
            InetAddress caller = exchange.getRemoteAddress().getAddress();
            status = 200;
            answer.addProperty("ip", caller.getHostAddress());
            String country = lookUp(caller);
            if (country != null) {
                answer.addProperty("country_code", country);
            }
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private String lookUp(InetAddress address) throws UnknownHostException {
        byte[] bytes = address.getAddress();
        String best = null;
        int bestLength = -1;
        for (Map.Entry<String, String> range : ranges.entrySet()) {
            String[] parts = range.getKey().split("/");
            byte[] network = InetAddress.getByName(parts[0]).getAddress();
            int length = parts.length > 1 ? Integer.parseInt(parts[1]) : network.length * 8;
            if (network.length == bytes.length && length > bestLength && matches(bytes, network, length)) {
                best = range.getValue();
                bestLength = length;
            }
        }
        return best;
    }

    private static boolean matches(byte[] address, byte[] network, int prefixLength) {
        for (int bit = 0; bit < prefixLength; bit++) {
            int mask = 0x80 >> (bit % 8);
            if ((address[bit / 8] & mask) != (network[bit / 8] & mask)) {
                return false;
            }
        }
        return true;
    }
}
