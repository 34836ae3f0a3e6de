package com.zenrivio.capability.preinstall;

import android.content.pm.ApplicationInfo;

import com.zenrivio.capability.Capability;

/**
 * Monitor capability interface.
 */
public interface MonitorCapability extends Capability {

    /**
     * Invokes the given callback.
     *
     * @param callback
     *            the callback to invoke.
     */
    void invokeAll(MonitorCallback callback);

    /**
     * Invokes the given callback with the given priority.
     *
     * @param callback
     *            the callback to invoke.
     * @param priority
     * 			  <code>priority</code> the priority of capability.
     */
    void invokeAllWithPriority(MonitorCallback callback, int priority);

    /**
     * The Monitor Callback interface.
     */
    interface MonitorCallback {
        /**
         * Called by the specific monitor capability implementation when it has finished checking the item.
         *
         */

        void onCompleted();

        /**
         * Called by the specific monitor capability implementation for a checked package.
         *
         * @param packageName
         *            name of the checked package.
         * @param appInfo
         *            application info of the checked package.
         * @return the callback's result for the package.
         */
        boolean onPackageChecked(String packageName, ApplicationInfo appInfo);
    }

    /**
     * A monitor callback with a priority, ordered by ascending priority.
     */
    final class PrioritizedCallback implements Comparable<Object> {
        /**
         * Holds a callback with an integer priority for ordering.
         */
        public final MonitorCallback callback;

        public final int priority;

        @Override
        public int compareTo(Object ob) {
            PrioritizedCallback mcb = (PrioritizedCallback) ob;
            // Ascending order by priority; the subtraction can overflow for far-apart values, e.g.
            // Integer.MIN_VALUE against 1 gives a positive result. Comparing with anything other
            // than a PrioritizedCallback throws ClassCastException.
            return priority - mcb.priority;
        }

        public PrioritizedCallback(final MonitorCallback cb, final int priority) {
            this.callback = cb;
            this.priority = priority;
        }
    }

}
