package com.zenrivio.csp.internal.constants;

/**
 * Kind of network the device is on; the value is what tb_networkinfo stores.
 */
public enum NetworkType {
    UNKNOWN(0),
    WIFI(1),
    LAN(2),
    BLUETOOTH(3),
    DIRECT(4);

    public final int value;

    NetworkType(int value) {
        this.value = value;
    }
}
