/*
 * Adapts a Logger to the AbstractLogger base. isLoggable and setEnabled pass straight through, and
 * each write is routed to the Logger method for its android.util.Log level.
 */
package com.zenrivio.logging;

import com.zenrivio.android.debug.AbstractLogger;
import com.zenrivio.stp.debug.Logger;

public final class LoggerAdapter extends AbstractLogger {

    private final Logger logger;

    public LoggerAdapter(Logger logger) {
        this.logger = logger;
    }

    @Override
    public final boolean isLoggable(String tag, int level) {
        return logger.isLoggable(tag, level);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        logger.enable(enabled);
    }

    @Override
    public final void write(int level, String tag, String message) {
        if (level == android.util.Log.VERBOSE) {
            logger.v(tag, message);
        } else if (level == android.util.Log.DEBUG) {
            logger.d(tag, message);
        } else if (level == android.util.Log.INFO) {
            logger.i(tag, message);
        } else if (level == android.util.Log.WARN || level == android.util.Log.ASSERT) {
            logger.w(tag, message);
        } else if (level == android.util.Log.ERROR) {
            logger.e(tag, message);
        }
    }
}
