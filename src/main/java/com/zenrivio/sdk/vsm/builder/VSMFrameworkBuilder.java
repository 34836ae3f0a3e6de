/*
 * Assembles the virus-scan service group. The constructor fetches the shared scan manager from
 * VSMBuilder using the application context, then loads the given SDK config into it. getComposites
 * returns that manager along with a new alive-lock manager and a capability manager. The
 * capability manager wraps a pre-install monitoring capability that holds three items.
 */
package com.zenrivio.sdk.vsm.builder;

import android.content.Context;

import com.zenrivio.android.alivelock.AliveLockManagerImpl2;
import com.zenrivio.android.framework.ServiceGroup;
import com.zenrivio.asf.preinstall.AppPreInstallMonitor;
import com.zenrivio.capability.preinstall.AppPreInstallationMonitorCapabilityImpl;
import com.zenrivio.vsm.impl.VirusScanImpl;

import java.util.ArrayList;
import java.util.Collection;

/**
 * VSM SDK framework builder. It's implementation is used to resolve dependencies
 * of VSM and it builds instances hierarchically.
 */
public class VSMFrameworkBuilder implements ServiceGroup {
    private static final String NAME = "fwbuildervsm.virus.scan"; //$NON-NLS-1$
    private final Context mContext;
    protected VirusScanImpl mVirusScan = null;

    /**
     * Constructor.
     * @param context Application context.
     * @param sdkConfigs SDK configuration.
     * @throws IllegalArgumentException
     */
    public VSMFrameworkBuilder(final Context context,
            final VSMSDKConfig sdkConfigs)
            throws IllegalArgumentException {
        // Every object built in this class gets this application context, not the context passed
        // in.
        mContext = context.getApplicationContext();
        // VSMBuilder only ever creates VirusScanImpl, so the cast holds. This overload passes a
        // null config, so the config is loaded on the next line, even when the singleton already
        // existed.
        mVirusScan = (VirusScanImpl) VSMBuilder.getInstance(
                mContext);
        mVirusScan.loadVsmSdkConfig(sdkConfigs);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<Object> getComposites() {
        // Each call builds new alive-lock and capability objects, but the scan manager added last
        // is always the shared instance.
        Collection<Object> composites = new ArrayList<Object>(2);
        AliveLockManagerImpl2 aliveLockServicePart = new AliveLockManagerImpl2(mContext);
        composites.add(aliveLockServicePart);

        com.zenrivio.capability.CapabilityManagerImpl scanManager = new com.zenrivio.capability.CapabilityManagerImpl();
        AppPreInstallationMonitorCapabilityImpl capability = new AppPreInstallationMonitorCapabilityImpl();
        capability.addItem(new AppPreInstallMonitor(mContext));
        capability.addItem(new com.zenrivio.systemprovider.pkginstall.AppPreinstallMonitor(mContext));
        capability.addItem(new com.zenrivio.capability.preinstall.MonitorCapabilityDispatcherImpl());
        scanManager.addItem(capability);
        composites.add(scanManager);
        composites.add(mVirusScan);
        return composites;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getServiceName(final String abi) {
        // The ABI argument is ignored, so every ABI gets the same name.
        return NAME;
    }
}
