/*
 * Converts a string to an int, returning -1 whenever Integer.parseInt rejects it, including null,
 * so a parsed "-1" and bad input look the same.
 */
package com.zenrivio.vsm.impl;

/**
 * Safe parsing functions
 */
public final class SafeParser {
    static int parseIntSafe(String value) {
        int result = -1;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
        return result;
    }

}
