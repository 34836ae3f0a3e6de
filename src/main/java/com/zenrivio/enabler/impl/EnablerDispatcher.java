package com.zenrivio.enabler.impl;

import android.content.Context;

import com.zenrivio.sdk.user.USER_MANAGEMENT_ENTITY;
import com.zenrivio.stp.enabler.activation.SdkActivationDelegate;
import com.zenrivio.stp.enabler.profile.SdkProfileDelegate;
import com.zenrivio.stp.enabler.registration.SdkRegistrationDelegate;
import com.zenrivio.stp.enabler.subscription.SdkSubscriptionDelegate;
import com.zenrivio.stp.framework.GenericDelegable;

/**
 * Framework service that hands out the user management enablers, by the ordinal of
 * {@link USER_MANAGEMENT_ENTITY}.
 */
public final class EnablerDispatcher extends GenericDelegable {

    public static final String NAME = "mfe:EnablerDispatcher";

    public EnablerDispatcher(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * The enabler for the entity, or null when there is none.
     */
    public Object getService(int entity) {
        if (entity == USER_MANAGEMENT_ENTITY.USER_QUICK_ACTIVATION.ordinal()) {
            return new SdkActivationDelegate(getContext());
        } else if (entity == USER_MANAGEMENT_ENTITY.USER_ACTIVATION.ordinal()) {
            return new SdkRegistrationDelegate(getContext());
        } else if (entity == USER_MANAGEMENT_ENTITY.USER_SUBSCRIPTION.ordinal()) {
            return new SdkSubscriptionDelegate(getContext());
        } else if (entity == USER_MANAGEMENT_ENTITY.USER_PROFILE.ordinal()) {
            return new SdkProfileDelegate(getContext());
        }
        return null;
    }
}
