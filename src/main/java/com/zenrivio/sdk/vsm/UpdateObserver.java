package com.zenrivio.sdk.vsm;

/**
 * Receives the start and the result of a DAT update; 0 is success.
 */
public interface UpdateObserver {
    void onStarted();

    void onCompleted(int status);
}
