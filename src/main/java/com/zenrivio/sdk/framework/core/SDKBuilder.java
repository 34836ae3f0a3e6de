package com.zenrivio.sdk.framework.core;

/**
 * An SDK's own set-up, run when the module framework initializes its SDK builder service.
 */
public interface SDKBuilder {

    void init();
}
