package com.zenrivio.asf.preinstall;

// Stand-in: the platform pre-install hook is not open to an ordinary app, so this capability reports itself unavailable and delivers no events.

import android.content.Context;

import com.zenrivio.capability.preinstall.MonitorCapability;

/**
 * Pre-install monitor capability of the app security framework; never enabled in this app.
 */
public final class AppPreInstallMonitor implements MonitorCapability {

    public AppPreInstallMonitor(Context context) {
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String getName3() {
        return "mfe:AppPreInstallationMonitorCapability";
    }

    @Override
    public void invokeAll(MonitorCallback callback) {
    }

    @Override
    public void invokeAllWithPriority(MonitorCallback callback, int priority) {
    }
}
