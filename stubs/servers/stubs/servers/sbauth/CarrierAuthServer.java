// Stand-in for the carrier-line auth API (POST <base>/auth, <base>/authcode) that sbauthcontrol calls: it refuses every device (not a member).
package stubs.servers.sbauth;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start with {@code new CarrierAuthServer().start()}, then set the system property
 * {@code jp.co.garleren.sbauthcontrol.apiBaseUrl} to {@link #baseUrl()}. Each request must carry the
 * SDK's date header and a JSON body with the device GUID; the answer is a settled refusal for that
 * device (memberStatus notMember), or 400 for a malformed request.
 */
public final class CarrierAuthServer {
    private final HttpServer server;
    private final AtomicInteger requestCount = new AtomicInteger();

    public CarrierAuthServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/auth", this::handle);
        server.createContext("/authcode", this::handle);
    }

    public CarrierAuthServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int requestCount() {
        return requestCount.get();
    }

    private void handle(HttpExchange exchange) throws IOException {
        requestCount.incrementAndGet();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String accessDate = exchange.getRequestHeaders().getFirst("X-SDK-ACCESS-DATE");
        JSONObject request;
        try {
            request = new JSONObject(body);
        } catch (JSONException e) {
            request = null;
        }
        if (!"POST".equals(exchange.getRequestMethod()) || accessDate == null || request == null) {
            reply(exchange, 400, "{\"errorCode\":\"failed\",\"errorMessage\":\"bad request\"}");
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            JSONObject answer = new JSONObject()
                    .put("errorCode", "succeeded")
                    .put("errorMessage", "not a member: " + request.optString("guid"))
                    .put("authTime", format.format(new Date()))
                    .put("memberStatus", "notMember");
            reply(exchange, 200, answer.toString());
        } catch (JSONException e) {
            reply(exchange, 500, "{\"errorCode\":\"serverError\"}");
        }
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
