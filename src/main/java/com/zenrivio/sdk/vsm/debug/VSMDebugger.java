package com.zenrivio.sdk.vsm.debug;

/**
 * Engine logging and tracing switches.
 */
public interface VSMDebugger {
    void startMcsEngineLogger();

    void stopMcsEngineLogger();

    void startMcsEngineTracer(VSMMcsTracer tracer);

    void stopMcsEngineTracer();

    /**
     * Receives the engine's trace lines.
     */
    interface VSMMcsTracer {
        void v(String tag, String message);

        void d(String tag, String message);

        void i(String tag, String message);

        void w(String tag, String message);

        void e(String tag, String message);

        boolean isLoggable(String tag, int priority);
    }
}
