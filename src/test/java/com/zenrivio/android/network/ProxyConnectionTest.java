package com.zenrivio.android.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.servers.mcs.PatternServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProxyConnectionTest {

    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void getGoesThroughTheProxyConnection() throws Exception {
        byte[] body = "pattern data".getBytes(StandardCharsets.UTF_8);
        Files.write(tmp.getRoot().toPath().resolve("uv.dat"), body);
        try (PatternServer server = new PatternServer(tmp.getRoot().toPath())) {
            server.start();
            URLConnection connection = new NetworkManagerImpl(RuntimeEnvironment.getApplication())
                    .openConnection2(new URL(server.url("uv.dat")));
            assertTrue(connection instanceof ProxyHttpURLConnection);

            HttpURLConnection http = (HttpURLConnection) connection;
            assertEquals(200, http.getResponseCode());
            try (InputStream in = http.getInputStream()) {
                assertArrayEquals(body, in.readAllBytes());
            }
            http.disconnect();
        }
    }
}
