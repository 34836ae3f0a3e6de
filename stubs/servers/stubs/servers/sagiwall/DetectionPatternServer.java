// Stand-in for the fraud-site library's detection-pattern server (version.txt, hash.txt, sbaowd01.sbd): serves the pattern file a test publishes, its version and its SHA-256.
package stubs.servers.sagiwall;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Start with {@code new DetectionPatternServer().start()} and set the system property
 * {@code jp.dorvevan.android.sagiwall.patternBaseUrl} to {@link #baseUrl()}. GET version.txt answers
 * the {@code V} line of the published pattern file, hash.txt "&lt;sha-256 hex&gt; sbaowd01.sbd",
 * sbaowd01.sbd the file; 404 while nothing is published.
 */
public final class DetectionPatternServer {
    private final HttpServer server;
    private volatile byte[] pattern;
    private volatile String hash;

    public DetectionPatternServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] file = pattern;
            String name = exchange.getRequestURI().getPath().substring(1);
            byte[] body = null;
            if (file != null && name.equals("sbaowd01.sbd")) {
                body = file;
            } else if (file != null && name.equals("hash.txt")) {
                body = (hash + " sbaowd01.sbd\n").getBytes(StandardCharsets.UTF_8);
            } else if (file != null && name.equals("version.txt")) {
                for (String line : new String(file, StandardCharsets.UTF_8).split("\n")) {
                    if (line.startsWith("V\t")) body = (line.substring(2).trim() + "\n").getBytes(StandardCharsets.UTF_8);
                }
            }
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
    }

    public DetectionPatternServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Publishes a pattern file (format at the top of {@code NativeLib}); its hash is that of {@code hashed}, so another text damages it. */
    public void publish(String file, String hashed) {
        hash = sha256Hex(hashed.getBytes(StandardCharsets.UTF_8));
        pattern = file.getBytes(StandardCharsets.UTF_8);
    }

    public void publish(String file) {
        publish(file, file);
    }

    private static String sha256Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
