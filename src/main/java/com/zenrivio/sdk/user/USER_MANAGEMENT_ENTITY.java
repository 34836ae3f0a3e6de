package com.zenrivio.sdk.user;

/**
 * Four type of flow from SDK perspective
 * 1. User's quick Activation Flow
 * 2. User's long-form Activation Flow
 * 3. User's Subscription-flow
 * 4. User's Profile Details.
 */
public enum USER_MANAGEMENT_ENTITY {

    /**
     * The order matches the four flows listed above, and ordinal values shift if constants are
     * reordered.
     */
    USER_QUICK_ACTIVATION,
    USER_ACTIVATION,
    USER_SUBSCRIPTION,
    USER_PROFILE;
}
