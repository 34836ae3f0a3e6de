package com.zenrivio.sdk.vsm.builder;

import android.content.Context;

import com.zenrivio.sdk.vsm.DependencyInjector;
import com.zenrivio.sdk.vsm.VSMManager;
import com.zenrivio.vsm.impl.InjectorHolder;
import com.zenrivio.vsm.impl.VirusScanImpl;

public class VSMBuilder {
    /**
     * Lazily created on first getInstance and read without a lock on the fast path;
     * resetOnlyForTesting clears it so the next call builds a fresh manager.
     */
    private static volatile VSMManager sVSMManager = null;

    /**
     * creates a new VSMManager instance
     * @param ctx
     * @return a new VSMManager instance
     */
    private static VirusScanImpl createVsmManagerInstance(final Context ctx) {
        return new VirusScanImpl(ctx);
    }

    public static DependencyInjector getDependencyInjector() {
        return InjectorHolder.getInstance().getInjector();
    }

    /**
     * Get the singleton of {@link VSMManager}.
     * <p>
     * It has the same behavior of {@link #getInstance(Context, VSMSDKConfig)}
     * when the
     * input parameter config is null.
     *
     * @param applicationContext application context used by the SDK
     * @return The singleton of {@link VSMManager}
     */
    public static VSMManager getInstance(final Context applicationContext) {
        return getInstance(applicationContext, null);
    }

    /**
     * Never creates the manager; returns null until some getInstance call has run.
     */
    public static VSMManager getInstanceOnly() {
        return sVSMManager;
    }

    /**
     * Double-checked creation under the class lock: a second caller that waited on the lock sees
     * the published instance and never builds another one.
     */
    private static synchronized VSMManager getVsmManager(final Context ctx, final VSMSDKConfig config) {
        VSMManager curVsmMgr = sVSMManager;
        if (curVsmMgr == null) {
            VirusScanImpl vsmMgr = createVsmManagerInstance(ctx);
            curVsmMgr = vsmMgr;

            // The config is loaded into the local instance before it is
            // published to sVSMManager
            if (config != null) {
                vsmMgr.loadVsmSdkConfig(config);
            }
            // Published only after loadVsmSdkConfig, so an unlocked reader in
            // getVsmManagerInternal never gets a manager without its config.
            sVSMManager = curVsmMgr;
        }

        return curVsmMgr;
    }

    private static VSMManager getVsmManagerInternal(final Context ctx,
            final VSMSDKConfig config) {
        // Unlocked read; once set, every config argument passed here is ignored.
        VSMManager curVsmMgr = sVSMManager;
        // we got it! just return it.
        if (curVsmMgr != null) {
            return curVsmMgr;
        }

        // Only synchronize when no instance exists yet
        return getVsmManager(ctx, config);
    }

    /***
     * Resets the singleton {@link VSMManager}.
     *
     * Only use this method in tests.
     */
    public static void resetOnlyForTesting() {
        sVSMManager = null;
    }

    /**
     * Get the singleton of {@link VSMManager}
     *
     * @param applicationContext application context used by the SDK
     * @param config SDK configurations.
     * @return The singleton of {@link VSMManager}
     */
    public static VSMManager getInstance(final Context applicationContext,
            final VSMSDKConfig config) {
        return getVsmManagerInternal(applicationContext, config);
    }
}
