// Stand-in for the app's news feed (news_android.json): serves the news and notices that a test publishes as the feed JSON that NewsGetWorker parses.
package stubs.servers.news;

import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start with {@code new NewsServer().start()} and save {@link #url()} under the DataStore key
 * {@code news_get_url} (ApiRepositoryImpl.saveNewsUrl). GET answers {"contents": [...], "totalCount",
 * "offset", "limit", "updatedAt"} with the published items in order; updatedAt is the newest publishedAt.
 * GET /s1news/thumbnails/{id} answers the item's thumbnail image.
 */
public final class NewsServer {
    private final HttpServer server;
    private final JSONArray contents = new JSONArray();
    private final Map<String, byte[]> thumbnails = new ConcurrentHashMap<>();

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
        server.createContext("/s1news/thumbnails/", exchange -> {
            byte[] image = thumbnails.get(exchange.getRequestURI().getPath());
            if (image == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(image));
            exchange.getResponseHeaders().add("Content-Type", type != null ? type : "application/octet-stream");
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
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
     * (2026-12-01T09:00:00+09:00). The summary is the body's first line, the link points here. The thumbnail
     * (a PNG, JPEG or GIF file's bytes) is served here, and the item's thumbnail gives its URL, width and height.
     */
    public synchronized void publish(String id, String category, String title, String body, String publishedAt, byte[] thumbnail)
            throws JSONException, IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(thumbnail));
        if (image == null) throw new IOException("not an image: thumbnail of " + id);
        String thumbnailUrl = url().replace("news_android.json", "thumbnails/" + id);
        thumbnails.put("/s1news/thumbnails/" + id, thumbnail);
        contents.put(new JSONObject().put("id", id).put("publishedAt", publishedAt).put("revisedAt", publishedAt)
                .put("title", title).put("summary", body.split("<br>|\n")[0])
                .put("category", new JSONObject().put("id", category).put("name", category.equals("news") ? "ニュース" : "お知らせ"))
                .put("thumbnail", new JSONObject().put("url", thumbnailUrl).put("height", image.getHeight()).put("width", image.getWidth()))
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
