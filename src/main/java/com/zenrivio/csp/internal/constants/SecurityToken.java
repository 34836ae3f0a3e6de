package com.zenrivio.csp.internal.constants;

/**
 * One named security token sent with a request.
 */
public final class SecurityToken {
    public final String name;
    public final String value;

    public SecurityToken(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
