// Stand-in for the CSP cloud (service discovery, basic enrolment, policy GetConfig, analytics PostAnalyticsData): answers from each request and what it has been given.
package stubs.servers.csp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Start with {@code new CspCloudServer().start()} and set the system property
 * {@code com.zenrivio.csp.discovery} to {@link #discoveryUrl()}.
 * <ul>
 * <li>POST applicationurls: for each application_id in app_list, a profile whose enrolment, policy and
 * analytics services point back at this server, valid for a day (ttl as the expiry time in epoch seconds).</li>
 * <li>POST enroll/api/SyncClientId, RegisterOffline: a new client id when none is sent; for a known id the
 * prev_nonce list must hold the nonce this server gave last, else 400 EnrollmentMismatchError. The answer's
 * nonce is the request's next_nonce; the client id is valid for a day (ttl as the expiry time in epoch seconds).</li>
 * <li>POST policy/Policy/GetConfig: the settings given with {@link #setPolicy} for the request's app_id
 * (404 with an error body for an app without one), with an ETag of the document; If-None-Match with that ETag gives 304.</li>
 * <li>POST analytics/PostAnalyticsData: records the (gunzipped) body.</li>
 * </ul>
 */
public final class CspCloudServer {
    private final HttpServer server;
    private final Map<String, String> lastNonce = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> policies = new ConcurrentHashMap<>();
    private final Map<String, Integer> policyVersions = new ConcurrentHashMap<>();
    private final List<String> uploads = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public CspCloudServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public CspCloudServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String discoveryUrl() {
        return baseUrl() + "applicationurls";
    }

    /** Policy settings (policy_general_settings) served for an app id; each call is a new policy version. */
    public void setPolicy(String appId, JSONObject settings) {
        policies.put(appId, settings);
        policyVersions.merge(appId, 1, Integer::sum);
    }

    /** Bodies of the analytics posts accepted, in order. */
    public List<String> uploads() {
        return uploads;
    }

    /** "METHOD path" of every request, in order. */
    public List<String> requests() {
        return requests;
    }

    public String clientNonce(String clientId) {
        return lastNonce.get(clientId);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(ex.getRequestMethod() + " " + path);
        String body = readBody(ex);
        try {
            if (path.endsWith("/applicationurls")) {
                discovery(ex, body);
            } else if (path.endsWith("/SyncClientId") || path.endsWith("/RegisterOffline")) {
                enroll(ex, body, path.endsWith("/RegisterOffline"));
            } else if (path.endsWith("/Policy/GetConfig")) {
                policy(ex, body);
            } else if (path.endsWith("/PostAnalyticsData")) {
                uploads.add(body);
                send(ex, 200, "{\"status\":\"ok\",\"received\":" + body.length() + "}", null);
            } else {
                send(ex, 404, "", null);
            }
        } catch (Exception e) {
            send(ex, 400, "{\"error_code\":\"BadRequest\",\"error_message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}", null);
        }
    }

    private void discovery(HttpExchange ex, String body) throws Exception {
        JSONObject request = new JSONObject(body);
        JSONArray apps = request.optJSONArray("app_list");
        JSONArray answer = new JSONArray();
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        for (int i = 0; apps != null && i < apps.length(); i++) {
            String appId = apps.getJSONObject(i).optString("application_id");
            JSONArray urls = new JSONArray();
            urls.put(endpoint("SERVER_BASIC_ENROLLMENT", base + "enroll/api/"));
            urls.put(endpoint("SERVER_POLICY", base + "policy/"));
            urls.put(endpoint("SERVER_CUSTOM_POLICY", base + "policy/"));
            urls.put(endpoint("SERVER_POLICY_ORCHESTRATION", base + "policy/"));
            urls.put(endpoint("SERVER_DATA_ANALYTICS", base + "analytics/"));
            urls.put(endpoint("SERVER_DATA_ANALYTICS_FLUME", base + "analytics/"));
            answer.put(new JSONObject().put("application_id", appId)
                    .put("ttl", String.valueOf(System.currentTimeMillis() / 1000 + 86400))
                    .put("profile_status", "exists").put("urls", urls));
        }
        send(ex, 200, answer.toString(), null);
    }

    private static JSONObject endpoint(String name, String url) throws Exception {
        return new JSONObject().put("service_name", name).put("primary_url", url);
    }

    private void enroll(HttpExchange ex, String body, boolean offline) throws Exception {
        JSONObject request = new JSONObject(body);
        String clientId = request.optString("client_id");
        String next = request.optString("next_nonce");
        if (next.isEmpty()) {
            send(ex, 400, "{\"error_code\":\"MissingNonce\"}", null);
            return;
        }
        if (clientId.isEmpty()) {
            clientId = UUID.randomUUID().toString();
        } else if (!offline) {
            String expected = lastNonce.get(clientId);
            List<String> sent = List.of(request.optString("prev_nonce").split(","));
            if (expected == null || !sent.contains(expected)) {
                send(ex, 400, "{\"error_code\":\"EnrollmentMismatchError\",\"error_message\":\"unknown client id or nonce\"}", null);
                return;
            }
        }
        lastNonce.put(clientId, next);
        send(ex, 200, new JSONObject().put("client_id", clientId).put("nonce", next)
                .put("ttl", System.currentTimeMillis() / 1000 + 86400).toString(), null);
    }

    private void policy(HttpExchange ex, String body) throws Exception {
        JSONObject request = new JSONObject(body);
        String appId = request.optString("app_id");
        JSONObject settings = policies.get(appId);
        if (settings == null) {
            send(ex, 404, "{\"error_code\":\"PolicyNotFound\",\"error_message\":" + JSONObject.quote("no policy for " + appId) + "}", null);
            return;
        }
        String doc = new JSONObject().put("policy_id", "policy-" + appId)
                .put("policy_version", String.valueOf(policyVersions.get(appId)))
                .put("policy_general_settings", settings).toString();
        String etag = "\"" + sha1(doc) + "\"";
        String ifNoneMatch = ex.getRequestHeaders().getFirst("If-None-Match");
        if (etag.equals(ifNoneMatch)) {
            send(ex, 304, null, etag);
        } else {
            send(ex, 200, doc, etag);
        }
    }

    private static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        String enc = ex.getRequestHeaders().getFirst("Content-Encoding");
        if (enc != null && enc.toLowerCase().contains("gzip")) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String body, String etag) throws IOException {
        if (etag != null) {
            ex.getResponseHeaders().set("ETag", etag);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json");
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String sha1(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
