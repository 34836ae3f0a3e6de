package com.zenrivio.vsm.impl.result;

import app.core.ScanController;

import com.zenrivio.sdk.vsm.ScanState;
import com.zenrivio.sdk.vsm.ScanTask;

/**
 * <code>ScanTaskImpl</code> is an implementation of <code>ScanTask</code>
 *
 * @see ScanTask
 */
public final class ScanTaskImpl implements ScanTask {
    /**
     * The scan engine instance
     */
    ScanController.ScanSession scanner;
    
    /**
     * The scan state
     */
    private ScanStateImpl state;
    
    /**
     * Constructor
     * @param scanner - the scan engine instance
     */
    public ScanTaskImpl(final ScanController.ScanSession scanner) {
        this.scanner = scanner;
        // The state shares the same session, so cancelling and progress both refer to it.
        this.state = new ScanStateImpl(scanner);
    }
    
    @Override
    public final void cancel() {
        // Scans at status 5 or 6 are left alone; otherwise the status becomes 3 before the session
        // is cancelled.
        if ((state.getStatus() != 5)
                && (state.getStatus() != 6)
                && (scanner != null)) {
        	state.setStatus(3);
            scanner.cancel();
        }
    }

    @Override
    public final ScanState getState() {
        return state;
    }
}
