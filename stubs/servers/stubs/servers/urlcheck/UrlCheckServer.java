// Stand-in for the fraud-site URL-check API (GET urlCheck, resultReport, userReport): checks the request signature and judges URLs against the sites it was given.
package stubs.servers.urlcheck;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start with {@code new UrlCheckServer(apiKeyHex, fraudHosts).start()} and point the client's
 * {@code Url_UrlCheckBase} at {@link #baseUrl()}. Each request must carry the headers T, ENV, GUID
 * and V = sha1(T + ENV + GUID + apiKeyHex + url-without-scheme + body); otherwise the answer is 403.
 * urlCheck answers detect/black for a URL whose host is (or is under) one of the fraud hosts,
 * nodetect/white otherwise; the reports are recorded and answered success.
 */
public final class UrlCheckServer {
    private final HttpServer server;
    private final String apiKeyHex;
    private final List<String> fraudHosts;
    private final List<String> reports = new CopyOnWriteArrayList<>();

    public UrlCheckServer(String apiKeyHex, List<String> fraudHosts) throws IOException {
        this.apiKeyHex = apiKeyHex;
        this.fraudHosts = fraudHosts;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public UrlCheckServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** "api url" of each report received, in order, and its body (the comment) when it has one. */
    public List<String> reports() {
        return reports;
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String body = body(exchange);
        try {
            if (!signed(exchange, apiKeyHex, body)) {
                reply(exchange, 403, new JSONObject().put("status", "error").put("errorCode", "invalidRequest")
                        .put("errorMessage", "signature mismatch"));
                return;
            }
            Map<String, String> query = parseQuery(uri.getRawQuery());
            String url = query.get("url");
            String api = uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1);
            if (url == null || url.isEmpty()) {
                reply(exchange, 400, new JSONObject().put("status", "error").put("errorCode", "invalidRequest"));
                return;
            }
            switch (api) {
                case "urlCheck": {
                    boolean fraud = isFraudHost(URI.create(url).getHost());
                    JSONObject answer = new JSONObject()
                            .put("status", fraud ? "detect" : "nodetect")
                            .put("siteType", fraud ? "black" : "white");
                    if (fraud) {
                        answer.put("decisionSrc", "orgBlacklist")
                                .put("siteCategory", "phishing")
                                .put("siteCategoryCaption", "フィッシング詐欺サイト")
                                .put("siteCategoryDescription", "個人情報やカード情報をだまし取るおそれのあるサイトです。");
                    }
                    reply(exchange, 200, answer);
                    return;
                }
                case "resultReport":
                case "userReport":
                    reports.add(api + " " + url + (body.isEmpty() ? "" : " " + body));
                    reply(exchange, 200, new JSONObject().put("status", "success"));
                    return;
                default:
                    reply(exchange, 404, new JSONObject().put("status", "error").put("errorCode", "NotFound"));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The request body as text, unzipped when it came gzip-encoded. */
    static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Whether the headers T, ENV, GUID and V are there and V = sha1(T + ENV + GUID + apiKeyHex + url-without-scheme + body). */
    static boolean signed(HttpExchange exchange, String apiKeyHex, String body) {
        URI uri = exchange.getRequestURI();
        String t = exchange.getRequestHeaders().getFirst("T");
        String env = exchange.getRequestHeaders().getFirst("ENV");
        String guid = exchange.getRequestHeaders().getFirst("GUID");
        String v = exchange.getRequestHeaders().getFirst("V");
        String url = "127.0.0.1:" + exchange.getLocalAddress().getPort() + uri.getRawPath()
                + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
        return t != null && env != null && guid != null && v != null
                && v.equals(sha1Hex(t + env + guid + apiKeyHex + url + (body.trim().isEmpty() ? "" : body)));
    }

    private boolean isFraudHost(String host) {
        if (host == null) return false;
        for (String fraud : fraudHosts) {
            if (host.equals(fraud) || host.endsWith("." + fraud)) return true;
        }
        return false;
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new LinkedHashMap<>();
        if (rawQuery == null) return map;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String sha1Hex(String value) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(value.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void reply(HttpExchange exchange, int code, JSONObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
