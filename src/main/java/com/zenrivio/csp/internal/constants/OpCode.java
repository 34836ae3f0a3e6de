package com.zenrivio.csp.internal.constants;

/**
 * Operations a discovered service is asked for.
 */
public enum OpCode {
    GET("get");

    public final String value;

    OpCode(String value) {
        this.value = value;
    }
}
