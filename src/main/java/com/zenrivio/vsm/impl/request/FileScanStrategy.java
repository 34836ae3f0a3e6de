package com.zenrivio.vsm.impl.request;

import android.content.Context;

import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.sdk.vsm.ScanStrategy;

/**
 * <code>FileScanStrategy</code> is a scan strategy for file content
 */
public final class FileScanStrategy extends DefaultScanPolicy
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
    public FileScanStrategy(final Context context, final ScanStrategy strategy) {
        // Only the application context is kept, so holding this strategy never pins a
        // shorter-lived context.
        appContext = context.getApplicationContext();
        this.strategy = strategy;
    }

    /**
     * Get name of content to scan
     * @return name of content to scan
     */
    @Override
    public final String getName() {
        // The name is the file content type name, which selects this strategy for file content.
        return ContentType.FILE.mTypeName;
    }
}
