/*
 * Wraps the subscription service registered in the Framework under SdkSubscription.NAME and
 * forwards each SdkSubscription and SdkComponent call to it. The service is looked up once, in the
 * constructor. If it is missing or is not an SdkSubscription, every call does nothing and returns
 * null or false. isAvailable also requires the license feature "enablers" to be enabled. Component
 * calls are forwarded only when the service also implements SdkComponent.
 */
package com.zenrivio.stp.enabler.subscription;

import android.content.Context;

import com.zenrivio.sdk.enablers.subscription.SdkSubscription;
import com.zenrivio.sdk.enablers.subscription.SdkSubscriptionInfo;
import com.zenrivio.sdk.request.OperationRequest;
import com.zenrivio.stp.component.SdkComponent;
import com.zenrivio.stp.framework.Delegable;
import com.zenrivio.stp.framework.Framework;
import com.zenrivio.stp.license.LicenseManagerDelegate;
import com.zenrivio.stp.prop.SDKProperty;

import java.util.List;

public final class SdkSubscriptionDelegate implements SdkSubscription, SdkComponent {

    /**
     * Application context, so holding it does not keep the caller's Activity alive.
     */
    private final Context mContext;
    /**
     * Null when no suitable service was registered at construction time. Being final, it is never
     * looked up again.
     */
    private final SdkSubscription mImpl;
    
    public SdkSubscriptionDelegate(Context context) {
        mContext = context.getApplicationContext();
        Framework fw = Framework.getInstance(context);
        Delegable del = fw.getService(SdkSubscription.NAME);
        if (del instanceof SdkSubscription) {
            mImpl = (SdkSubscription) del;
        } else {
            mImpl = null;
        }
    }
    
    /**
     * Returns the wrapped service itself, which may be null, so callers must check before use.
     */
    public final SdkSubscription getInstance() {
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
    public final void addSubscriptionChangeListener(SdkSubscriptionChangeListener listener) {
        if (mImpl != null) {
            mImpl.addSubscriptionChangeListener(listener);
        }
    }

    @Override
    public final void removeSubscriptionChangeListener(SdkSubscriptionChangeListener listener) {
        if (mImpl != null) {
            mImpl.removeSubscriptionChangeListener(listener);
        }
    }

    /**
     * Without a service the request is not run and the listener is not called; only false tells
     * the caller.
     */
    @Override
    public final boolean execute(OperationRequest request, OperationListener listener) {
        if (mImpl != null) {
            return mImpl.execute(request, listener);
        }
        
        return false;
    }

    @Override
    public final SDKProperty getProperty(String baseName) {
        if (mImpl != null) {
            return mImpl.getProperty(baseName);
        }
        
        return null;
    }

    @Override
    public final void reset(String baseName) {
        if (mImpl != null) {
            mImpl.reset(baseName);
        }
    }

    @Override
    public final SdkSubscriptionInfo getSubscriptionInfo(String productId) {
        if (mImpl != null) {
            return mImpl.getSubscriptionInfo(productId);
        }
        
        return null;
    }
    
    @Override
    public final List<SdkSubscriptionInfo> getSubscriptionInfos() {
        if (mImpl != null) {
            return mImpl.getSubscriptionInfos();
        }
        
        return null;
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
        // A new LicenseManagerDelegate is created on each call. The license check comes first, so
        // a disabled "enablers" feature yields false even when the service itself would report
        // available.
        LicenseManagerDelegate lm = new LicenseManagerDelegate(mContext);
        if (lm.isFeatureEnabled("enablers")) {
            if (mImpl != null) {
                return mImpl.isAvailable();
            }
        }
        
        return false;
    }

    @Override
    public final void addComponent(Delegable component) {
        // Forwarded only when the service also implements SdkComponent; otherwise the component is
        // dropped without notice.
        if (mImpl != null && mImpl instanceof SdkComponent) {
            ((SdkComponent) mImpl).addComponent(component);
        }
        
    }

    @Override
    public final Delegable getComponent(String name) {
        if (mImpl != null && mImpl instanceof SdkComponent) {
            return ((SdkComponent) mImpl).getComponent(name);
        }
        
        return null;
    }

}
