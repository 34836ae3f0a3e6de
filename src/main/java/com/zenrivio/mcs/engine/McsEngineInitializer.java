package com.zenrivio.mcs.engine;

/**
 * Starts the scan engine, once McsScanEngine.initContext has given it its context and parameters.
 */
public final class McsEngineInitializer {

    private McsEngineInitializer() {
    }

    public static void init() {
        McsScanEngine.getInstance();
    }
}
