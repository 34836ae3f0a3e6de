/*
 * Wraps the registration service looked up from the framework and forwards calls to it when it
 * exists. register is gated on isAvailable, so it needs both the enablers license feature and an
 * available service. Otherwise it returns ERROR_UNKNOWN without touching the service. The other
 * calls check only that the service was found.
 */
package com.zenrivio.stp.enabler.registration;

import android.content.Context;

import com.zenrivio.sdk.enablers.registration.SdkRegistration;
import com.zenrivio.stp.component.SdkComponent;
import com.zenrivio.stp.enabler.Enabler;
import com.zenrivio.stp.framework.Delegable;
import com.zenrivio.stp.framework.Framework;
import com.zenrivio.stp.license.LicenseManagerDelegate;

public final class SdkRegistrationDelegate implements SdkRegistration, SdkComponent {

    private final SdkRegistration mImpl;
    private final Context mContext;

    /**
     * Constructor
     * @param context
     */
    public SdkRegistrationDelegate(Context context) {
        // Holds the application context, from which isAvailable builds a license check each time.
        mContext = context.getApplicationContext();
        Framework framework = Framework.getInstance(context);
        Delegable service = framework.getService("mfe:REGMngr");
        // A null or wrongly typed lookup result leaves mImpl null, and the other methods fall back
        // accordingly.
        if (service instanceof SdkRegistration) {
            mImpl = (SdkRegistration) service;
        } else {
            mImpl = null;
        }
    }

    public final SdkRegistration getInstance() {
        return mImpl;
    }

    @Override
    public final RegistrationResultCode register(RegistraitonRequest request,
                                                 UserRegistrationStatusListener listener) {
        // isAvailable returns true only when mImpl is non-null, so the call below always has a
        // service. A fresh license check runs on every registration.
        if (isAvailable()) {
            return(mImpl.register(request, listener));
        }

        return RegistrationResultCode.ERROR_UNKNOWN;
    }

    @Override
    public final boolean isRegistered() {
        // False when no service was resolved, without any license check.
        return(mImpl != null &&  mImpl.isRegistered());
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
        if (licenseMgr.isFeatureEnabled(Enabler.FEATURE_ENABLER) &&
                (mImpl != null && mImpl.isAvailable())) {
            return true;
        }

        return false;
    }

    @Override
    public final void addComponent(Delegable delegable) {
        // Only a service that also implements SdkComponent receives components; otherwise they are
        // dropped.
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
