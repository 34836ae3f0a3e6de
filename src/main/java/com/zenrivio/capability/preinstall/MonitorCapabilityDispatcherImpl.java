package com.zenrivio.capability.preinstall;

import com.zenrivio.capability.Capability;
import com.zenrivio.capability.preinstall.MonitorCapability.MonitorCallback;

import java.util.Collection;

/**
 * Default monitor capability dispatcher.
 */
public final class MonitorCapabilityDispatcherImpl implements MonitorCapabilityDispatcher {

    /**
     * Checks if there is any enabled capability.
     *
     * @param capabilities
     *            the list of available capabilities.
     * @return true when there is an enabled capability.
     */
    @Override
    public boolean isAnyEnabled(final Collection<Capability> capabilities) {
        // Null or empty collections count as nothing enabled.
        if (capabilities == null || capabilities.size() == 0) {
            return false;
        }

        for (Capability cap : capabilities) {
            // Non-monitor entries are skipped rather than causing an error.
            if (cap instanceof MonitorCapability) {
                if (cap.isEnabled()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Invokes all registered capabilities by priority.
     *
     * @param capabilities
     *            the list of available capabilities.
     * @param monitor
     *            the monitor callback.
     * @param priority
     *            The priority of capability.
     * @return true if the list of capabilities was not empty.
     */
    @Override
    public boolean invokeAllWithPriority(final Collection<Capability> capabilities, final MonitorCallback monitor, final int priority) {
        if (capabilities == null || capabilities.size() == 0) {
            return false;
        }

        // Each enabled monitor receives the same callback and priority, in the collection's
        // iteration order.
        for (Capability cap : capabilities) {
            if (cap instanceof MonitorCapability) {
                if (cap.isEnabled()) {
                    ((MonitorCapability) cap).invokeAllWithPriority(monitor, priority);
                }
            }
        }
        // True means only that the collection was non-empty, even when no monitor was enabled or
        // invoked.
        return true;
    }

    /**
     * Invokes all registered capabilities.
     *
     * @param capabilities
     *            the list of available capabilities.
     * @param monitor
     *            the monitor callback.
     * @return true if the list of capabilities was not empty.
     */
    @Override
    public boolean invokeAll(final Collection<Capability> capabilities, final MonitorCallback monitor) {
        if (capabilities == null || capabilities.size() == 0) {
            return false;
        }

        // Disabled monitors are skipped, so the callback may be invoked by none of them.
        for (Capability cap : capabilities) {
            if (cap instanceof MonitorCapability) {
                if (cap.isEnabled()) {
                    ((MonitorCapability) cap).invokeAll(monitor);
                }
            }
        }
        return true;
    }
}
