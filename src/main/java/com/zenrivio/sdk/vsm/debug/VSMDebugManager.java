package com.zenrivio.sdk.vsm.debug;

/**
 * Gives the debugger of the virus scan point product.
 */
public interface VSMDebugManager {
    VSMDebugger getVSMDebugger();
}
