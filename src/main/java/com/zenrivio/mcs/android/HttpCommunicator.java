/*
 * Runs GET, POST and PUT requests for native code over HttpURLConnection, directly or through an
 * HTTP or SOCKS proxy. get, post and put parse and check the URL, then hand off to performRequest.
 * performRequest chooses the proxy, sets headers, connects and pulls the request body from
 * requestCallback after sizing it with sizeCallback. It then reports the status and headers
 * through responseCallback and pushes the response body to receivedCallback. Each outcome is an
 * int, 0 for success or a negative code for a class of failure, and HTTPS connections use
 * TlsSocketFactory to adjust each socket's protocols.
 */
package com.zenrivio.mcs.android;

import android.os.Build;
import android.util.Base64;

import com.zenrivio.mcs.McsHttpParameter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Holds no state: each call carries its settings in McsHttpParameter and its native context in
 * handle, which is passed unchanged to every callback of that request.
 */
class HttpCommunicator {
    HttpCommunicator() {
    }

    // method: 0 = GET, 1 = POST, 2 = PUT. Request body and response are streamed through the native callbacks.
    private static int performRequest(int method, URL url, String contentType, String[] headers, boolean closeConnection, McsHttpParameter parameter, long handle) {
        // withProtocol returns null when a URL can't be rebuilt, so a null here comes from get,
        // post or put and gives -3, the same code as an unparsable URL string.
        if (url == null) {
            return -3;
        }
        // target starts as the caller's URL and is replaced only when the SOCKS branch resolves
        // the host locally; later code compares target with url by reference to tell the two cases
        // apart.
        URL target = url;
        McsHttpParameter.HttpProxyParameter httpProxy = parameter.httpProxy;
        McsHttpParameter.SocksProxyParameter socksProxy = parameter.socksProxy;
        Proxy proxy;
        // Accepted setups are SOCKS alone with authType 0, an HTTP proxy alone with authType 0 or
        // 1, or no proxy; any other combination returns -2 before a connection is opened.
        if (socksProxy != null) {
            if (httpProxy != null || socksProxy.authType != 0) {
                return -2;
            }
            // With remoteDns false the host is resolved on this device and the URL is rewritten to
            // the IPv4 literal, so the SOCKS proxy gets an address, not a name; a failed lookup
            // gives -4 and a non-IPv4 result gives -3.
            if (!socksProxy.remoteDns) {
                InetAddress address;
                try {
                    address = InetAddress.getByName(url.getHost());
                } catch (UnknownHostException e) {
                    return -4;
                }
                target = withResolvedAddress(address, url);
                if (target == null) {
                    return -3;
                }
            }
            proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(socksProxy.address, socksProxy.port));
        } else if (httpProxy != null) {
            if (httpProxy.authType != 0 && httpProxy.authType != 1) {
                return -2;
            }
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(httpProxy.address, httpProxy.port));
        } else {
            proxy = Proxy.NO_PROXY;
        }

        HttpURLConnection connection = null;
        try {
            // Proxy.NO_PROXY is one shared instance, so this reference test matches exactly the
            // no-proxy branch above.
            connection = (HttpURLConnection) (proxy == Proxy.NO_PROXY
                    ? target.openConnection() : target.openConnection(proxy));
            // Each HTTPS connection gets a new TlsSocketFactory, so the protocol changes apply to
            // every socket opened for this request.
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(new TlsSocketFactory());
            }
            // A request sent to the resolved address still names the requested host, and its certificate is
            // checked against that host.
            if (target != url) {
                connection.setRequestProperty("Host", url.getPort() >= 0 ? url.getHost() + ":" + url.getPort() : url.getHost());
                if (connection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) connection).setHostnameVerifier((hostname, session) ->
                            HttpsURLConnection.getDefaultHostnameVerifier().verify(url.getHost(), session));
                }
            }
            // The parameter timeouts are in seconds and HttpURLConnection takes milliseconds, so
            // 30 becomes 30000; 0 stays 0, which HttpURLConnection treats as no timeout.
            connection.setConnectTimeout(parameter.connectTimeout * 1000);
            connection.setReadTimeout(parameter.readTimeout * 1000);
            int contentLength;
            if (method == 0) {
                connection.setRequestMethod("GET");
                contentLength = 0;
            } else {
                String methodName;
                if (method == 1) {
                    methodName = "POST";
                } else if (method == 2) {
                    methodName = "PUT";
                } else {
                    // An unknown method code returns -2 here; the finally block still disconnects
                    // the connection that was already opened.
                    return -2;
                }
                connection.setRequestMethod(methodName);
                if (contentType != null && !contentType.isEmpty()) {
                    connection.setRequestProperty("Content-Type", contentType);
                }
                // The body size must be known before connecting; a negative size gives -2.
                // Content-Length is sent even when it is 0, but output is enabled only when there
                // is a body.
                contentLength = sizeCallback(handle);
                if (contentLength < 0) {
                    return -2;
                }
                connection.setRequestProperty("Content-Length", String.valueOf(contentLength));
                if (contentLength > 0) {
                    connection.setDoOutput(true);
                }
            }
            if (closeConnection) {
                connection.setRequestProperty("Connection", "close");
            }
            // Each entry has the form "Name: value"; for "Accept: text/plain" the separator is at
            // 6, giving name Accept and value text/plain. Entries without ": ", or starting with
            // it, are skipped. setRequestProperty replaces an earlier value, so a caller header
            // can override the Content-Type, Content-Length or Connection set above.
            if (headers != null) {
                for (String header : headers) {
                    int separator = header.indexOf(": ");
                    if (separator > 0) {
                        connection.setRequestProperty(header.substring(0, separator), header.substring(separator + 2));
                    }
                }
            }
            // Basic credentials are sent only for authType 1 with a user name, and the colon and
            // password only when a password is present. They are set after the caller's headers,
            // so they replace any Proxy-Authorization among them.
            if (httpProxy != null && httpProxy.authType == 1 && httpProxy.userName != null) {
                StringBuilder credentials = new StringBuilder();
                credentials.append(httpProxy.userName);
                if (httpProxy.password != null) {
                    credentials.append(":");
                    credentials.append(httpProxy.password);
                }
                String encoded;
                // NO_WRAP keeps the encoded value on one line, as a header value needs. Below API
                // 19 the bytes come from the platform default charset.
                if (Build.VERSION.SDK_INT >= 19) {
                    encoded = Base64.encodeToString(credentials.toString().getBytes(StandardCharsets.US_ASCII), Base64.NO_WRAP);
                } else {
                    encoded = Base64.encodeToString(credentials.toString().getBytes(), Base64.NO_WRAP);
                }
                String authorization = "Basic " + encoded;
                connection.setRequestProperty("Proxy-Authorization", authorization);
            }
            connection.connect();

            // One 8192-byte buffer is reused, first for the request body and then for the response
            // body.
            byte[] buffer = new byte[8192];
            if (contentLength > 0) {
                OutputStream outputStream = connection.getOutputStream();
                int chunk;
                try {
                    // requestCallback fills up to 8192 bytes and returns the count. 0 ends the
                    // body normally, and a negative count leaves the loop and gives -2 once the
                    // stream is closed. A failed write gives -7.
                    while ((chunk = requestCallback(handle, buffer, 8192)) > 0) {
                        outputStream.write(buffer, 0, chunk);
                    }
                } catch (IOException e) {
                    return -7;
                } finally {
                    outputStream.close();
                }
                if (chunk != 0) {
                    return -2;
                }
            }

            // Response headers are passed as a flat name/value list.
            ArrayList<String> headerList = new ArrayList<>();
            // HttpURLConnection lists the status line under a null key, and skipping null keys
            // keeps the list in pairs. A header with two values gives two pairs, e.g. Set-Cookie a
            // and b become [Set-Cookie, a, Set-Cookie, b].
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            if (headerFields != null) {
                for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                    List<String> values = entry.getValue();
                    for (int i = 0; i < values.size(); i++) {
                        String key = entry.getKey();
                        if (key != null) {
                            headerList.add(key);
                            headerList.add(values.get(i));
                        }
                    }
                }
            }
            String[] responseHeaders = new String[headerList.size()];
            // Any nonzero value from responseCallback stops the request before the body is read
            // and is returned unchanged.
            int responseResult = responseCallback(handle, connection.getResponseCode(), headerList.toArray(responseHeaders));
            if (responseResult != 0) {
                return responseResult;
            }

            // A status of 400 or more reads the error stream, which can be null when there is no
            // body. Since the status was already delivered, a null stream ends with 0.
            InputStream inputStream = connection.getResponseCode() >= 400
                    ? connection.getErrorStream() : connection.getInputStream();
            if (inputStream == null) {
                return 0;
            }
            try {
                int read;
                // Each chunk goes to receivedCallback with its length, and a nonzero return stops
                // reading and becomes the result. A read failure mid-body gives -9, unlike the -7
                // used for connect and send failures.
                while ((read = inputStream.read(buffer)) > 0) {
                    int received = receivedCallback(handle, buffer, read);
                    if (received != 0) {
                        return received;
                    }
                }
            } catch (IOException e) {
                return -9;
            } finally {
                inputStream.close();
            }
            return 0;
        } catch (UnknownHostException e) {
            return -4;
        } catch (SocketTimeoutException e) {
            return -10;
        } catch (SocketException e) {
            return -7;
        } catch (SSLHandshakeException e) {
            return -5;
        } catch (SSLProtocolException e) {
            return -5;
        } catch (SSLException e) {
            return -6;
        } catch (IOException e) {
            return -7;
        } finally {
            // Runs for every exit after the connection is opened, including the early error
            // returns inside the try.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Only four-byte IPv4 addresses are accepted, and an IPv6 result returns null. Java bytes are
     * signed, so & 255 maps -64 to 192, and bytes {-64, -88, 0, 1} give host 192.168.0.1. The port
     * is kept only when explicit. getFile carries the path and query but not a fragment.
     */
    private static URL withResolvedAddress(InetAddress inetAddress, URL url) {
        byte[] address = inetAddress.getAddress();
        if (address.length != 4) {
            return null;
        }
        String host = (address[0] & 255) + "." + (address[1] & 255) + "."
                + (address[2] & 255) + "." + (address[3] & 255);
        try {
            if (url.getPort() >= 0) {
                return new URL(url.getProtocol(), host, url.getPort(), url.getFile());
            }
            return new URL(url.getProtocol(), host, url.getFile());
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Keeps host, explicit port, path and query and swaps only the scheme; a scheme with no
     * handler throws MalformedURLException and yields null.
     */
    private static URL withProtocol(String protocol, URL url) {
        try {
            if (url.getPort() >= 0) {
                return new URL(protocol, url.getHost(), url.getPort(), url.getFile());
            }
            return new URL(protocol, url.getHost(), url.getFile());
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * A bad URL is checked before the handle and parameter, so an unparsable string with a null
     * parameter gives -3, not -2. A handle of 0 is rejected because the callbacks need it.
     */
    private static int get(String urlString, String[] headers, boolean closeConnection, McsHttpParameter parameter, long handle) {
        URL url;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            url = null;
        }
        if (url == null) {
            return -3;
        }
        if (handle == 0 || parameter == null) {
            return -2;
        }
        // An HTTPS request is sent over HTTPS only; any other URL is sent over plain HTTP.
        if (url.getProtocol().equals("https")) {
            return performRequest(0, url, null, headers, closeConnection, parameter, handle);
        }
        return performRequest(0, withProtocol("http", url), null, headers, closeConnection, parameter, handle);
    }

    /**
     * Same checks and scheme rule as get; contentType is passed on and set only when non-empty.
     */
    private static int post(String urlString, String contentType, String[] headers, boolean closeConnection, McsHttpParameter parameter, long handle) {
        URL url;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            url = null;
        }
        if (url == null) {
            return -3;
        }
        if (handle == 0 || parameter == null) {
            return -2;
        }
        if (url.getProtocol().equals("https")) {
            return performRequest(1, url, contentType, headers, closeConnection, parameter, handle);
        }
        return performRequest(1, withProtocol("http", url), contentType, headers, closeConnection, parameter, handle);
    }

    /**
     * Same flow as post, with method code 2 so performRequest sends PUT.
     */
    private static int put(String urlString, String contentType, String[] headers, boolean closeConnection, McsHttpParameter parameter, long handle) {
        URL url;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            url = null;
        }
        if (url == null) {
            return -3;
        }
        if (handle == 0 || parameter == null) {
            return -2;
        }
        if (url.getProtocol().equals("https")) {
            return performRequest(2, url, contentType, headers, closeConnection, parameter, handle);
        }
        return performRequest(2, withProtocol("http", url), contentType, headers, closeConnection, parameter, handle);
    }

    /**
     * Receives each response body chunk; any nonzero return ends the request with that value.
     */
    private static native int receivedCallback(long handle, byte[] buffer, int length);

    /**
     * Fills the buffer with up to length request bytes and returns the count, 0 at the end of the
     * body or a negative value on failure.
     */
    private static native int requestCallback(long handle, byte[] buffer, int length);

    /**
     * Gets the status code and the flat name/value header array; a nonzero return ends the request
     * before the body is read.
     */
    private static native int responseCallback(long handle, int responseCode, String[] headers);

    /**
     * Returns the request body length; a negative value makes performRequest return -2.
     */
    private static native int sizeCallback(long handle);

    /**
     * Each createSocket overload calls the delegate and passes the new socket through
     * enableTlsProtocols. Cipher suites come straight from the delegate.
     */
    static final class TlsSocketFactory extends SSLSocketFactory {
        private SSLSocketFactory delegate = (SSLSocketFactory) SSLSocketFactory.getDefault();

        public TlsSocketFactory() {
        }

        /**
         * Starts from the socket's enabled protocols, removes SSLv3 and adds TLSv1, TLSv1.1 and
         * TLSv1.2 when supported; other enabled protocols stay. A null or non-SSLSocket is
         * returned untouched. HashSet leaves the order of the final array unspecified.
         */
        private static void enableTlsProtocols(Socket socket) {
            if (socket == null || !(socket instanceof SSLSocket)) {
                return;
            }
            SSLSocket sslSocket = (SSLSocket) socket;
            List supported = Arrays.asList(sslSocket.getSupportedProtocols());
            HashSet protocols = new HashSet();
            protocols.addAll(Arrays.asList(sslSocket.getEnabledProtocols()));
            protocols.remove("SSLv3");
            if (supported.contains("TLSv1")) {
                protocols.add("TLSv1");
            }
            if (supported.contains("TLSv1.1")) {
                protocols.add("TLSv1.1");
            }
            if (supported.contains("TLSv1.2")) {
                protocols.add("TLSv1.2");
            }
            sslSocket.setEnabledProtocols((String[]) protocols.toArray(new String[protocols.size()]));
        }

        @Override
        public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            // Wraps an existing connected socket, as used when TLS runs over a connection already
            // made to the host.
            Socket created = this.delegate.createSocket(socket, host, port, autoClose);
            enableTlsProtocols(created);
            return created;
        }

        @Override
        public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
            Socket created = this.delegate.createSocket(host, port, localAddress, localPort);
            enableTlsProtocols(created);
            return created;
        }

        @Override
        public final Socket createSocket(String host, int port) throws IOException, UnknownHostException {
            Socket created = this.delegate.createSocket(host, port);
            enableTlsProtocols(created);
            return created;
        }

        @Override
        public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            Socket created = this.delegate.createSocket(address, port, localAddress, localPort);
            enableTlsProtocols(created);
            return created;
        }

        @Override
        public final Socket createSocket(InetAddress address, int port) throws IOException {
            Socket created = this.delegate.createSocket(address, port);
            enableTlsProtocols(created);
            return created;
        }

        @Override
        public final String[] getDefaultCipherSuites() {
            return this.delegate.getDefaultCipherSuites();
        }

        @Override
        public final String[] getSupportedCipherSuites() {
            return this.delegate.getSupportedCipherSuites();
        }
    }
}
