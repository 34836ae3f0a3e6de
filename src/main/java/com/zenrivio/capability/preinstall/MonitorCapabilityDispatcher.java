package com.zenrivio.capability.preinstall;

import com.zenrivio.capability.Capability;
import com.zenrivio.capability.CapabilityChecker;
import com.zenrivio.capability.preinstall.MonitorCapability.MonitorCallback;

import java.util.Collection;

/**
 * Monitor capability dispatcher interface.
 */
public interface MonitorCapabilityDispatcher extends CapabilityChecker {

    /**
     * Invokes all registered capabilities.
     *
     * @param capabilities
     *            the list of available capabilities.
     * @param monitor
     *            the monitor callback.
     * @return true if the list of capabilities was not empty.
     */
    boolean invokeAll(Collection<Capability> capabilities, MonitorCallback monitor);

    /**
     * Invokes all registered capabilities by priority.
     *
     * @param capabilities
     *            the list of available capabilities.
     * @param monitor
     *            the monitor callback.
     * @param priority
     *            the priority of capability.
     * @return true if the list of capabilities was not empty.
     */
    boolean invokeAllWithPriority(Collection<Capability> capabilities, MonitorCallback monitor, int priority);
}
