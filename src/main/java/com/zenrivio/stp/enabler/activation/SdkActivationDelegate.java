/*
 * Wraps the activation service obtained from the framework so callers can use it without checking
 * whether it exists. The constructor resolves the service once into mImpl. Each interface method
 * then forwards to it when it is present, and otherwise returns a fixed fallback (STATUS.FAILED,
 * null or false) or does nothing. isAvailable also requires the enabler feature to be licensed.
 */
package com.zenrivio.stp.enabler.activation;

import android.content.Context;

import com.zenrivio.sdk.enablers.STATUS;
import com.zenrivio.sdk.enablers.activation.SdkActivation;
import com.zenrivio.sdk.enablers.activation.SdkActivationManager;
import com.zenrivio.stp.component.SdkComponent;
import com.zenrivio.stp.enabler.Enabler;
import com.zenrivio.stp.framework.Delegable;
import com.zenrivio.stp.framework.Framework;
import com.zenrivio.stp.license.LicenseManagerDelegate;

public final class SdkActivationDelegate implements SdkActivationManager, SdkComponent {

    private final Context mContext;
    private final SdkActivation mImpl;

    /**
     * Constructor
     * @param context
     */
    public SdkActivationDelegate(Context context) {
        // Keeps the application context rather than the one passed in. isAvailable builds a
        // license check from it on every call.
        mContext = context.getApplicationContext();
        Framework framework = Framework.getInstance(context);
        Delegable service = framework.getService("mfe:QAMMngr");
        // instanceof is false for null too, so a missing service and a service of the wrong type
        // both leave mImpl null. Because the field is final, it is never resolved again for this
        // delegate.
        if (service instanceof SdkActivation) {
            mImpl = (SdkActivation) service;
        } else {
            mImpl = null;
        }
    }

    /**
     * Returns the resolved service, or null when the lookup found no matching one.
     */
    public final SdkActivation getInstance() {
        return mImpl;
    }

    @Override
    public final STATUS activate(QuickActivationRequest request) {
        if (mImpl != null) {
            return(mImpl.activate(request));
        }

        return STATUS.FAILED;
    }

    @Override
    public final QuickActivationRequest getActivationDetails() {
        if (mImpl != null) {
            return mImpl.getActivationDetails();
        }

        return null;
    }

    @Override
    public final boolean isActivated() {
        return(mImpl != null &&  mImpl.isActivated());
    }

    @Override
    public final void addListener(QuickActivationListener listener) {
        // Null listeners are ignored instead of being forwarded.
        if (mImpl != null && (listener != null)) {
            mImpl.addListener(listener);
        }
    }

    @Override
    public final void removeListener(QuickActivationListener listener) {
        if (mImpl != null && (listener != null)) {
            mImpl.removeListener(listener);
        }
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
        // Both conditions must hold: the enablers feature must be licensed, and the service must
        // exist and report itself available. The && stops before the service is queried when the
        // license check fails.
        if (licenseMgr.isFeatureEnabled(Enabler.FEATURE_ENABLER) &&
                (mImpl != null && mImpl.isAvailable())) {
            return true;
        }

        return false;
    }

    @Override
    public final void addComponent(Delegable delegable) {
        // Components reach the service only when it also implements SdkComponent. Otherwise they
        // are dropped, and getComponent returns null.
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
