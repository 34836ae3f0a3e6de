package com.zenrivio.sdk.enablers.subscription;

/**
 * Subscription manager interface
 */
public interface SdkSubscriptionManager extends SdkSubscription {

}
