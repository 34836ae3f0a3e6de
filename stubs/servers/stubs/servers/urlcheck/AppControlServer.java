// Stand-in for the fraud-site library's app-control API (GET appControl): checks the request signature and answers the function controls that a test publishes, with the next query time.
package stubs.servers.urlcheck;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start with {@code new AppControlServer(apiKeyHex).start()} and set the system property
 * {@code jp.dorvevan.android.sagiwall.appControlUrl} to {@link #url()}. A request signed as
 * {@link UrlCheckServer} checks it gets status success, the published controls and a nextQueryTime
 * (UTC, yyyy/MM/dd HH:mm:ss) the published number of minutes after the request; otherwise 403.
 */
public final class AppControlServer {
    private final HttpServer server;
    private final String apiKeyHex;
    private final JSONArray controls = new JSONArray();
    private volatile int nextQueryMinutes = 60;
    private volatile int requests;

    public AppControlServer(String apiKeyHex) throws IOException {
        this.apiKeyHex = apiKeyHex;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/appControl", this::handle);
    }

    public AppControlServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/appControl";
    }

    /** Number of signed requests answered. */
    public int requests() {
        return requests;
    }

    /** Publishes the control ("enabled", "disabled" or "range") and value of one function. */
    public synchronized void publish(String func, String control, String value) throws JSONException {
        controls.put(new JSONObject().put("func", func).put("control", control).put("value", value));
    }

    public void setNextQueryMinutes(int minutes) {
        nextQueryMinutes = minutes;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!UrlCheckServer.signed(exchange, apiKeyHex, UrlCheckServer.body(exchange))) {
                UrlCheckServer.reply(exchange, 403, new JSONObject().put("status", "error").put("errorCode", "invalidRequest"));
                return;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            JSONObject answer = new JSONObject().put("status", "success")
                    .put("nextQueryTime", format.format(new Date(System.currentTimeMillis() + nextQueryMinutes * 60_000L)));
            synchronized (this) {
                answer.put("appControl", new JSONArray(controls.toString()));
            }
            requests++;
            UrlCheckServer.reply(exchange, 200, answer);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
