package com.zenrivio.stp.security;

/**
 * A string kept as the characters it was given; {@link #get()} returns them as they are.
 */
public final class AREString {

    private final String value;

    public AREString(char[] chars) {
        value = new String(chars);
    }

    public AREString(String value) {
        this.value = value;
    }

    public String get() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
