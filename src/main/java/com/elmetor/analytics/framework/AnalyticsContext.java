package com.elmetor.analytics.framework;

import android.content.Context;
import android.util.Log;

import com.elmetor.analytics.framework.broadcast.ISink;
import com.elmetor.analytics.framework.broadcast.ITrackingItem;
import com.elmetor.analytics.framework.configuration.IConfiguration;
import com.elmetor.analytics.framework.configuration.IConfigurationManager;
import com.elmetor.analytics.framework.exception.InitializationException;
import com.elmetor.analytics.framework.hashing.HashingManager;
import com.elmetor.analytics.framework.utility.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The analytics engine: builds the sinks that the configuration names (each entry of "plugins",
 * by its "class") and hands every tracked hit to them.
 */
public final class AnalyticsContext {

    private static final String TAG = "AnalyticsContext";
    private static final String PREFERENCES = "com.elmetor.analytics.configuration";
    private static final String KEY_CONFIGURATION = "configuration";
    private static final String PLUGINS = "plugins";
    private static final String PLUGIN_CLASS = "class";
    private static final String DEBUG = "debug";
    private static final String VERSION = "version";
    private static final String HASHING = "hashing";

    private static final AnalyticsContext sContext = new AnalyticsContext();

    private final List<ISink> mSinks = new ArrayList<>();
    private String mAppInstallStatus;
    private volatile boolean mDebug;
    private volatile String mCustomPolicyApplicationId;
    private volatile String mVersion;
    private volatile HashingManager mHashingManager;

    private AnalyticsContext() {
    }

    public static AnalyticsContext getContext() {
        return sContext;
    }

    public synchronized void initialize(Context context, IConfigurationManager manager)
            throws InitializationException {
        final IConfiguration configuration = manager.getConfiguration();
        if (configuration == null) {
            throw new InitializationException("Configuration is null");
        }
        mDebug = "true".equalsIgnoreCase(configuration.getValue(DEBUG));
        mVersion = configuration.getValue(VERSION);
        final IConfiguration hashing = configuration.getConfiguration(HASHING);
        mHashingManager = hashing != null ? new HashingManager(hashing) : null;
        final List<ISink> sinks = new ArrayList<>();
        final List<IConfiguration> plugins = configuration.getConfigurations(PLUGINS);
        if (plugins != null) {
            for (IConfiguration plugin : plugins) {
                final String type = plugin.getValue(PLUGIN_CLASS);
                try {
                    final ISink sink = Utility.createObject(type, context.getApplicationContext(), plugin);
                    sinks.add(sink);
                } catch (Exception e) {
                    throw new InitializationException("Plugin " + type + " is not available: " + e);
                }
            }
        }
        mSinks.clear();
        mSinks.addAll(sinks);
        if (mAppInstallStatus != null) {
            for (ISink sink : mSinks) {
                sink.setAppInstallStatus(mAppInstallStatus);
            }
        }
    }

    /**
     * Whether the configuration asks the sinks for debug logs.
     */
    public boolean isDebug() {
        return mDebug;
    }

    /**
     * The configuration's version, which the sinks add to each hit; null when it names none.
     */
    public String getVersion() {
        return mVersion;
    }

    /**
     * Whether the configuration has a "hashing" section: the sinks then hash what they send.
     */
    public boolean isHashed() {
        return mHashingManager != null;
    }

    public HashingManager getHashingManager() {
        return mHashingManager;
    }

    /**
     * The configuration saved by {@link #saveConfiguration}, or null.
     */
    public String getConfiguration(Context context) {
        return Utility.getStringDataFromSharedPref(context, PREFERENCES, KEY_CONFIGURATION);
    }

    public void saveConfiguration(Context context, String configuration) {
        Utility.saveStringDataFromSharedPref(context, PREFERENCES, KEY_CONFIGURATION, configuration);
    }

    /**
     * Keeps a configuration that arrived as a custom policy (so the next start uses it) and, when
     * asked, rebuilds the sinks from it now.
     */
    public void updateConfiguration(Context context, String configuration,
            IConfigurationManager manager, boolean doInitialize) throws InitializationException {
        saveConfiguration(context, configuration);
        if (doInitialize) {
            initialize(context, manager);
        }
    }

    /**
     * The application id whose custom policy is fetched; set by a sink configured for it.
     */
    public String getCustomPolicyApplicationId() {
        return mCustomPolicyApplicationId;
    }

    public void setCustomPolicyApplicationId(String applicationId) {
        mCustomPolicyApplicationId = applicationId;
    }

    public synchronized void setAppInstallStatus(String status) {
        mAppInstallStatus = status;
        for (ISink sink : mSinks) {
            sink.setAppInstallStatus(status);
        }
    }

    /**
     * Hands the hit to every sink; true when one of them took it.
     */
    public boolean track(ITrackingItem item) {
        final List<ISink> sinks;
        synchronized (this) {
            sinks = new ArrayList<>(mSinks);
        }
        boolean sent = false;
        for (ISink sink : sinks) {
            try {
                sent |= sink.send(item);
            } catch (Exception e) {
                Log.w(TAG, "sink " + sink.getName() + " failed", e);
            }
        }
        return sent;
    }
}
