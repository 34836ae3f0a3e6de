package com.elmetor.analytics.clientid;

/**
 * An id of this device for analytics, with the provider it came from.
 */
public class ClientId {

    private final String mClientId;
    private final String mProvider;
    private boolean mLimitAdTrackingEnabled;

    public ClientId(String clientId, String provider, boolean limitAdTrackingEnabled) {
        mClientId = clientId;
        mProvider = provider;
        mLimitAdTrackingEnabled = limitAdTrackingEnabled;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getProvider() {
        return mProvider;
    }

    public boolean isLimitAdTrackingEnabled() {
        return mLimitAdTrackingEnabled;
    }

    public void setLimitAdTrackingEnabled(boolean limitAdTrackingEnabled) {
        mLimitAdTrackingEnabled = limitAdTrackingEnabled;
    }
}
