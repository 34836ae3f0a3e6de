package com.zenrivio.stp.framework;

/**
 * Provides the {@link FrameworkBuilder} of the SDK.
 */
public interface SdkFrameworkBuilderDispatcher {

    /**
     * Returns the SDK's framework builder for the given observer.
     */
    public FrameworkBuilder getSdkFwB(Framework.InitializationObserver observer);

}
