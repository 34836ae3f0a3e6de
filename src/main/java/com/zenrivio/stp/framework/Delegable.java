package com.zenrivio.stp.framework;

/**
 * A service that is registered with and managed by the {@link Framework}.
 */
public interface Delegable {

    /**
     * Called by the {@link Framework} to initialize the service. Services that
     * depend on other services may initialize them on demand through
     * {@link Framework#getService}.
     */
    public void initialize();

    /**
     * Called by the {@link Framework} on each registered service when the
     * system runs low on memory.
     */
    public void onLowMemory();

    /**
     * Called by the {@link Framework} on each registered service when the
     * configuration changes.
     */
    void onConfigurationChanged();

    /**
     * Called from {@link Framework#reset()}.
     */
    public void reset();

    /**
     * Returns the name under which the service is registered.
     */
    public String getName();
}
