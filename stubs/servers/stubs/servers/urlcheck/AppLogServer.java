// Stand-in for the fraud-site library's activation-log API (GET activation): checks the request signature and keeps each log's parameters.
package stubs.servers.urlcheck;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start with {@code new AppLogServer(apiKeyHex).start()} and set the system property
 * {@code jp.dorvevan.android.sagiwall.appLogBaseUrl} to {@link #baseUrl()}. A request signed as
 * {@link UrlCheckServer} checks it and carrying logType is kept as "logType opType dataId" and
 * answered success; an unsigned one gets 403, one without logType 400.
 */
public final class AppLogServer {
    private final HttpServer server;
    private final String apiKeyHex;
    private final List<String> logs = new CopyOnWriteArrayList<>();

    public AppLogServer(String apiKeyHex) throws IOException {
        this.apiKeyHex = apiKeyHex;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/activation", this::handle);
    }

    public AppLogServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** "logType opType dataId" of each log received, in order. */
    public List<String> logs() {
        return logs;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!UrlCheckServer.signed(exchange, apiKeyHex, UrlCheckServer.body(exchange))) {
                UrlCheckServer.reply(exchange, 403, new JSONObject().put("status", "error").put("errorCode", "invalidRequest"));
                return;
            }
            Map<String, String> query = UrlCheckServer.parseQuery(exchange.getRequestURI().getRawQuery());
            if (query.get("logType") == null) {
                UrlCheckServer.reply(exchange, 400, new JSONObject().put("status", "error").put("errorCode", "invalidRequest"));
                return;
            }
            logs.add(query.get("logType") + " " + query.get("opType") + " " + query.get("dataId"));
            UrlCheckServer.reply(exchange, 200, new JSONObject().put("status", "success"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
