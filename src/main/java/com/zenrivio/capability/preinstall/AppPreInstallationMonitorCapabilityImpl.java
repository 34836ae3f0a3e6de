/*
 * Composite monitor capability filled by inflation. addItem collects child monitor capabilities in
 * the order they are added, and it can also replace the default dispatcher. Each enabled check or
 * invocation is handed to the dispatcher together with the child list. With the default
 * dispatcher, this capability reports enabled when any child is enabled, and a callback reaches
 * only the enabled children, in the order they were added.
 */
package com.zenrivio.capability.preinstall;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.inflater.Inflater2;
import com.zenrivio.capability.Capability;

import java.util.LinkedList;
import java.util.List;

/**
 * Collects the registered monitor capabilities and dispatches calls to them.
 */
public final class AppPreInstallationMonitorCapabilityImpl implements Inflater2.InflatableParent<Object>, MonitorCapability {
    /**
     * Holds only MonitorCapability objects, even though it is typed as Capability; insertion order
     * is kept.
     */
    private final List<Capability> capabilities = new LinkedList<Capability>();

    /**
     * Replaced by any dispatcher passed to addItem, so the last one added wins.
     */
    private MonitorCapabilityDispatcher dispatcher = new MonitorCapabilityDispatcherImpl();

    public AppPreInstallationMonitorCapabilityImpl() {
        //do nothing
    }

    @Override
    public boolean isEnabled() {
        // With the default dispatcher, an empty list gives false, and the loop stops at the first
        // enabled child.
        return dispatcher.isAnyEnabled(capabilities);
    }

    @Override
    public void addItem(final Object object) {
        // This check comes first, so an object implementing both interfaces becomes a child and
        // never the dispatcher.
        if (object instanceof MonitorCapability) {

            capabilities.add((MonitorCapability) object);

            if (DebugLog2.isLoggable("AppPreInstallationMonitorCapabilityImpl", 3)) {
                DebugLog2.verbose("AppPreInstallationMonitorCapabilityImpl", "addItem() " + object.getClass().getName());
            }

        } else if (object instanceof MonitorCapabilityDispatcher) {

            this.dispatcher = (MonitorCapabilityDispatcher) object;
            if (DebugLog2.isLoggable("AppPreInstallationMonitorCapabilityImpl", 3)) {
                DebugLog2.verbose("AppPreInstallationMonitorCapabilityImpl", "addItem() " + object.getClass().getName());
            }

        } else {

            if (DebugLog2.isLoggable("AppPreInstallationMonitorCapabilityImpl", 5)) {
                DebugLog2.info("AppPreInstallationMonitorCapabilityImpl", "addItem() doens't support " + object.getClass().getName());
            }

        }
    }

    /**
     * Invokes all the callback functions by priority.
     */
    @Override
    public void invokeAllWithPriority(final MonitorCallback callback, final int priority) {
        if (dispatcher != null) {
            // The dispatcher's boolean result, which is false for an empty child list, is
            // discarded.
            dispatcher.invokeAllWithPriority(capabilities, callback, priority);
        }
    }

    @Override
    public void invokeAll(final MonitorCallback callback) {
        if (dispatcher != null) {
            dispatcher.invokeAll(capabilities, callback);
        }
    }

    @Override
    public String getName3() {
        // Fixed name under which CapabilityManagerImpl stores this capability when it is added
        // there.
        return "mfe:AppPreInstallationMonitorCapability";
    }

    @Override
    public void onFinishInflate() {
        //do nothing
    }
}
