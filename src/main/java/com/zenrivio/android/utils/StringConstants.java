package com.zenrivio.android.utils;

public final class StringConstants {

    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    private StringConstants() {
    }
}
