/*
 * Turns the scan engine's logging and tracing on and off for SDK callers. Logging goes straight to
 * McsLogControl, using the application context for start. Tracing wraps the caller's tracer in
 * TracerLogAdapter and stores it in the traceConfig field of the McsScanEngine singleton before
 * starting the trace. Stopping clears that field and, when a tracer had been attached and the
 * engine is loaded, also stops the native tracer. Start and stop coordinate only through that
 * shared singleton field, so a second start replaces the first adapter.
 */
package com.zenrivio.vsm.impl.debugger;

import android.content.Context;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.mcs.LogListener;
import com.zenrivio.mcs.McsBase;
import com.zenrivio.mcs.McsException;
import com.zenrivio.mcs.engine.McsScanEngine;
import com.zenrivio.mcs.logging.McsLogControl;
import com.zenrivio.sdk.vsm.debug.VSMDebugger;

public final class VSMDebuggerImpl implements VSMDebugger {
    private final Context context;

    public VSMDebuggerImpl(final Context context) {
        // Only the application context is kept, so the held reference does not depend on which
        // component built this object.
        this.context = context.getApplicationContext();
    }

    @Override
    public final void startMcsEngineLogger() {
        if (DebugLog2.isLoggable("VSMDebugger", Log.DEBUG)) {
            DebugLog2.verbose("VSMDebugger", "Starting Mcs Logger");
        }
        McsLogControl.startLogging(context);
    }

    @Override
    public final void startMcsEngineTracer(final VSMMcsTracer tracer) {
        // A null tracer makes the call a silent no-op: nothing is logged and the engine is left
        // untouched.
        if (tracer == null) {
            return;
        }
        if (DebugLog2.isLoggable("VSMDebugger", Log.DEBUG)) {
            DebugLog2.verbose("VSMDebugger", "Starting Mcs Tracer");
        }
        TracerLogAdapter logAdapter = new TracerLogAdapter(tracer);
        McsScanEngine engine = McsScanEngine.getInstance();
        // The adapter is assigned before startTrace so the engine already has its listener when
        // tracing begins.
        engine.traceConfig = logAdapter;
        engine.startTrace();
    }

    @Override
    public final void stopMcsEngineLogger() {
        if (DebugLog2.isLoggable("VSMDebugger", Log.DEBUG)) {
            DebugLog2.verbose("VSMDebugger", "Stopping Mcs Logger");
        }
        McsLogControl.stopLogging();
    }

    @Override
    public final void stopMcsEngineTracer() {
        if (DebugLog2.isLoggable("VSMDebugger", Log.DEBUG)) {
            DebugLog2.verbose("VSMDebugger", "Stopping Mcs Tracer");
        }
        McsScanEngine engine = McsScanEngine.getInstance();
        // The listener is read before the field is cleared, because it decides below whether a
        // native stop is needed.
        LogListener listener = engine.traceConfig;
        // The field is cleared even when the native stop is skipped or fails, so no further output
        // reaches the old tracer through this field.
        engine.traceConfig = null;
        // Native tracing is only stopped when a tracer was attached and the engine is loaded
        if (listener != null && engine.mcsEngine != null) {
            try {
                McsBase mcsBase = engine.mcsEngine;
                // If checkOpen throws, StopTracer is never reached and the failure is only logged
                // in the catch block below.
                mcsBase.checkOpen();
                McsBase.StopTracer(mcsBase.handle);
            } catch (McsException e) {
                if (DebugLog2.isLoggable("McsScanEngine", Log.INFO)) {
                    DebugLog2.info("McsScanEngine", "Failed to stop trace:".concat(String.valueOf(e)));
                }
            }
        }
    }
    
    /**
     * Forwards every LogListener call unchanged to the wrapped SDK tracer, with no filtering of
     * its own; isLoggable answers exactly as the tracer does.
     */
    public static final class TracerLogAdapter implements LogListener {
        private final VSMMcsTracer tracer;
        
        TracerLogAdapter(final VSMMcsTracer tracer) {
            this.tracer = tracer;
        }
        
        @Override
        public final void d(final String tag, final String message) {
            tracer.d(tag, message);
        }

        @Override
        public final void e(final String tag, final String message) {
            tracer.e(tag, message);
        }

        @Override
        public final void i(final String tag, final String message) {
            tracer.i(tag, message);
        }

        @Override
        public final boolean isLoggable(final String tag, final int priority) {
            return tracer.isLoggable(tag, priority);
        }

        @Override
        public final void v(final String tag, final String message) {
            tracer.v(tag, message);
        }

        @Override
        public final void w(final String tag, final String message) {
            tracer.w(tag, message);
        }
    }
}
