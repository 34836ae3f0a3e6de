package com.zenrivio.sdk.vsm;

/**
 * Told when the VSM initialisation begins and ends.
 */
public interface SDKVSMInitBuilder {
    void onInitializationBegin();

    void onInitializationEnd();
}
