/*
 * Provides one process-wide initializer that builds the framework on a private background handler
 * and relays completion to registered callbacks. Construction loads a framework-builder dispatcher
 * by reflection. It tries one class name first, then a fallback, and if neither loads, initialize
 * does nothing. initialize posts the build to the handler and then blocks the caller until the
 * framework reports it is inflated. This instance is passed as the observer, so the framework
 * later calls onInitialized, which notifies each callback and reports an analytics event with the
 * license type and entitlement. Registration and notification both take the instance lock, so they
 * cannot interleave.
 */
package com.zenrivio.b.c.sdk;

import android.content.Context;
import android.os.Handler;

import com.zenrivio.c.analytics.SdkInitReporter;
import com.zenrivio.licensing.Entitlements;
import jp.norvemex.security.R;
import com.zenrivio.sdk.SDKManager.SDKInitializer;
import com.zenrivio.stp.concurrent.BackgroundWorker;
import com.zenrivio.stp.concurrent.SnapshotArrayList;
import com.zenrivio.stp.concurrent.SnapshotList;
import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.Framework;
import com.zenrivio.stp.framework.Framework.InitializationObserver;
import com.zenrivio.stp.framework.FrameworkBuilder;
import com.zenrivio.stp.framework.SdkFrameworkBuilderDispatcher;

import java.lang.reflect.Constructor;

final class SdkInitializerImpl implements SDKInitializer, InitializationObserver {
    private static final String TAG = "SII";

    /**
     * Created lazily under the class lock and never cleared here, so the first caller's context is
     * the one kept.
     */
    private static SDKInitializer instance = null;

    private final Context appContext;

    private final SdkFrameworkBuilderDispatcher dispatcher;

    private final Handler handler;

    /**
     * onInitialized iterates getSnapshot() rather than the live list;
     * unregisterInitializationObserver changes it without taking the instance lock.
     */
    private final SnapshotList<SDKInitializationCallback> callbacks = new SnapshotArrayList<>();

    private SdkInitializerImpl(final Context context) {

        // The second class name is tried only when the first yields null; if both fail, dispatcher
        // stays null and initialize becomes a no-op.
        SdkFrameworkBuilderDispatcher d = createDispatcher(context, "com.zenrivio.stp.PSDKI");

        if (d == null) {
            d = createDispatcher(context, "com.zenrivio.stp.SDKI");
        }

        this.dispatcher = d;
        this.appContext = context.getApplicationContext();
        // The framework build runs on this handler's thread, not on the thread that calls
        // initialize.
        this.handler = BackgroundWorker.newPrivateHandler(0, TAG);
    }

    static synchronized SDKInitializer getInstance(final Context context) {
        if (instance == null) {
            instance = new SdkInitializerImpl(context);
        }
        return instance;
    }

    @Override
    public void initialize() {
        if (this.dispatcher != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    // A null builder skips framework initialization, so onInitialized is never
                    // triggered through this path.
                    FrameworkBuilder fwB = dispatcher.getSdkFwB(SdkInitializerImpl.this);
                    if (fwB != null) {
                        Framework.getInstance(appContext).initialize(fwB, R.xml.stp_framework);
                    }
                }
            });
            // Waits only for inflation, not for full initialization; callers needing the latter
            // use waitUntilInitialized.
            Framework.getInstance(this.appContext).waitUntilInflated();
        }
    }

    @Override
    public boolean isInitialized() {
        return Framework.getInstance(this.appContext).isInitialized();
    }

    @Override
    public void waitUntilInitialized() {
        Framework.getInstance(this.appContext).waitUntilInitialized();
    }

    @Override
    public synchronized void registerInitializationObserver(final SDKInitializationCallback callback) {
        this.callbacks.add(callback);

        // Covers callbacks registered after onInitialized has already run; they are invoked at
        // once with success, since the framework is already initialized.
        if (isInitialized()) {
            final boolean isSuccess = true;
            callback.onInitialized(this.appContext, isSuccess);
        }
    }

    @Override
    public void unregisterInitializationObserver(final SDKInitializationCallback callback) {
        this.callbacks.remove(callback);
    }

    @Override
    public synchronized void onInitialized() {
        Tracer.d(TAG, "STP initialized.");
        // The flag is read from the framework rather than assumed, so callbacks can receive false
        // when initialization did not succeed.
        boolean flg = this.isInitialized();
        for (SDKInitializationCallback callback : this.callbacks.getSnapshot()) {
            callback.onInitialized(this.appContext, flg);
        }

        //Send STP SDK initialization event with params
        int licenseTypes = Entitlements.getLicenseType(this.appContext);
        // The entitlement is looked up for the license type just read and is passed to the report
        // as its first event label.
        long entitlement = Entitlements.getEntitlementForType(licenseTypes, this.appContext);
        SdkInitReporter.reportInitialization(this.appContext, Framework.getInstance(this.appContext).isInitialized(), licenseTypes, entitlement);
    }

    /**
     * Calls the named class's (Context) constructor. A missing class, a missing constructor, a
     * failing constructor, or an object of another type each lead to an info log and a null
     * return.
     */
    private static SdkFrameworkBuilderDispatcher createDispatcher(final Context context, final String clsName) {
        try {
            final Class<?> c = Class.forName(clsName);
            Constructor<?> constructor = c.getDeclaredConstructor(Context.class);
            Object o = constructor.newInstance(context);
            if (o instanceof SdkFrameworkBuilderDispatcher) {
                return (SdkFrameworkBuilderDispatcher)o;
            } else {
                // A wrong type is turned into an exception so that it takes the same logging path
                // as an absent class.
                throw new ClassNotFoundException("SdkFrameworkBuilderDispatcher");
            }
        } catch (final RuntimeException ex) {
            Tracer.i(TAG, "Initializer component is not available:" + ex.getMessage());
        } catch (final Exception ex) {
            Tracer.i(TAG, "Initializer component is not available:" + ex.getMessage());
        }
        return null;
    }
}
