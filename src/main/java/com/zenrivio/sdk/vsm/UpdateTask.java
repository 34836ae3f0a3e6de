package com.zenrivio.sdk.vsm;

/**
 * A running DAT update.
 */
public interface UpdateTask {
    void cancel();

    UpdateState getState();
}
