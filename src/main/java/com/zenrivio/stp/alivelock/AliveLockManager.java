package com.zenrivio.stp.alivelock;

public interface AliveLockManager {

    /**
     * Service name used to register and look up the AliveLock manager in the framework.
     */
    String NAME = "mfe.alivelock";

    /**
     * Acquire an AliveLock
     *
     * @param tag a user-chosen string that can be used to identify this AliveLock.
     *
     * @return an AliveLock
     */
    AliveLock acquireAliveLock(final String tag);

    /**
     * Indicates whether there is any held AliveLock.
     *
     * @return true if there is at least one held AliveLock, false if there is no held alive lock.
     */
    boolean isHeldAliveLock();

}
