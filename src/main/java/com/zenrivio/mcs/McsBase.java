/*
 * Opens a native library session, keeps its handle, and exposes the native calls that take it. The
 * static block loads the JNI library once, when the class is initialized. The constructor opens a
 * session, and handle stays nonzero until close() sets it to zero. Instance methods call
 * checkOpen() first, so any use after close fails with error code 4.
 */
package com.zenrivio.mcs;

public class McsBase {
    public long handle;
    public boolean connected;

    static {
        try {
            // The library name comes from the system property com.zenrivio.mcs.jniname, falling
            // back to mcs6 when it is unset.
            System.loadLibrary(System.getProperty("com.zenrivio.mcs.jniname", "mcs6"));
        } catch (Exception e) {
            System.err.println(e.toString());
        }
    }

    public static class BountyResult {
        public final int resultCode;
        public final int points;
        public final int bountyCount;
        public final int totalPoints;

        public BountyResult(int resultCode, int points, int bountyCount, int totalPoints) {
            this.resultCode = resultCode;
            this.points = points;
            this.bountyCount = bountyCount;
            this.totalPoints = totalPoints;
        }
    }

    protected McsBase(McsParameter[] params, McsProperty.Set bootProperty) throws McsException {
        if (params == null || params.length == 0)
            throw new McsException(0, 6, "Parameters are invalid");
        // The caller's array is copied into one slot longer, so an extra parameter (ID 0, int
        // value 6004) always goes last without changing the caller's array.
        McsParameter[] newParams = new McsParameter[params.length + 1];
        final McsParameter param = new McsParameter(0, 6004);
        System.arraycopy(params, 0, newParams, 0, params.length);
        newParams[params.length] = param;
        handle = McsLibraryOpen(newParams, bootProperty);
    }

    /**
     * Synchronized, so of two concurrent calls the second sees handle 0 and throws instead of
     * closing the same handle twice.
     */
    public synchronized void close() throws McsException {
        checkOpen();
        McsLibraryClose(handle);
        handle = 0;
    }

    /**
     * Zero marks a session that was never opened or has been closed.
     */
    public final void checkOpen() throws McsException {
        if (handle == 0)
            throw new McsException(0, 4);
    }

    final long getHandle() throws McsException {
        checkOpen();
        return handle;
    }

    private native long McsLibraryOpen(McsParameter[] params, McsProperty.Set bootProperty)
            throws McsException;

    private static native void McsLibraryClose(long handle) throws McsException;

    protected static native int McsGetNumBounty(long handle) throws McsException;

    protected static native int McsSetPropCB(long handle, String key, McsProperty property);

    protected int generateProperty(String key, long type) {
        return 0;
    }

    public static native McsInfo McsGetInfo(long handle) throws McsException;

    public static native BountyResult McsUploadBounty(long handle) throws McsException;

    public static native void McsSendTelemetry(long handle) throws McsException;

    public static native McsProperty McsGetProperty(long handle, String key, int type)
            throws McsException;

    private static native void McsSetProperty(long handle, McsProperty.Set set) throws McsException;

    private static native void StartTracer(long handle, LogListener listener) throws McsException;

    public static native void StopTracer(long handle) throws McsException;

    public static native void StartLog(long handle, int level, int size, String path, int mode)
            throws McsException;

    public static native void StopLog(long handle) throws McsException;

    public void setProperties(McsProperty.Set set) throws McsException {
        checkOpen();
        // A null or empty set is skipped without a native call.
        if (set != null && set.getSize() != 0)
            McsSetProperty(handle, set);
    }

    public void setProperty(String key, McsProperty property) throws McsException {
        checkOpen();
        // A null key or property is ignored silently; otherwise the pair is sent as a one-entry
        // set.
        if (key == null || property == null)
            return;
        final McsProperty.Set set = new McsProperty.Set(key, property);
        McsSetProperty(handle, set);
    }

    public final void setTracer(LogListener listener) throws McsException {
        checkOpen();
        StartTracer(handle, listener);
    }
}
