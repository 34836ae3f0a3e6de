/*
 * Keeps one process-wide registry of FrameworkModule instances keyed by name, filled through
 * addItem directly or by inflating resources with this object as item factory. Lookups fall back
 * to ServiceGroup resolvers when a name is not registered. findService also runs the module
 * through the optional ModuleInitializer, which lets only one thread initialize a module and
 * detects circular waits. Threads can block in waitInitialization until state reaches 3, and
 * shared registry state is guarded by lock.
 */
package com.zenrivio.android.framework;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zenrivio.android.collections.ArraySet;
import com.zenrivio.android.collections.CollectionSet;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.inflater.Inflater2;
import com.zenrivio.android.inflater.Inflater2.InflatableParent;
import com.zenrivio.android.inflater.Inflater2.ItemFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * This is a simple ServiceManager implementation to manage all
 * services within the ModuleFramework. 
 */
public final class ServiceManager2 
    implements ItemFactory<Object>, InflatableParent<Object> {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built manager.
     */
    private static volatile ServiceManager2 instance = null;

    private static final String TAG = "Framework";
    
    /** Initialization state, 3 once the framework is initialized */
    public volatile int state = 0;

    /** Context to be used by servicemanager */
    public final Context context;

    /** Initialization callbacks */
    public final CollectionSet<InitCallback> listeners = 
            new ArraySet<InitCallback>();

    /**
     * A name maps to at most one module, and register keeps this index in step with modules.
     */
    private final Map<String, FrameworkModule> servicesByName = 
            new HashMap<String, FrameworkModule>();
    
    public final CollectionSet<FrameworkModule> modules = 
            new ArraySet<FrameworkModule>();
    
    /**
     * Searched in order by the lookups; addItem inserts at the front, so the most recently added
     * group is asked first.
     */
    public final LinkedList<ServiceGroup> resolvers = 
            new LinkedList<ServiceGroup>();
    
    /**
     * Guards servicesByName, resolvers and the locked state reads, and is the monitor
     * waitInitialization waits on.
     */
    public final Object lock = new Object();

    /**
     * When null, findService only looks modules up and never initializes them.
     */
    public ModuleInitializer initializer = null;

    /**
     * registered holds modules whose initialize returned normally, initializing and
     * initializingThreads record the single thread running each module, and waitingFor records
     * which module a blocked thread awaits, all guarded by this object's monitor.
     */
    public static final class ModuleInitializer {

        private final Set<FrameworkModule> registered =
                new HashSet<FrameworkModule>();
        private final Set<FrameworkModule> initializing =
                new HashSet<FrameworkModule>();
        private final Map<FrameworkModule, Thread> initializingThreads =
                new HashMap<FrameworkModule, Thread>();
        private final Map<Thread, FrameworkModule> waitingFor =
                new HashMap<Thread, FrameworkModule>();

        public ModuleInitializer() { }

        public final void initializeAll(Collection<FrameworkModule> modules) {
            for (FrameworkModule module : modules) {
                initializeModule(module);
            }
        }

        /**
         * Returns once the module is initialized, was abandoned, or is owned by a thread that is
         * transitively waiting on the caller.
         */
        public final void initializeModule(FrameworkModule module) {
            synchronized (this) {
                // notifyAll wakes every waiter whenever any module finishes, so this module's
                // status must be rechecked each time.
                while (true) {
                    if (registered.contains(module)) {
                        return;
                    }
                    if (!initializing.contains(module)) {
                        break;
                    }
                    // A cycle also when the initializing thread waits, in turn, for this one.
                    Thread owner = initializingThreads.get(module);
                    // Follows the wait chain: if thread A owns M1 and waits for M2 owned by B,
                    // then B asking for M1 walks A, then B, reaches itself and returns instead of
                    // deadlocking; a re-entrant call on the same thread matches at once.
                    while (owner != null && owner != Thread.currentThread()) {
                        owner = initializingThreads.get(waitingFor.get(owner));
                    }
                    if (owner == Thread.currentThread()) {
                        if (DebugLog2.isLoggable(TAG, Log.WARN)) {
                            DebugLog2.debug(TAG, "Recursive dependency detected: "
                                    + module.getName(), new Exception("Stack"));
                        }
                        return;
                    }
                    waitingFor.put(Thread.currentThread(), module);
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored and the call returns without initializing
                        // the module.
                        Thread.currentThread().interrupt();
                        return;
                    } finally {
                        // Cleared in finally so a woken or interrupted thread is never seen as
                        // still waiting during cycle checks.
                        waitingFor.remove(Thread.currentThread());
                    }
                }
                initializing.add(module);
                initializingThreads.put(module, Thread.currentThread());
            }
            boolean success = false;
            try {
                if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                    DebugLog2.info(TAG, "Initializing: " + module.getName());
                }
                // Runs outside the monitor so other modules can be initialized concurrently.
                module.initialize();
                success = true;
            } catch (Throwable t) {
                if (DebugLog2.isLoggable(TAG, Log.WARN)) {
                    DebugLog2.debug(TAG, "Caught exception when initializing: "
                            + module.getName(), t);
                }
            }
            synchronized (this) {
                initializing.remove(module);
                initializingThreads.remove(module);
                if (success) {
                    registered.add(module);
                }
                // Wakes all waiters, including those waiting on other modules, which then recheck
                // their own.
                notifyAll();
            }
        }
    }
    
    /**
     * Only the first call's context is kept; later contexts are ignored.
     */
    public static ServiceManager2 getInstance(Context context) {
        if (null == instance) {
            synchronized (ServiceManager2.class) {
                if (null == instance) {
                    instance = new ServiceManager2(context);
                }
            }
        }
        return instance;
    }

    private ServiceManager2(Context context) {
        this.context = context.getApplicationContext();
    }
    
    /**
     * Returns the module previously under the same name, or null when the name was new or the same
     * instance came again; a different module under an existing name replaces the old one in both
     * collections.
     */
    private FrameworkModule register(FrameworkModule component) {
        synchronized (lock) {
            FrameworkModule old = servicesByName.put(component.getName(), component);
            if (old == component) {
                return null;
            }
            if (null != old) {
                modules.replace(old, component);
            }
            else {
                modules.add(component);
            }
            return old;
        }
    }

    /**
     * Fetch the service for given service name from the registered
     * services, also resolving the name through the service groups.
     * Unlike findService, this method does not initialize the service.
     * @param name
     * @return FrameworkModule Service if found otherwise NULL
     */
    public final FrameworkModule getService(String name) {
        synchronized (lock) {
            FrameworkModule module = servicesByName.get(name);
            if (null == module) {
                // The first resolver that yields a registered name wins.
                for (ServiceGroup resolver : resolvers) {
                    String svcName = resolver.getServiceName(name);
                    if (null != svcName) {
                        module = servicesByName.get(svcName);
                        if (null != module) {
                            break;
                        }
                    }
                }
            }
            return module;
        }
    }

    /**
     * Fetch the service for given service name, also resolving the
     * name through the service groups, and initialize it if an
     * initializer is set.
     * @param name
     * @return FrameworkModule Service if found otherwise NULL.
     */
    public final FrameworkModule findService(String name) {
        FrameworkModule module = null;
        ModuleInitializer intializer;
        synchronized (lock) {
            module = servicesByName.get(name);
            if (null == module) {
                for (ServiceGroup resolver : resolvers) {
                    String svcName = resolver.getServiceName(name);
                    if (null != svcName) {
                        module = servicesByName.get(svcName);
                        if (null != module) {
                            break;
                        }
                    }
                }
            }
            // The initializer is read under lock but used after releasing it, so a module's
            // initialize can call back into the manager without lock held.
            intializer = this.initializer;
        }
        if ((null != intializer) && (null != module)) {
            intializer.initializeModule(module);
        }
        return module;
    }

    public final void waitInitialization() {
        // Fast path skips the monitor once state is 3; the loop rechecks after each wakeup, and
        // exceptions from wait are only logged.
        if (3 != state) {  
            synchronized (lock) {
                while (3 != state) {
                    if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                        DebugLog2.verbose(TAG, "waitInitialization: current = " + state);
                    }
                    try {
                        lock.wait();
                    } catch (Exception ex) {
                        if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                            DebugLog2.verbose(TAG, "waitInitialization", ex);
                        }

                    }
                }
            }
        }
    }

    public final boolean isInitialized() {
        if (3 == state) {  
            return true;
        }
        synchronized (lock) {
            return (3 == state);
        }
    }

    @Override
    public final Object create(String tagName) {
        // These tags yield the manager itself; any other tag is treated as a service name,
        // initialized if possible, or null when nothing matches.
        if (tagName.equals("service") || tagName.equals("builder")
                || tagName.equals("observer")) {
            return this;
        }
        return findService(tagName);
    }

    @Override
    public final void addItem(Object item) {
        // Checks run in this order, so an object of several supported types is handled only by the
        // first match.
        if (item instanceof ServiceGroup) {
            ServiceGroup resolver = (ServiceGroup) item;
            synchronized (lock) {
                resolvers.addFirst(resolver);
            }
            // Composites are added recursively outside lock, so a group may contain further
            // groups, resource ids, modules or callbacks.
            for (Object composite : resolver.getComposites()) {
                addItem(composite);
            }
            return;
        }
        if (item instanceof Integer) {
            // The value is a resource id inflated with this manager as factory; items given to the
            // anonymous root parent are dropped and errors are logged, not thrown.
            int resource = (Integer) item;
            try {
                final Inflater2<Object, InflatableParent<Object>> inflater =
                        new Inflater2<Object, InflatableParent<Object>>(this.context);
                inflater.factory = this;
                inflater.inflate(resource, new InflatableParent<Object>() {

                    @Override
                    public final void addItem(Object item) {
                        
                        /* Inflated items are ignored */
                    }
                    
                    @Override
                    public final void onFinishInflate() {
                        
                        /* Nothing to do */
                    }
                });
            } catch (Exception e) {
                DebugLog2.debug(TAG, "Inflating...", e);
            }
            return;
        }
        if (item instanceof FrameworkModule) {
            FrameworkModule component = (FrameworkModule) item;
            register(component);
            return;
        }
        if (item instanceof InitCallback) {
            InitCallback callback = (InitCallback) item;
            listeners.add(callback);
            boolean run = false;
            synchronized (lock) {
                run = (3 == state);
            }
            // A callback added after state reaches 3 runs at once on the calling thread, outside
            // lock.
            if (run) {
                callback.run();
            }
            return;
        }
        if (DebugLog2.isLoggable(TAG, Log.WARN)) {
            DebugLog2.info(TAG, "addItem() doesn't support " + item.getClass());
        }
    }

    @Override
    public final void onFinishInflate() {
    }

    public static void logRequestedPermissions(Context context) throws Exception {
        PackageInfo pi = context.getPackageManager().getPackageInfo(
                context.getPackageName(), PackageManager.GET_PERMISSIONS);
        // requestedPermissions and requestedPermissionsFlags are parallel arrays, so flag i tells
        // whether permission i is granted.
        for (int i = 0; i < pi.requestedPermissions.length; ++i) {
            String granted = (pi.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0 ? "Granted" : "Denied";
            DebugLog2.verbose(TAG, pi.requestedPermissions[i] + " = " + granted);
        }
    }

    public static void logPermissionStatus(Context context) throws Exception {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = pm.getPackageInfo(
                context.getPackageName(), PackageManager.GET_PERMISSIONS);
        String packageName =context.getPackageName();
        for (String permission : pi.requestedPermissions) {
            // Asks PackageManager about each requested permission instead of reading the package
            // flags.
            boolean granted = pm.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED;
            DebugLog2.verbose(TAG, permission + " = " + (granted ? "Granted" : "Denied"));
        }
    }                 

    /**
     * addItem runs it at once when added after initialization, otherwise only stores it in
     * listeners.
     */
    public interface InitCallback {

        public void run();
    }


}
