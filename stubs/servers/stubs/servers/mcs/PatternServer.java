// Stand-in for the scan engine's pattern (DAT) download servers: serves the signature files published into its directory over plain HTTP.
package stubs.servers.mcs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * GET /&lt;name&gt; answers the file &lt;name&gt; of the published directory, 404 when there is none.
 * Start: {@code new PatternServer(dir).start()}; {@link #url(String)} gives the address to set as the DAT URL.
 */
public final class PatternServer implements AutoCloseable {
    private final Path dir;
    private final HttpServer server;

    public PatternServer(Path dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            Path file = dir.resolve(name).normalize();
            byte[] body = null;
            if ("GET".equals(exchange.getRequestMethod()) && !name.isEmpty() && file.startsWith(dir)
                    && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            }
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
    }

    public PatternServer start() {
        server.start();
        return this;
    }

    public String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    public void publish(String name, String content) throws IOException {
        Files.write(dir.resolve(name), content.getBytes("UTF-8"));
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
