// Stand-in for the fraud-site library's app-notice server (app.json): serves the notice definition built from the notices that a test publishes.
package stubs.servers.sagiwall;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start with {@code new NoticeServer().start()} and set the system property
 * {@code jp.dorvevan.android.sagiwall.noticeUrl} to {@link #url()}. GET answers
 * {"updateIntervalMinute": 60, "noticeList": [...]} with the published notices.
 */
public final class NoticeServer {
    private final HttpServer server;
    private final JSONArray notices = new JSONArray();

    public NoticeServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app-notification/app.json", exchange -> {
            byte[] body;
            try {
                synchronized (this) {
                    body = new JSONObject().put("updateIntervalMinute", 60).put("noticeList", notices)
                            .toString().getBytes(StandardCharsets.UTF_8);
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public NoticeServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app-notification/app.json";
    }

    /**
     * Publishes a notice; with an alert message it is shown at once as an alert (immediateNavigation)
     * that links to url.
     */
    public synchronized void publish(String noticeId, String title, String alertMessage, String url) throws JSONException {
        JSONObject notice = new JSONObject().put("noticeId", noticeId).put("title", title).put("message", alertMessage);
        if (alertMessage != null) {
            notice.put("immediateNavigation", true).put("navigate",
                    new JSONObject().put("url", url).put("alertTitle", title).put("alertMessage", alertMessage)
                            .put("okButton", "").put("cancelButton", ""));
        }
        notices.put(notice);
    }
}
