// Stand-in for the app's news feed (news_android.json): serves the news and notices that a test publishes as the feed JSON that NewsGetWorker parses.
package stubs.servers.news;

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
 * Start with {@code new NewsServer().start()} and save {@link #url()} under the DataStore key
 * {@code news_get_url} (ApiRepositoryImpl.saveNewsUrl). GET answers {"contents": [...], "totalCount",
 * "offset", "limit", "updatedAt"} with the published items in order; updatedAt is the newest publishedAt.
 */
public final class NewsServer {
    private final HttpServer server;
    private final JSONArray contents = new JSONArray();

    public NewsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/s1news/news_android.json", exchange -> {
            byte[] body;
            try {
                body = feed().toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public NewsServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/s1news/news_android.json";
    }

    /**
     * Publishes one item; category is "news" or "info", publishedAt an ISO date-time with offset
     * (2026-12-01T09:00:00+09:00). The summary is the body's first line, the link points here.
     */
    public synchronized void publish(String id, String category, String title, String body, String publishedAt) throws JSONException {
        contents.put(new JSONObject().put("id", id).put("publishedAt", publishedAt).put("revisedAt", publishedAt)
                .put("title", title).put("summary", body.split("<br>|\n")[0])
                .put("category", new JSONObject().put("id", category).put("name", category.equals("news") ? "ニュース" : "お知らせ"))
                .put("thumbnail", new JSONObject().put("url", "").put("height", 0).put("width", 0))
                .put("flag_home", category.equals("info"))
                .put("link", url().replace("news_android.json", id)).put("body", body));
    }

    private synchronized JSONObject feed() throws JSONException {
        String updatedAt = "";
        for (int i = 0; i < contents.length(); i++) {
            String at = contents.getJSONObject(i).getString("publishedAt");
            if (at.compareTo(updatedAt) > 0) updatedAt = at;
        }
        return new JSONObject().put("contents", contents).put("totalCount", contents.length())
                .put("offset", 0).put("limit", contents.length()).put("updatedAt", updatedAt);
    }
}
