/*
 * Describes a network connection and derives the key under which NetworkInfoStore records it; the
 * getters substitute "" or UNKNOWN for null fields.
 */
package com.zenrivio.csp.internal.base.enrollment;

import com.zenrivio.csp.internal.constants.NetworkType;

public final class NetworkInfo2 {
    public String ssid;
    public String routerMac;
    public String gatewayMac;
    public String gatewayIp;
    public NetworkType type;
    public String networkId;
    public String reserved1;
    public String reserved2;

    /**
     * Builds "first,routerMac,ssid", where first is the type's value for DIRECT and the gateway
     * MAC for any other type, with nulls as empty text. For example, WIFI with gateway g, router r
     * and no ssid gives "g,r,". The type field is read directly, so a null type takes the gateway
     * branch, and networkId is left unset.
     */
    public final String buildNetworkId() {
        final StringBuilder key = new StringBuilder();
        if (this.type == NetworkType.DIRECT) {
            key.append(String.valueOf(this.type.value));
        }
        else {
            key.append(this.getGatewayMac());
        }
        key.append(",").append(this.getRouterMac()).append(",").append(this.getSsid());
        return key.toString();
    }

    public final String getGatewayMac() {
        if (this.gatewayMac == null ) {
            return "";
        }

        return this.gatewayMac;
    }

    public final String getSsid() {
        if (this.ssid == null ) {
            return "";
        }

        return this.ssid;
    }

    public final String getRouterMac() {
        if (this.routerMac == null ) {
            return "";
        }

        return this.routerMac;
    }

    public final NetworkType getType() {
        if (this.type == null) {
            return NetworkType.UNKNOWN;
        }

        return this.type;
    }
}
