/*
 * Keeps a process-wide registry of Delegable services keyed by name, and moves through four
 * states: initial, inflating, initializing and initialized. Every change to mState is made under
 * mSync, and notifyAll wakes the threads waiting on it. initialize() runs once: each argument goes
 * through addItem, which registers services and observers, adds builders (whose composites are
 * added recursively) or inflates a resource ID; ServiceInitializer then initializes the services
 * in registration order. While that runs, getService forces a requested service to initialize
 * first, so dependencies come up before the services that use them. Afterwards builders are
 * dropped, observers are notified outside the lock and EventPostponer sends out the held
 * broadcasts.
 */
package com.zenrivio.stp.framework;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zenrivio.stp.concurrent.SnapshotArrayList;
import com.zenrivio.stp.concurrent.SnapshotList;
import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.inflater.Inflater;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * Registers and initializes the {@link Delegable} services.
 *
 * {@link #initialize} runs only once and takes the following steps:
 * 
 * <ol>
 * <li> Dump the requested permissions to the log
 * <li> Add the given items (builders, resources to inflate, delegables and
 * observers)
 * <li> Initialize each registered delegable
 * <li> Wake up the threads waiting for the initialization
 * <li> Notify all InitializationObservers
 * <li> Dispatch the postponed broadcasts
 * </ol>
 */
public final class Framework implements Inflater.Factory<Object>, Inflater.Parent<Object> {

    public static interface InitializationObserver {
        public void onInitialized();
    }

    private static final String TAG = "Framework";

    private static final String FRAMEWORK_SERVICE

            = "service";

    private static final String FRAMEWORK_BUILDER

            = "builder";

    private static final String FRAMEWORK_OBSERVER

            = "observer";

    /**
     * States only move forward; waitUntilInflated returns from the third state onward and
     * waitUntilInitialized only at the last.
     */
    private static final int STATE_INITIAL

            = 0;

    private static final int STATE_INFLATING

            = 1;

    private static final int STATE_INITIALIZING

            = 2;

    private static final int STATE_INITIALIZED

            = 3;

    /**
     * Initializes each service at most once. A service that is still initializing and is requested
     * again by the same thread is skipped with a warning, which breaks dependency cycles; other
     * threads wait until it finishes.
     */
    static class ServiceInitializer {

        private ServiceInitializer() {}

        /**
         * Services are forced in collection order; one that a dependency already forced is skipped
         * by the initialized check.
         */
        public void force(@NonNull final Collection<Delegable> services) {

            for (final Delegable service : services)
                force(service);
        }

        public void force(@NonNull final Delegable service) {

            boolean success = false;

            synchronized (this) {
                // Loops because each notifyAll wakes every waiter, and by the time this thread
                // resumes the service may have finished, failed or be owned by another thread.
                while (true) {
                    if (mInitialized.contains(service))
                        return;

                    if (!mInitializing.contains(service))
                        break;

                    // A cycle also when the initializing thread waits, in turn, for this one.
                    Thread owner = mInitializingThreads.get(service);
                    // Follows the wait chain: the service's owner, the service that owner waits
                    // for, that service's owner, and so on. Example: thread A initializes S1 and
                    // waits for S2, which thread B initializes; if B now asks for S1, the owner is
                    // A, A waits for S2, S2's owner is B, so B detects the cycle. The chain ends
                    // at null when a thread waits for nothing.
                    while (owner != null && owner != Thread.currentThread())
                        owner = mInitializingThreads.get(mWaitingFor.get(owner));

                    // Returning without initializing breaks the cycle; getService then hands back
                    // a service whose initialize has not finished.
                    if (owner == Thread.currentThread()) {
                        Tracer.w(TAG, "Recursive dependency detected: " + service.getName(),
                                new Exception("Stack"));

                        return;
                    }

                    mWaitingFor.put(Thread.currentThread(), service);
                    try {
                        wait();
                    } catch (final Exception x) {
                        // An interrupt is only logged; the loop checks again and goes back to
                        // waiting.
                        Tracer.d(TAG, "force", x);
                    }
                    mWaitingFor.remove(Thread.currentThread());
                }

                // The service is claimed under the lock, then initialized outside it so other
                // threads can query and wait meanwhile.
                mInitializing.add(service);
                mInitializingThreads.put(service, Thread.currentThread());
            }

            try {
                Tracer.d(TAG, "Initializing: " + service.getName());

                service.initialize();

                success = true;
            } catch (final Throwable t) /* Error is included here */ {
                Tracer.w(TAG, "Caught exception when initializing: " + service.getName(), t);
            }

            synchronized (this) {
                mInitializing.remove(service);
                mInitializingThreads.remove(service);

                // A failed service is not recorded as initialized, so a later force calls its
                // initialize again.
                if (success)
                    mInitialized.add(service);

                // Wakes the threads waiting on this service so they can check its state and their
                // cycles again.
                notifyAll();
            }
        }

        /**
         * mInitializingThreads and mWaitingFor together form the wait graph walked for cycle
         * detection; all four collections are guarded by this initializer's monitor.
         */
        private final HashMap<Delegable, Thread> mInitializingThreads
                = new HashMap<>();

        private final HashMap<Thread, Delegable> mWaitingFor
                = new HashMap<>();

        private final Set<Delegable> mInitializing
                = new HashSet<>();

        private final Set<Delegable> mInitialized
                = new HashSet<>();
    }

    static void dumpPermissions(@NonNull final Context ctx) {

        // Skips the package query entirely unless debug logging is enabled for this tag.
        if (!Tracer.isLoggable(TAG, Log.DEBUG))
            return;

        try {
            final PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_PERMISSIONS);

            // Any exception here, including a null array when the package requests no permissions,
            // is only logged.
            for (int i = 0; i < info.requestedPermissions.length; i++) {
                Tracer.d(TAG, info.requestedPermissions[i] + " = "
                        + (((info.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0)
                                ? "Granted" : "Denied"));
            }
        } catch (final Exception x) {
            Tracer.w(TAG, "dumpPermissions", x);
        }
    }

    private static volatile Framework sInstance

            = null;

    /**
     * Double-checked locking; sInstance is volatile, so a thread on the unlocked path sees a fully
     * constructed Framework.
     */
    public static Framework getInstance(@NonNull final Context ctx) {

        if (null == sInstance) {
            synchronized(Framework.class) {
                if (null == sInstance)
                    sInstance = new Framework(ctx);
            }
        }

        return sInstance;
    }

    private Framework(@NonNull final Context ctx) {

        // The application context is kept so the singleton holds no shorter-lived context.
        mContext = ctx.getApplicationContext();
    }

    public final void initialize(@NonNull final Object... args) {

        synchronized (mSync) {
            // Only the first call proceeds; a concurrent or later call returns at once without
            // waiting, even while initialization is still running.
            if (mState != STATE_INITIAL) {
                Tracer.w(TAG, "initialize() conflicting, mState = " + mState);

                return;
            }

            mState = STATE_INFLATING;
        }

        dumpPermissions(mContext);

        // Arguments are handled in order, which fixes the order in which services are initialized
        // and later notified.
        for (final Object arg : args) {
            addItem(arg);
        }

        synchronized (mSync) {
            mState = STATE_INITIALIZING;
            mSync.notifyAll();

            // Created only for this phase, so getService forces initialization only while services
            // are being initialized.
            mInitializer = new ServiceInitializer();
        }

        mInitializer.force(mServicePrioritizedList.getSnapshot());

        Tracer.d(TAG, "Initialized");

        synchronized (mSync) {
            mState = STATE_INITIALIZED;
            mSync.notifyAll();

            // Builders resolve aliases only until initialization ends; afterwards getService and
            // getServiceInstanceOnly match exact registered names only.
            mBuilders.clear();
            mInitializer = null;
        }

        // Observers run outside mSync on a snapshot, so they can register or unregister observers
        // without blocking on the lock.
        for (final InitializationObserver observer : mInitializationObservers.getSnapshot())
            observer.onInitialized();

        EventPostponer.dispatchPostponedBroadcasts(mContext);
    }

    public final void reset() {

        // A reset called before initialize() blocks until some thread completes initialization.
        waitUntilInitialized();

        for (final Delegable service : mServicePrioritizedList.getSnapshot()) {
            try {
                service.reset();
            } catch (final Throwable t) /* Error is included here */ {
                Tracer.w(TAG, "reset(" + service + ")", t);
            }
        }
    }

    /**
     * Calls {@link Delegable#onLowMemory()} on each registered service, if the
     * framework is initialized.
     */
    public final void onLowMemory() {

        if (!isInitialized())
            return;

        for (final Delegable service : mServicePrioritizedList.getSnapshot()) {
            try {
                service.onLowMemory();
            } catch (final Throwable t) /* Error is included here */ {
                Tracer.w(TAG, "onLowMemory(" + service + ")", t);
            }
        }
    }

    /**
     * Calls {@link Delegable#onConfigurationChanged()} on each registered
     * service, if the framework is initialized.
     */
    public final void onConfigurationChanged() {

        if (!isInitialized())
            return;

        for (final Delegable service : mServicePrioritizedList.getSnapshot()) {
            try {
                service.onConfigurationChanged();
            } catch (final Throwable t) /* Error is included here */ {
                Tracer.w(TAG, "onConfigurationChanged()", t);
            }
        }
    }

    public final Delegable delegateService(@NonNull final Delegable service) {

        synchronized (mSync) {
            // Registration is by getName(); a different service under an existing name takes the
            // old one's place in the priority list instead of going to the end. Returns the
            // replaced service, or null for a new name or the same instance registered again.
            final Delegable old = mDelegatedServices.put(service.getName(), service);

            if (old == service)
                return null;

            if (null != old)
                mServicePrioritizedList.replace(old, service);
            else
                mServicePrioritizedList.add(service);

            return old;
        }
    }

    /**
     * Lookup only: unlike getService it never forces initialization. If the exact name is not
     * registered, each builder, newest first, may map it to a registered name; the first match
     * wins.
     */
    public final Delegable getServiceInstanceOnly(@NonNull final String name) {

        synchronized (mSync) {
            Delegable service = mDelegatedServices.get(name);

            if (null == service) {
                for (final FrameworkBuilder builder : mBuilders) {
                    final String serviceName = builder.getServiceName(name);

                    if (null == serviceName)
                        continue;

                    if (null != (service = mDelegatedServices.get(serviceName)))
                        break;
                }
            }

            return service;
        }
    }

    public final Delegable getService(@NonNull final String name) {

        Delegable service;
        ServiceInitializer initializer;

        synchronized (mSync) {
            service = mDelegatedServices.get(name);

            if (null == service) {
                for (final FrameworkBuilder builder : mBuilders) {
                    final String serviceName = builder.getServiceName(name);

                    if (null == serviceName)
                        continue;

                    if (null != (service = mDelegatedServices.get(serviceName)))
                        break;
                }
            }

            // Read under the lock but used outside it, because forcing runs initialize(), which
            // may block or call getService recursively, and holding mSync would stall every other
            // caller.
            initializer = mInitializer;
        }

        // Forcing happens only during the initializing phase; in other phases the service is
        // returned as it stands.
        if ((null != initializer) && (null != service))
            initializer.force(service);

        return service;
    }

    public final void waitUntilInflated() {

        // Unlocked fast path on the volatile state; the locked loop checks again before each wait.
        if (STATE_INFLATING != mState && STATE_INITIAL != mState)
            return;

        synchronized (mSync) {
            while ((STATE_INFLATING == mState) || (STATE_INITIAL == mState)) {
                Tracer.d(TAG, "waitUntilInflated: current = " + mState);

                try {
                    mSync.wait();
                } catch (final Exception x) {
                    Tracer.d(TAG, "waitUntilInflated", x);
                }
            }
        }
    }

    public final void waitUntilInitialized() {

        if (STATE_INITIALIZED == mState)
            return;

        synchronized (mSync) {
            while (STATE_INITIALIZED != mState) {
                Tracer.d(TAG, "waitInitialization: current = " + mState);

                try {
                    mSync.wait();
                } catch (final Exception x) {
                    Tracer.d(TAG, "waitInitialization", x);
                }
            }
        }
    }

    public final boolean isInitialized() {

        final int state = mState;

        if (STATE_INITIALIZED == state)
            return true;

        synchronized (mSync) {
            return (STATE_INITIALIZED == mState);
        }
    }

    public final void registerInitializationObserver(@NonNull final InitializationObserver observer) {

        // The observer is added before the state check, so one registered after initialization is
        // called here right away.
        mInitializationObservers.add(observer);

        synchronized (mSync) {
            if (STATE_INITIALIZED != mState)
                return;
        }

        observer.onInitialized();
    }

    public final void unregisterInitializationObserver(@NonNull final InitializationObserver observer) {

        mInitializationObservers.remove(observer);
    }

    @Override
    public final Object onCreateItem(
            @NonNull final String name,
            @NonNull final Context context,
            final AttributeSet attrs) {

        // The three structural tag names resolve to this Framework, which is itself an
        // Inflater.Parent; any other tag name is treated as a service name and looked up with
        // getService.
        if (name.equals(FRAMEWORK_SERVICE) || name.equals(FRAMEWORK_BUILDER)
                || name.equals(FRAMEWORK_OBSERVER))

            return this;
        else
            return getService(name);
    }

    @Override
    public final void onFinishInflate() {}

    @Override
    public final void addItem(@NonNull final Object item) {

        // The tests run in this order, so an object that is both a FrameworkBuilder and a
        // Delegable is only inflated as a builder, and an Integer is taken as a resource ID.
        if (item instanceof FrameworkBuilder)
            inflate((FrameworkBuilder) item);
        else if (item instanceof Integer)
            inflate((Integer) item);
        else if (item instanceof Delegable)
            delegateService((Delegable) item);
        else if (item instanceof InitializationObserver)
            registerInitializationObserver((InitializationObserver) item);
        else
            Tracer.w(TAG, "addItem() doesn't support " + item.getClass());
    }

    private void inflate(@NonNull final FrameworkBuilder builder) {

        synchronized (mSync) {
            // Added at the front, so later builders are asked first when resolving names.
            mBuilders.addFirst(builder);
        }

        for (final Object item : builder.getComposites()) {
            addItem(item);
        }
    }

    private void inflate(final int resource) {

        try {
            final Inflater<Object, Inflater.Parent<Object>> inflater = new Inflater<>(mContext);

            inflater.setFactory(this);

            // The root parent discards whatever is added to it; inflation failures are logged and
            // do not stop initialize().
            inflater.inflate(resource, new Inflater.Parent<Object>() {
                 @Override
                 public void addItem(@NonNull final Object item) {}

                 @Override
                 public void onFinishInflate() {}
            }, true );
        } catch (final Exception x) {
            Tracer.w(TAG, "Inflating...", x);
        }
    }

    private final Context mContext;
    private final Object mSync

            = new Object();

    /**
     * Volatile for the unlocked fast paths; every write happens under mSync.
     */
    private volatile int mState

            = STATE_INITIAL;

    private final SnapshotList<InitializationObserver> mInitializationObservers
            = new SnapshotArrayList<>();

    /**
     * mDelegatedServices, mBuilders and mInitializer are guarded by mSync; mServicePrioritizedList
     * is iterated through snapshots without the lock.
     */
    private final HashMap<String, Delegable> mDelegatedServices
            = new HashMap<>();

    private final SnapshotList<Delegable> mServicePrioritizedList
            = new SnapshotArrayList<>();

    private final LinkedList<FrameworkBuilder> mBuilders
            = new LinkedList<>();

    private ServiceInitializer mInitializer
            = null;
}
