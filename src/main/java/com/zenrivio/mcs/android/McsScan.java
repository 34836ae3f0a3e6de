package com.zenrivio.mcs.android;

import com.zenrivio.mcs.McsBase;
import com.zenrivio.mcs.McsException;
import com.zenrivio.mcs.McsParameter;
import com.zenrivio.mcs.McsProperty;
import com.zenrivio.mcs.McsScanBase;

/**
 * Android scan session: file and installed-app tasks that carry the caller's static properties.
 */
public class McsScan extends McsScanBase {

    public McsScan(McsBase base, McsParameter[] params, McsProperty.Set props, ScanListener listener)
            throws McsException {
        super(base, params, props, listener);
    }

    /**
     * Scans a file; the caller's properties are set on the task after the path and size.
     */
    public static class FileScanTask extends McsScanBase.FileScanTask {
        public FileScanTask(McsScanBase m, String path, McsParameter[] params, McsProperty.Set props,
                Object userData) throws McsException {
            super(m, path, params, userData);
            if (props != null && props.getSize() != 0) {
                McsScanTaskSetProperty(handle, mTaskEnv, props);
            }
        }
    }

    /**
     * Scans an installed app by its APK path; property "5012" gives the APK's SHA-256.
     */
    public static class AppScanTask extends FileScanTask {
        public AppScanTask(McsScanBase m, String path, McsParameter[] params, McsProperty.Set props,
                Object userData) throws McsException {
            super(m, path, params, props, userData);
        }
    }
}
