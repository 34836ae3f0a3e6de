package com.zenrivio.vsm.impl.request;

import android.content.Context;

import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.impl.McsObjectScanner;
import com.zenrivio.sdk.vsm.ScanStrategy;
import com.zenrivio.vsm.impl.VsmPropertyStore;

/**
 * <code>AppScanStrategy</code> is a scan strategy for app content
 */
public final class AppScanStrategy extends DefaultScanPolicy
{
    /**
     * The application context
     */
    protected final Context appContext;
    
    /**
     * Constructor
     * @param context - the <code>Context</code> instance
     * @param strategy - the <code>ScanStrategy</code> instance
     */
    public AppScanStrategy(final Context context, final ScanStrategy strategy) {
        // Only the application context is kept, so holding this strategy never pins an activity or
        // service context.
        appContext = context.getApplicationContext();
        this.strategy = strategy;
    }

    /**
     * Get name of content to scan
     * @return name of content to scan
     */
    @Override
    public final String getName() {
        return ContentType.APP.mTypeName;
    }
    
    @Override
    protected final void setScanFlag(final McsObjectScanner scanner, final boolean scanThreat) {
        super.setScanFlag(scanner, scanThreat);
        // CAVE properties are set only when threat scanning is requested, after the base class has
        // set its flags.
        if (scanThreat) {
            // Set CAVE properties from the property store
            VsmPropertyStore store = VsmPropertyStore.getInstance(appContext);
            // Booleans are passed to the engine as 1 or 0; when the keys are absent the defaults
            // are 0, 0 and -1.
            scanner.setCaveProperties((store.getBoolean("vsm.ca.force.use", false) ? 1 : 0), 
                    (store.getBoolean("vsm.ca.can.use", false) ? 1 : 0), 
                    store.getInt("vsm.ca.lupopt", -1));
        }
    }
}
