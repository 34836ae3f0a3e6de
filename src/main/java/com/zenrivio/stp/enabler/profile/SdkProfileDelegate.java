/*
 * Wraps the user profile service looked up from the framework, so profile operations can be called
 * even when that service is absent. The service is resolved once in the constructor. Each
 * operation forwards to it; without it, the status-returning operations give UP_STATUS.INVALID,
 * getName gives null and the void methods do nothing. isAvailable adds a license check on top of
 * the service's own availability.
 */
package com.zenrivio.stp.enabler.profile;

import android.content.Context;

import com.zenrivio.sdk.enablers.profile.SdkUserProfile;
import com.zenrivio.sdk.request.OperationRequest;
import com.zenrivio.stp.component.SdkComponent;
import com.zenrivio.stp.enabler.Enabler;
import com.zenrivio.stp.framework.Delegable;
import com.zenrivio.stp.framework.Framework;
import com.zenrivio.stp.license.LicenseManagerDelegate;

public final class SdkProfileDelegate implements SdkUserProfile, SdkComponent {

    private final SdkUserProfile mImpl;
    private final Context mContext;

    /**
     * Constructor
     * @param context
     */
    public SdkProfileDelegate(Context context) {
        // Stores the context as passed, not its application context. isAvailable creates a
        // LicenseManagerDelegate from it on each call.
        mContext = context;
        Framework framework = Framework.getInstance(context);
        Delegable service = framework.getService("mfe:PROFMngr");
        // A null lookup result fails instanceof just like a wrong type, so either case leaves
        // mImpl null for the life of this delegate.
        if (service instanceof SdkUserProfile) {
            mImpl = (SdkUserProfile) service;
        } else {
            mImpl = null;
        }
    }

    /**
     * Gives direct access to the resolved service, or null when none matched.
     */
    public final SdkUserProfile getInstance() {
        return mImpl;
    }

    @Override
    public final String getName() {
        if (mImpl != null) {
            return mImpl.getName();
        }
        return null;
    }

    @Override
    public final UP_STATUS updateUserInfo(OperationRequest data, UserProfileStatusListener listener) {
        if (mImpl != null) {
            // The listener is passed through unchanged. When there is no service it is never
            // handed on, so the caller's only outcome is the INVALID result.
            return mImpl.updateUserInfo(data, listener);
        }
        return UP_STATUS.INVALID;
    }

    @Override
    public final UP_STATUS validatePIN(OperationRequest data) {
        // PIN validation takes no listener, so the returned status is its whole result.
        if (mImpl != null) {
            return mImpl.validatePIN(data);
        }
        return UP_STATUS.INVALID;
    }

    @Override
    public final UP_STATUS validateEmail(OperationRequest data, UserProfileStatusListener listener) {
        if (mImpl != null) {
            return mImpl.validateEmail(data, listener);
        }
        return UP_STATUS.INVALID;
    }

    @Override
    public final UP_STATUS sendForgotPassword(OperationRequest data, UserProfileStatusListener listener) {
        if (mImpl != null) {
            return mImpl.sendForgotPassword(data, listener);
        }
        return UP_STATUS.INVALID;
    }

    @Override
    public final UP_STATUS validateUser(OperationRequest data, UserProfileStatusListener listener) {
        if (mImpl != null) {
            return mImpl.validateUser(data, listener);
        }
        return UP_STATUS.INVALID;
    }

    @Override
    public final UP_STATUS executeOperation(OperationRequest data, UserProfileStatusListener listener) {
        if (mImpl != null) {
            return mImpl.executeOperation(data, listener);
        }
        return UP_STATUS.INVALID;
    }

    @Override
    public final void addItem(Object item) {
        if (mImpl != null) {
            mImpl.addItem(item);
        }
    }

    @Override
    public final void onFinishInflate() {
        if (mImpl != null) {
            mImpl.onFinishInflate();
        }
    }

    @Override
    public final boolean isAvailable() {
        LicenseManagerDelegate licenseMgr = new LicenseManagerDelegate(mContext);
        // Returns true only when the enablers license feature is on and the service exists and
        // reports itself available. If the license check fails, the service is never asked.
        if (licenseMgr.isFeatureEnabled(Enabler.FEATURE_ENABLER) &&
                (mImpl != null && mImpl.isAvailable())) {
            return true;
        }

        return false;
    }

    @Override
    public final void addComponent(Delegable delegable) {
        // Forwards only when the service also implements SdkComponent. Otherwise the component is
        // silently discarded, and a later getComponent returns null.
        if (mImpl != null && mImpl instanceof SdkComponent) {
            ((SdkComponent) mImpl).addComponent(delegable);
        }
    }

    @Override
    public final Delegable getComponent(String cid) {
        if (mImpl != null && mImpl instanceof SdkComponent) {
            return ((SdkComponent) mImpl).getComponent(cid);
        }
        return null;
    }
}
