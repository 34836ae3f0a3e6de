package com.zenrivio.vsm.impl.result;

import android.text.TextUtils;

import app.core.ScanController;

import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ScanProgress;
import com.zenrivio.sdk.vsm.ScanState;
import com.zenrivio.sdk.vsm.content.ScanApplication;
import com.zenrivio.sdk.vsm.content.ScanSource;
import com.zenrivio.vsm.impl.ScanSources;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * <code>ScanStateImpl</code> is an implementation of <code>ScanState</code>
 */
public final class ScanStateImpl implements ScanState {
    /**
     * The scan status
     */
    private AtomicInteger status = new AtomicInteger(0);
    
    /**
     * The scanner instance
     */
    ScanController.ScanSession scanner;
    
    /**
     * The fallback scan info. It is used for the case that the scanner info
     * is not available because the scanning session is "finished" but the scan
     * task is still there.
     * 
     * @see ScanStateImpl#scanner
     * @see ScanStateImpl#getScanInfo()
     */
    ScanProgress fallbackInfo;
    
    /**
     * Constructor
     * @param scanner - The scanner instance
     */
    public ScanStateImpl(final ScanController.ScanSession scanner) {
        this.scanner = scanner;
    }
    
    /**
     * Make sure status is running
     */
    final void ensureStarted() {
        // This moves the status from 0 to 1 only; any later status is left as it is.
        if (status.get() == 0) {
            setStatus(1);
        }
    }
    
	/**
	 * <code>setStatus</code> sets the scan status
	 * @param value - must be compatible with value supported in <code>ScanState</code>
     * interface.
	 */
	public final void setStatus(final int value) {
	    status.set(value);
	}
	
    @Override
    public final long getElapsedTime() {
        long elapsed = 0;
        ScanProgress info = getScanInfo();
        // Long.MAX_VALUE from the engine means no elapsed time is known, so 0 is returned.
        if (info != null && (info.elapsedTime != Long.MAX_VALUE)) {
            elapsed = info.elapsedTime;
        }
        return elapsed;
    }

    @Override
    public final long getItemsScanned() {
        long objectCount = 0;
        ScanProgress info = getScanInfo();
        if (info != null) {
            objectCount = info.itemsScanned;
        }
        return objectCount;
    }

    @Override
    public final float getProgress() {
        float progress = 0;
        ScanProgress info = getScanInfo();
        if (info != null) {
            // NaN becomes 0 and values above 1 are capped, so callers get a value no greater than
            // 1.0.
            progress = Float.isNaN(info.percent) ? 0 : info.percent;
            if (progress > 1.0f) {
                progress = 1.0f;
            }
        }
        return progress;
    }

    @Override
    public final ScanSource getScanningItem() {
        ScanSource source = null;
        ScanProgress info = getScanInfo();
        if (info != null) {
            String scheme = info.dataType;
            String ownerPath = info.itemName;
            String path = info.subItemName;
            
            // App content is identified by package name; other schemes use the owner path plus an
            // optional inner path.
            if (ContentType.APP.mTypeName.equals(scheme)) {
                source = new ScanApplication(info.itemPkgName);
            } else {
                // A non-empty inner path means an entry inside an archive or other container.
                if (! TextUtils.isEmpty(path)) {
                	source = new ArchivedFileImpl(ownerPath, path);
                } else {
                	source = ScanSources.createScanSource(scheme, ownerPath);
                }
            }
        }
        
        return source;
    }

    @Override
    public final int getStatus() {
        return status.get();
    }

    @Override
    public final long getSubItemsScanned() {
        long objectCount = 0;
        ScanProgress info = getScanInfo();
        if (info != null) {
            objectCount = info.subItemsScanned;
        }
        return objectCount;
    }
    
    /**
     * Get the scan information from the engine
     * @return the scan information from the engine, or the fallback info if
     *         the scanner is gone
     */
    private ScanProgress getScanInfo() {
        // Scanner and fallbackInfo are read without locking; both may be null, giving null.
        return (scanner != null) ? scanner.getResult() : fallbackInfo;
    }
}
