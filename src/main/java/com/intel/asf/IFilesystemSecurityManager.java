package com.intel.asf;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the filesystem security service; its stub and proxy are in
 * {@link FilesystemSecurityManager}.
 */
public interface IFilesystemSecurityManager extends IInterface {
    /**
     * Watches a file or directory for the events in mask; errors come back in ex, not thrown.
     */
    public int addWatch(String filepath, int mask, ExceptionHolder ex) throws RemoteException;

    public void setSecurityEventHandler(SecurityEventHandler handler) throws RemoteException;
}
