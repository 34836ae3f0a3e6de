package com.zenrivio.sdk.vsm;

/**
 * Progress of a DAT update.
 */
public interface UpdateState {
    int getStatus();

    float getProgress();
}
