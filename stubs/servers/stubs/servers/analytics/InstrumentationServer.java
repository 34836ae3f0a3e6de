// Stand-in for the analytics instrumentation endpoint: takes the XML heartbeat posts and keeps the attributes of each element.
package stubs.servers.analytics;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Start with {@code new InstrumentationServer().start()} and put {@link #url()} in the plugin's
 * "endPointUrl" option. A POST of XML is parsed; each element's attributes are kept under its tag
 * name ({@link #nextPost}) and the answer is 200 with the number of elements. Anything that is
 * not well-formed XML gets 400.
 */
public final class InstrumentationServer {
    private final HttpServer server;
    private final LinkedBlockingQueue<Map<String, Map<String, String>>> posts = new LinkedBlockingQueue<>();

    public InstrumentationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/instrumentation", this::handle);
    }

    public InstrumentationServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/instrumentation";
    }

    /** The next post received (tag name → its attributes), or null after the timeout. */
    public Map<String, Map<String, String>> nextPost(long seconds) throws InterruptedException {
        return posts.poll(seconds, TimeUnit.SECONDS);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                body = "<error>POST only</error>";
            } else {
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
                Map<String, Map<String, String>> post = new HashMap<>();
                collect(root, post);
                posts.add(post);
                status = 200;
                body = "<received elements=\"" + post.size() + "\"/>";
            }
        } catch (Exception e) {
            status = 400;
            body = "<error>bad xml</error>";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/xml");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void collect(Element element, Map<String, Map<String, String>> post) {
        Map<String, String> attributes = new HashMap<>();
        NamedNodeMap map = element.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            attributes.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
        }
        post.put(element.getTagName(), attributes);
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                collect((Element) children.item(i), post);
            }
        }
    }
}
