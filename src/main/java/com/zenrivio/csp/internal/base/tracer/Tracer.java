package com.zenrivio.csp.internal.base.tracer;

import com.zenrivio.csp.internal.base.logging.Tracer2;

/**
 * Short-named front of Tracer2 for the analytics stores.
 */
public final class Tracer {

    private Tracer() {
    }

    public static void d(String tag, String msg) {
        Tracer2.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        Tracer2.error(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Tracer2.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Tracer2.info(tag, msg);
    }
}
