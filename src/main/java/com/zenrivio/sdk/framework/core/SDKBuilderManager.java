package com.zenrivio.sdk.framework.core;

/**
 * The module framework's SDK builder service ("mfe.sdkbuilder"); SDKs add their
 * {@link SDKBuilder}s to it while the framework is built.
 */
public interface SDKBuilderManager {
}
