package com.elmetor.analytics.framework.exception;

/**
 * Analytics could not be set up (no context, no or a bad configuration, a sink that failed).
 */
public class InitializationException extends Exception {

    public InitializationException(String message) {
        super(message);
    }
}
