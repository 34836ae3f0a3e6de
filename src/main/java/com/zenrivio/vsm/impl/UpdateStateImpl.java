/*
 * Holds an update's numeric status and progress value, which the update task in this package
 * writes directly and callers read back through the UpdateState getters.
 */
package com.zenrivio.vsm.impl;

import com.zenrivio.sdk.vsm.UpdateState;

/**
 * Implements {@link UpdateState}
 */
public final class UpdateStateImpl 
    implements UpdateState {

    int status = 0;
    float progress = 0;

    @Override
    public final float getProgress() {
        return progress;
    } 

    @Override
    public final int getStatus() {
        return status;
    }

}
