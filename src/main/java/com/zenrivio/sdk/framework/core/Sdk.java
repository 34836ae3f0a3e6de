/*
 * Starts the SDK framework through the shared ServiceManager2 and lets callers look up services by
 * name. initialize merges the base builder with the caller's agents and claims the manager's state
 * under its lock, so only the first call proceeds. It then adds every item, initializes the
 * modules and marks the manager running. Finally it runs the registered init callbacks and
 * dispatches postponed broadcasts when the postponer is enabled. Threads waiting on the manager
 * lock are woken at each state change.
 */
package com.zenrivio.sdk.framework.core;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.framework.EventPostponer;
import com.zenrivio.android.framework.FrameworkModule;
import com.zenrivio.android.framework.PostponerSettings;
import com.zenrivio.android.framework.ServiceManager2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Provide a convenient way to intialize SDK framework.
 */
@SuppressWarnings({"squid:S1171", "common-java_AvoidInstanceOfAndCast_11"})
public class Sdk {

    private Context context = null;

    /**
     * Get the instance of the sdk manager.
     * @return The singleton instance
     */
    public static Sdk getInstance() {
        return ourInstance;
    }

    private static final Sdk ourInstance = new Sdk();

    private Sdk() {
    }

    /**
     * @param context:  Context
     * @param agents:  Services that require to be initialized
     */
    public void initialize(Context context, Object ... agents) {
        this.context = context.getApplicationContext();
        final ServiceManager2 manager = ServiceManager2.getInstance(context);
        // The base builder comes first, so its common services are added before the caller's
        // agents.
        final Object[] items = merge(new BaseSDKFrameworkBuilder(context), agents);
        // States: 0 none, 1 initializing, 2 modules initializing, 3 running
        synchronized (manager.lock) {
            // Any call after the first, including one racing it, sees a non-zero state and returns
            // without doing anything.
            if (0 != manager.state) {
                if (DebugLog2.isLoggable("Framework", Log.WARN)) {
                    DebugLog2.info("Framework", "initialize() conflicting, mState = " + manager.state);
                }
                return;
            }
            manager.state = 1;
        }

        final Context appContext = manager.context;

        // Just for debug
        if (DebugLog2.isLoggable("Framework", Log.DEBUG)) {
            try {
                if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT) {
                    ServiceManager2.logRequestedPermissions(appContext);
                } else {
                    ServiceManager2.logPermissionStatus(appContext);
                }
            } catch (Exception ex) {
                DebugLog2.debug("Framework", "dumpPermissions", ex);
            }
        }

        // Import common services first
        for (Object item : items) {
            // Items are added while the state is 1, before any module is initialized.
            manager.addItem(item);
        }

        // Initialize all modules
        synchronized (manager.lock) {
            manager.state = 2;
            // Wakes threads blocked on the lock that are waiting for the state to advance.
            manager.lock.notifyAll();

            manager.initializer = new ServiceManager2.ModuleInitializer();
        }
        // Runs outside the lock, so other threads can read the state while modules initialize.
        manager.initializer.initializeAll(manager.modules.getSnapshot());
        DebugLog2.verbose("Framework", "Initialized");

        synchronized (manager.lock) {
            manager.state = 3;
            manager.lock.notifyAll();

            // Once running, the resolvers and the initializer are no longer kept.
            manager.resolvers.clear();
            manager.initializer = null;
        }

        // Notify all observers
        for (ServiceManager2.InitCallback obs : manager.listeners.getSnapshot()) {
            // Callbacks run on the initializing thread, after the state has reached 3.
            obs.run();
        }

        // After all is init to running, check postponer
        if (PostponerSettings.getInstance(manager.context).isEnabled()) {
            DebugLog2.verbose("Framework", "PostPoner enabled");
            EventPostponer.dispatchPostponedBroadcasts2(manager.context);
        }
    }

    /**
     * @param context:  Context
     * @param name:     Name of the service to find
     * @return The service registered under the name
     */
    public FrameworkModule getService(final Context context, final String name) {
        // Uses the same manager as initialize, so the result depends on the items added there.
        final ServiceManager2 manager = ServiceManager2.getInstance(context);
        return manager.findService(name);
    }

    @SuppressWarnings("squid:S3776")
    private Object[] merge(Object first, Object ... second) {
        final List<Object> all = new ArrayList<Object>();
        all.add(first);
        for (Object item : second) {
            // Flattens one level: merge(b, x, new Object[]{y, z}) gives [b, x, y, z], so agents
            // may be passed singly or as an array.
            if (item instanceof Object[]) {
                all.addAll(Arrays.asList((Object[]) item));
            }
            else {
                all.add(item);
            }
        }
        return all.toArray();
    }

    /**
     * Observer interface class
    */
    @SuppressWarnings("squid:S1610")
    public interface Observer extends ServiceManager2.InitCallback {
    }
}
