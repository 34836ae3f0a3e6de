package com.zenrivio.mcs;

public class McsHttpParameter {
    public int type;
    public int retries;
    public HttpProxyParameter httpProxy;
    public SocksProxyParameter socksProxy;
    /**
     * The flags are stored privately and have no getter, so they can be read only by reflection or
     * by native code.
     */
    private int flags;

    public McsHttpParameter(int type, int retries, int flags, HttpProxyParameter httpProxy,
            SocksProxyParameter socksProxy) {
        this.type = type;
        this.retries = retries;
        this.flags = flags;
        this.httpProxy = httpProxy;
        this.socksProxy = socksProxy;
    }

    public static class HttpProxyParameter {
        public String address;
        public int protocol;
        public int port;
        public String username;
        public String password;

        /**
         * Note the argument order: port comes before protocol here, unlike the field order.
         */
        public HttpProxyParameter(String address, int port, int protocol, String username,
                String password) throws McsException {
            // The address must be one or more letters, digits, '-', '_' or '.'. A null address
            // throws NullPointerException instead of McsException.
            if (!address.matches("^[-_.a-zA-Z0-9]+$"))
                throw new McsException(0, 6, "Invalid proxy address");
            this.address = address;
            this.port = port;
            this.protocol = protocol;
            this.username = username;
            this.password = password;
        }
    }

    public static class SocksProxyParameter {
        public String address;
        public int port;
        public int version;
        private String username;
        private String password;
        public boolean remoteDns;

        public SocksProxyParameter(String address, int port, int version, String username,
                String password, boolean remoteDns) throws McsException {
            // The same address rule applies as for the HTTP proxy. Colons and spaces are rejected,
            // so an address such as "a:b" fails.
            if (!address.matches("^[-_.a-zA-Z0-9]+$"))
                throw new McsException(0, 6, "Invalid proxy address");
            this.address = address;
            this.port = port;
            this.version = version;
            this.username = username;
            this.password = password;
            this.remoteDns = remoteDns;
        }
    }
}
