package com.zenrivio.csp.internal.constants;

/**
 * Outcome of an operation with the value it produced.
 */
public class Result2<T> {
    public boolean success;
    public T value;
    public Boolean alwaysHit;
}
