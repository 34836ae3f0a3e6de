/*
 * Groups HTTP connection settings: type, retries, timeouts, flags and optional HTTP and SOCKS
 * proxies, each proxy checking its address when built.
 */
package com.zenrivio.mcs;

public class McsHttpParameter {
    public int type;
    public int retries;
    /** Seconds to wait for the connection and for each read; 0 waits without end. */
    public int connectTimeout;
    public int readTimeout;
    public HttpProxyParameter httpProxy;
    public SocksProxyParameter socksProxy;
    private int flags;

    /**
     * Timeouts and retries are stored unchecked, so negative values pass through.
     */
    public McsHttpParameter(int type, int retries, int connectTimeout, int readTimeout, int flags,
            HttpProxyParameter httpProxy, SocksProxyParameter socksProxy) {
        this.type = type;
        this.retries = retries;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.flags = flags;
        this.httpProxy = httpProxy;
        this.socksProxy = socksProxy;
    }

    public static class HttpProxyParameter {
        public String address;
        /** 0: no authentication, 1: basic (the proxy property PROXY.AuthType). */
        public int authType;
        public int port;
        public String userName;
        public String password;

        /**
         * Note the argument order: port comes before authType here, unlike the field order.
         */
        public HttpProxyParameter(String address, int port, int authType, String userName,
                String password) throws McsException {
            if (!address.matches("^[-_.a-zA-Z0-9]+$"))
                throw new McsException(0, 6, "Invalid proxy address");
            this.address = address;
            this.port = port;
            this.authType = authType;
            this.userName = userName;
            this.password = password;
        }
    }

    public static class SocksProxyParameter {
        public String address;
        public int port;
        /** 0: no authentication (the proxy property PROXY.AuthType). */
        public int authType;
        private String userName;
        private String password;
        public boolean remoteDns;

        public SocksProxyParameter(String address, int port, int authType, String userName,
                String password, boolean remoteDns) throws McsException {
            // The same address rule as the HTTP proxy applies; port and credentials are stored
            // without checks.
            if (!address.matches("^[-_.a-zA-Z0-9]+$"))
                throw new McsException(0, 6, "Invalid proxy address");
            this.address = address;
            this.port = port;
            this.authType = authType;
            this.userName = userName;
            this.password = password;
            this.remoteDns = remoteDns;
        }
    }
}
