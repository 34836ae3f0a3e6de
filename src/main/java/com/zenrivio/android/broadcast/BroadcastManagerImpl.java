/*
 * Routes broadcasts by action name to receivers registered at runtime, with actions grouped under
 * receiver components declared in the app manifest. On the first register or send, the manifest's
 * receivers are scanned once under the entries lock, and each with mfe.bc.name metadata becomes a
 * BroadcastEntry reachable by its class name and by each listed action. Registering adds a
 * filtered subscription to an entry and may switch its manifest component on, while unregistering
 * or sending to an empty entry may switch it off. Sending snapshots the entry's subscriptions and
 * hands a BroadcastDispatcher to TaskExecutor, which calls each matching receiver once.
 */
package com.zenrivio.android.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.zenrivio.android.collections.ArraySet;
import com.zenrivio.android.collections.CollectionSet;
import com.zenrivio.android.collections.TaskExecutor;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.framework.GenericDelegable2;
import com.zenrivio.android.inflater.Inflater2.InflatableParent;
import com.zenrivio.android.utils.ReflectUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * Implementation for BroadcastManager interface.
 */
public final class BroadcastManagerImpl extends GenericDelegable2
        implements BroadcastManager, InflatableParent<Object> {

    private static final String TAG = "BroadcastManagerImpl";
    /**
     * Items collected during inflation through addItem and cleared by initialize.
     */
    private final Collection<BroadcastItem> items = new LinkedList<BroadcastItem>();
    /**
     * Every entry, in scan or registration order; it also serves as the lock for all entry state.
     * After a scan that finds nothing it holds a single null.
     */
    private final Collection<BroadcastEntry> entries = new LinkedList<BroadcastEntry>();
    /**
     * Several keys can point at one entry: its component class name plus each action listed in its
     * metadata.
     */
    private final Map<String, BroadcastEntry> entriesByName = new HashMap<String, BroadcastEntry>();

    /**
     * The default constructor.
     *
     * @param context
     *      Context for this delegable.
     */
    public BroadcastManagerImpl(final Context context) {
        super(context);
    }


    @Override
    public final String getName() {
        return "mfe.bc";
    }

    @Override
    public final void initialize() {
        for (final BroadcastItem item : items) {
        }
        items.clear();
        super.initialize();
    }

    @Override
    public final void onFinishInflate() {
    }

    @Override
    public final void addItem(final Object item) {
        // Items that are not BroadcastItem instances are logged and dropped rather than rejected
        // with an exception.
        initializationCheck(false);

        if (item instanceof BroadcastItem) {
            items.add((BroadcastItem) item);
        } else if (DebugLog2.isLoggable(TAG, Log.WARN)) {
            DebugLog2.info(TAG, "addItem() doesn't support " + item.getClass());
        }
    }

    @Override
    public final void registerReceiver2(final String action, final BroadcastReceiver receiver,
                                        final IntentFilter filter) {
        // The receiver instance becomes the subscription key, so unregisterReceiver2 can find it
        // again from the receiver alone.
        final InstanceSubscription subscription = new InstanceSubscription(receiver, filter);

        synchronized (entries) {
            // The scan must run before the lookup so that an action declared in the manifest
            // resolves to its manifest entry rather than to a new runtime-only one.
            loadEntriesFromManifest2();

            BroadcastEntry entry = entriesByName.get(action);
            if (null == entry) {
                // A runtime-only entry has no component, is not dynamic and has no ordered
                // override, so the component toggling below never applies to it.
                entry = new BroadcastEntry(null, true, false, null);
                entries.add(entry);
                entriesByName.put(action, entry);
            }

            // Only when add returns 1 and the entry is dynamic is the entry's manifest component
            // switched on.
            if (1 == entry.subscriptions.add(subscription) && entry.dynamic) {
                setComponentEnabled(entry.componentName, entry.enabledInManifest, true);
            }

            if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                DebugLog2.verbose(TAG, "addSubscription: " + action + ", " + entry + ", " + subscription);
            }
        }
    }

    @Override
    public final void unregisterReceiver2(final BroadcastReceiver receiver) {
        // A throwaway subscription is built only to obtain the same key that registration used,
        // the receiver instance itself.
        final Object key = new InstanceSubscription(receiver, null).getKey();
        synchronized (entries) {
            for (final BroadcastEntry entry : entries) {
                // Skips the null placeholder left by a manifest scan that found no entries.
                if (null == entry) {
                    continue;
                }
                boolean changed = false;
                // Iterates a snapshot so that removing from the live set inside the loop does not
                // disturb the iteration.
                for (final Subscription subscription : entry.subscriptions.getSnapshot()) {
                    if (subscription.getKey().equals(key)) {
                        changed = (0 == entry.subscriptions.remove(subscription));
                        if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                            DebugLog2.verbose(TAG, "removeSubscription: " + entry + ", " + subscription);
                        }
                    }
                }

                // The component is switched off only when the last removal in this entry returned
                // 0 and the entry is dynamic.
                if (changed && entry.dynamic) {
                    setComponentEnabled(entry.componentName, entry.enabledInManifest, false);
                }
            }
        }
    }

    @Override
    public final void sendBroadcast2(final String action, final Intent intent,
                                     final boolean ordered, final BroadcastReceiver resultReceiver) {
        if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
            DebugLog2.verbose(TAG, "sendBroadcast(" + action + ", " + intent.toUri(0) + ", " + ordered + ")");
        }

        Collection<Subscription> subscriptions = null;
        synchronized (entries) {
            loadEntriesFromManifest2();
            final BroadcastEntry entry = entriesByName.get(action);
            boolean order = ordered;
            if (null != entry) {
                subscriptions = entry.subscriptions.getSnapshot();
                // A manifest mfe.bc.ordered value overrides the caller's flag; with no such
                // metadata the caller's value stands.
                order = (null != entry.ordered) ? entry.ordered : order;
                // Sending to a dynamic entry that has no subscribers also switches its component
                // off, so a stale enabled state is corrected here.
                if (subscriptions.isEmpty()) {
                    if (entry.dynamic) {
                        setComponentEnabled(entry.componentName, entry.enabledInManifest, false);
                    }
                    DebugLog2.verbose(TAG, "No subscriptions found.");
                }

            } else {
                DebugLog2.verbose(TAG, "No entries found.");
                subscriptions = Collections.emptyList();
            }

            // Dispatch is skipped only when there is neither a subscriber nor a result receiver; a
            // result receiver alone is still invoked.
            if ((!subscriptions.isEmpty()) || (null != resultReceiver)) {
                TaskExecutor.execute(new BroadcastDispatcher(
                        getContext(), intent, order, subscriptions, resultReceiver));
            }
        }
    }

    /**
     * Must be called while holding the entries lock. It scans only while entries is empty, so it
     * runs at most once per instance.
     */
    private void loadEntriesFromManifest2() {

        if (entries.isEmpty()) {
            try {
                // GET_DISABLED_COMPONENTS includes receivers turned off by setComponentEnabled, so
                // their entries are still found on a later scan.
                final PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(
                        getContext().getPackageName(), PackageManager.GET_RECEIVERS
                                | PackageManager.GET_META_DATA | PackageManager.GET_DISABLED_COMPONENTS);
                // Any exception during the scan is logged, and entries found before it are kept.
                for (final ActivityInfo info : packageInfo.receivers) {
                    if (null != info.metaData) {
                        final String subscribers = info.metaData.getString("mfe.bc.name");
                        if (!TextUtils.isEmpty(subscribers)) {
                            Boolean ordered = null;
                            if (info.metaData.containsKey("mfe.bc.ordered")) {
                                ordered = info.metaData.getBoolean("mfe.bc.ordered");
                            }
                            // Entries are dynamic unless the metadata says otherwise, so their
                            // components are toggled with subscription changes by default.
                            final boolean dynamic = info.metaData.getBoolean("mfe.bc.dynamic", true);
                            final BroadcastEntry entry = new BroadcastEntry(info.name, info.enabled, dynamic, ordered);
                            entries.add(entry);
                            entriesByName.put(info.name, entry);
                            // The action list is pipe-separated. For example, " a | b |" yields
                            // the keys "a" and "b"; empty pieces are skipped after trimming.
                            final String[] names = subscribers.split("\\|");
                            for (final String name : names) {
                                final String trimmedName = name.trim();
                                if (0 < trimmedName.length()) {
                                    entriesByName.put(trimmedName, entry);
                                }
                            }

                            if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                                DebugLog2.verbose(TAG, "Added manifest entry: [" + subscribers + "], " + entry);
                            }
                        }
                    }
                }
            } catch (final Exception e) {
                DebugLog2.debug(TAG, "loadEntriesFromManifest()", e);
            }
            if (entries.isEmpty()) {
                // Placeholder so the manifest is not scanned again.
                entries.add(null);
            }
        }
    }


    /**
     * Writes the package setting only when it differs from the current one, and uses DONT_KILL_APP
     * so the running process is not stopped.
     */
    private void setComponentEnabled(final String componentClassName,
                                     final boolean enabledInManifest, final boolean requestedEnabled) {
        final ComponentName component = new ComponentName(getContext().getPackageName(), componentClassName);
        // Matching the manifest falls back to DEFAULT instead of an explicit state. For example,
        // manifest true and requested true gives DEFAULT, manifest false and requested true gives
        // ENABLED, and manifest true and requested false gives DISABLED.
        final int setting =
                ((requestedEnabled ==enabledInManifest)) ? PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                        : (requestedEnabled) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        final int currentState =
                getContext().getPackageManager().getComponentEnabledSetting(component);
        if (setting != currentState) {
            getContext().getPackageManager().setComponentEnabledSetting(
                    component, setting, PackageManager.DONT_KILL_APP);
            if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                DebugLog2.verbose(TAG, "set component[" + componentClassName + "] to [" + requestedEnabled + "]");
            }
        }
    }

    /**
     * One action group. componentName is null for entries created at runtime, and ordered is null
     * when the manifest gives no override.
     */
    static final class BroadcastEntry {
        final String componentName;
        final boolean enabledInManifest;
        final boolean dynamic;
        final Boolean ordered;
        final CollectionSet<Subscription> subscriptions;

        BroadcastEntry(final String name, final boolean enabled_m, final boolean dyn, final Boolean ord) {
            subscriptions = new ArraySet<Subscription>(new Comparator<Subscription>() {
                @Override
                public int compare(Subscription lhs, Subscription rhs) {
                    // Negating the difference ranks a higher filter priority first. For example,
                    // priorities 10 and 0 compare as -10, so the 10 comes first.
                    return -(lhs.getPriority() - rhs.getPriority());
                }
            });
            componentName = name;
            enabledInManifest = enabled_m;
            dynamic = dyn;
            ordered = ord;
        }

        @Override
        public String toString() {
            return "BroadcastEntry { componentInManifest = " + componentName +
                    ", enabledInManifest = " + enabledInManifest +
                    ", dynamic = " + dynamic +
                    ", ordered = " + ordered + " }";
        }
    }

    /**
     * Runs one broadcast over a fixed collection of subscriptions, sharing one pending result
     * among every receiver it calls.
     */
    static final class BroadcastDispatcher implements Runnable {
        /**
         * Receiver instances already called in this run, so a receiver subscribed more than once
         * gets the intent once.
         */
        private final Set<Object> deliveredKeys = new HashSet<Object>();
        private final Context context;
        private final Intent intent;
        private final String resolvedType;
        private final Collection<Subscription> subscriptions;
        private final boolean ordered;
        private final BroadcastReceiver resultReceiver;
        private final BroadcastReceiver.PendingResult pendingResult;

        BroadcastDispatcher(final Context context, final Intent intent,
                            final boolean ordered, final Collection<Subscription> subscriptions,
                            final BroadcastReceiver resultReceiver) {
            this.context = context;
            this.intent = intent;
            this.ordered = ordered;
            // The MIME type is resolved once at construction and reused for every filter match.
            resolvedType = intent.resolveTypeIfNeeded(context.getContentResolver());
            pendingResult = newPendingResult2();
            this.subscriptions = subscriptions;
            this.resultReceiver = resultReceiver;
        }

        @Override
        public final void run() {
            if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                DebugLog2.verbose(TAG, "Dispatch pending broadcast:" + intent.toUri(0));
            }
            for (final Subscription subscription : subscriptions) {

                // Establish whether the subscription has been already been invoked.
                final Object key = subscription.getKey();
                if (deliveredKeys.contains(key)) {
                    continue;
                }

                // Establish whether the subscription filter matches the intent.
                final Intent intent = BroadcastDispatcher.this.intent;
                final String resolvedType = BroadcastDispatcher.this.resolvedType;
                // A subscription without a filter accepts every intent; otherwise any negative
                // result from IntentFilter.match means no match and the subscriber is skipped.
                final int matchResult = (null != subscription.filter) ?
                        subscription.filter.match(intent.getAction(), resolvedType,
                                intent.getScheme(), intent.getData(), intent.getCategories(), TAG)
                        : IntentFilter.MATCH_CATEGORY_EMPTY;
                if (matchResult < 0) {
                    continue;
                }

                // Mark subscription has been invoked, then invoke it.
                deliveredKeys.add(key);
                try {
                    if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                        DebugLog2.verbose(TAG, "Invoke subscription: " + subscription);
                    }
                    final BroadcastReceiver receiver = subscription.getReceiver();
                    invokeReceiver2(receiver, context, BroadcastDispatcher.this.intent, pendingResult);

                    // If a receiver has aborted the broadcast then we don't deliver this broadcast
                    // to any other receivers.
                    if (ordered && receiver.getAbortBroadcast()) {
                        DebugLog2.verbose(TAG, "Broadcast aborted.");
                        break;
                    }

                } catch (final Exception e) {
                    DebugLog2.debug(TAG, "Invoke subscription", e);
                }
            }

            // Invoke result receiver if any.
            if (null != resultReceiver) {
                if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                    DebugLog2.verbose(TAG, "Invoke result receiver: " + resultReceiver);
                }
                invokeReceiver2(resultReceiver, context, intent, pendingResult);
            }
        }

        /**
         * When a pending result exists it is attached through the receiver's setPendingResult
         * method before onReceive; if that fails, the failure is logged and onReceive still runs.
         */
        private static void invokeReceiver2(final BroadcastReceiver receiver, final Context context,
                                           final Intent intent, final BroadcastReceiver.PendingResult pendingResult) {

            if (null != pendingResult) {
                try {
                    ReflectUtils.invokeMethod(receiver, "setPendingResult",
                            new Class<?>[]{BroadcastReceiver.PendingResult.class}, pendingResult);
                } catch (final Exception e) {
                    DebugLog2.debug(TAG, "invokeReceiver()", e);
                }
            }

            receiver.onReceive(context, intent);
        }

        /**
         * Builds a pending result marked ordered and not sticky through a constructor found by
         * reflection, whose parameters vary with the SDK level. Any failure yields null, and
         * receivers are then called without one.
         */
        private static BroadcastReceiver.PendingResult newPendingResult2() {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    // BroadcastReceiver.PendingResult(
                    //      int resultCode, String resultData, Bundle resultExtras,int type,
                    //          boolean ordered, boolean sticky, IBinder token, int sendingUser, int flags)
                    return ReflectUtils.newInstance(BroadcastReceiver.PendingResult.class,
                            new Class<?>[]{int.class, String.class, Bundle.class, int.class, boolean.class, boolean.class, IBinder.class, int.class, int.class},
                            Activity.RESULT_OK, null, null, 1, true, false, null, 0, 0);
                } else if (Build.VERSION.SDK_INT >= 17) {
                    // BroadcastReceiver.PendingResult(
                    //      int resultCode, String resultData, Bundle resultExtras,int type,
                    //          boolean ordered, boolean sticky, IBinder token, int sendingUser)
                    return ReflectUtils.newInstance(BroadcastReceiver.PendingResult.class,
                            new Class<?>[]{int.class, String.class, Bundle.class, int.class, boolean.class, boolean.class, IBinder.class, int.class},
                            Activity.RESULT_OK, null, null, 1, true, false, null, 0);
                } else {
                    // BroadcastReceiver.PendingResult(
                    //      int resultCode, String resultData, Bundle resultExtras,int type,
                    //          boolean ordered, boolean sticky, IBinder token)
                    return ReflectUtils.newInstance(BroadcastReceiver.PendingResult.class,
                            new Class<?>[]{int.class, String.class, Bundle.class, int.class, boolean.class, boolean.class, IBinder.class},
                            Activity.RESULT_OK, null, null, 1, true, false, null);
                }
            } catch (final Exception e) {
                DebugLog2.debug(TAG, "newPendingResult()", e);
            }
            return null;
        }
    }

    /**
     * Holds a directly registered receiver, whose identity also serves as its key.
     */
    static final class InstanceSubscription extends Subscription {
        private final BroadcastReceiver receiver;

        InstanceSubscription(final BroadcastReceiver receiver, final IntentFilter filter) {
            super(filter);
            this.receiver = receiver;
        }

        @Override
        public final BroadcastReceiver getReceiver() throws Exception {
            return receiver;
        }

        @Override
        public String toString() {
            return "InstanceSubscription { mReceiverInstance = " + receiver + "}";
        }

        @Override
        public final Object getKey() {
            return receiver;
        }
    }

    abstract static class Subscription {
        final IntentFilter filter;

        Subscription(final IntentFilter filter) {
            this.filter = filter;
        }

        abstract Object getKey();

        final int getPriority() {
            // A missing filter counts as priority 0.
            return (null != filter) ? filter.getPriority() : 0;
        }

        abstract BroadcastReceiver getReceiver() throws Exception;
    }
}
