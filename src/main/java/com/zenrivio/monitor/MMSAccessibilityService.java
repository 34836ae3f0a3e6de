/*
 * An accessibility service that relays its running state and its events to a static set of
 * listeners, and on API 23 and later also tracks lock and unlock broadcasts. onCreate registers a
 * system accessibility-state listener only on API 14 to 20, and the lock receiver and handler only
 * on 23 and later. onServiceConnected publishes the static instance, may rewrite the service
 * configuration according to AppMonitorPolicy, and on 21 and later announces that it is running.
 * Each event may first schedule a back action while the phone is marked locked, then goes to the
 * listeners as a copy. onUnbind clears the instance and announces the stop, and onDestroy
 * unregisters the receiver.
 */
package com.zenrivio.monitor;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.zenrivio.android.collections.ArraySet;
import com.zenrivio.android.collections.CollectionSet;
import com.zenrivio.android.debug.DebugLog2;

@SuppressLint("NewApi")
public class MMSAccessibilityService extends AccessibilityService {
    private AccessibilityManager.AccessibilityStateChangeListener stateChangeListener;
    private BroadcastReceiver lockReceiver;
    /**
     * Written only by lockReceiver and reset in onDestroy; onAccessibilityEvent reads it to decide
     * whether to send the back action.
     */
    private boolean phoneLocked;
    /**
     * Created only on API 23 and later, the same condition under which onAccessibilityEvent uses
     * it.
     */
    private Handler handler;
    private static String actionPhoneLocked = "com.wavesecure.core.services.PHONE_LOCKED";
    private static String actionPhoneUnlocked = "com.wavesecure.core.services.PHONE_UNLOCKED";
    @SuppressWarnings("deprecation")
    private AccessibilityManager accessibilityManager;
    /**
     * Points to the connected service between onServiceConnected and onUnbind, and is null
     * otherwise.
     */
    public static MMSAccessibilityService instance;
    /**
     * Static, so listeners are shared by every service instance and survive a service restart.
     */
    private static final CollectionSet<Listener> listeners = new ArraySet<Listener>((byte) 0);


    public interface Listener {
        void onStateChanged(final boolean running);
        void onEvent2(final AccessibilityEvent event);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog2.verbose("MMSAccessibilityService", "Accessibility service is onCreate");

        // The system state listener is used only on 14 to 20; from 21 on, onServiceConnected and
        // onUnbind announce the state instead.
        if (Build.VERSION.SDK_INT >= 14 && AppMonitorPolicy.isPreLollipop()) {
            stateChangeListener = new AccessibilityManager.AccessibilityStateChangeListener() {
                @Override
                public void onAccessibilityStateChanged(final boolean enabled) {
                    if(DebugLog2.isLoggable("MMSAccessibilityService", 3)){
                        DebugLog2.verbose("MMSAccessibilityService", "onAccessibilityStateChanged. Switch on: " + enabled);
                    }

                    dispatchStateChanged(enabled);

                    // On the first "off" change the listener removes itself, so later changes are
                    // not reported through it.
                    if (!enabled && (accessibilityManager != null) && (stateChangeListener != null)){
                        accessibilityManager.removeAccessibilityStateChangeListener(stateChangeListener);
                        stateChangeListener = null;//detach the listener
                    }
                }
            };
            accessibilityManager = (AccessibilityManager)getSystemService(Context.ACCESSIBILITY_SERVICE);
            accessibilityManager.addAccessibilityStateChangeListener(stateChangeListener);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            lockReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    if(DebugLog2.isLoggable("MMSAccessibilityService", 3)){
                        DebugLog2.verbose("MMSAccessibilityService", "onReceive called :"+intent.getAction());
                    }

                    if(actionPhoneLocked.equals(intent.getAction())) {
                        if(DebugLog2.isLoggable("MMSAccessibilityService", 3)){
                            DebugLog2.verbose("MMSAccessibilityService", "onReceive locked :");
                        }
                        phoneLocked = true;
                    }

                    else if(actionPhoneUnlocked.equals(intent.getAction())) {
                        if(DebugLog2.isLoggable("MMSAccessibilityService", 3)){
                            DebugLog2.verbose("MMSAccessibilityService", "onReceive un-locked :");
                        }
                        phoneLocked = false;
                    }
                }

            };
            // Built inside onCreate, so it posts to the thread running onCreate.
            handler = new Handler();
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(actionPhoneLocked);
                filter.addAction(actionPhoneUnlocked);
                // From API 33 a runtime-registered receiver must declare its export flag; not
                // exported limits it to broadcasts from this app or the system.
                if (Build.VERSION.SDK_INT >= 33) {
                    registerReceiver(lockReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(lockReceiver, filter);
                }
            } catch (final Exception e) {
                if (DebugLog2.isLoggable("MMSAccessibilityService", 6))
                    DebugLog2.warning("MMSAccessibilityService", "exception called in register lock receiver:" + e.getMessage());
            }
        }
    }

    @SuppressLint("Finalize")
    @SuppressWarnings("deprecation")
    protected void finalize() {
        // Removes the state listener if it was never detached by an "off" change.
        if (Build.VERSION.SDK_INT >= 14 && AppMonitorPolicy.isPreLollipop()) {
            if (null != accessibilityManager) {
                accessibilityManager.removeAccessibilityStateChangeListener(stateChangeListener);
            }
            stateChangeListener = null;
        }
        try {
            super.finalize();
        }catch(Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onServiceConnected() {
        DebugLog2.verbose("MMSAccessibilityService", "Accessibility service is connected");

        instance = this;

        //set accessibility service info
        AppMonitorPolicy.MonitorPolicy currentPolicy =  (AppMonitorPolicy.getInstance(getApplicationContext())).getMonitorPolicy();
        // With the running-tasks policy and a non-system app, the service's existing configuration
        // is left unchanged.
        if (currentPolicy == AppMonitorPolicy.MonitorPolicy.POLICY_GET_RUNNING_TASKS && !TopAppUtils.isSystemApp(this)) {
            //doing nothing
        } else {
            AccessibilityServiceInfo info;
            // getServiceInfo exists from API 16; on older versions a new, empty info object is
            // filled in.
            if (Build.VERSION.SDK_INT >= 16) {
                info = getServiceInfo();
            }else{
                info = new AccessibilityServiceInfo();
            }

            info.flags = AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS
                    | AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
            info.eventTypes = AccessibilityEvent.TYPE_VIEW_CLICKED
                    | AccessibilityEvent.TYPE_VIEW_LONG_CLICKED
                    | AccessibilityEvent.TYPE_VIEW_SELECTED
                    | AccessibilityEvent.TYPE_VIEW_FOCUSED
                    | AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED
                    | AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                    | AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED;

            info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
            // The system delivers events of the same type to this service at most once per 100 ms.
            info.notificationTimeout = 100; //in ms
            setServiceInfo(info);

        }

        // notify listeners that the service is running
        if (!AppMonitorPolicy.isPreLollipop()) {
            dispatchStateChanged(true);
        }

    }

    @Override
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        instance = null;
        DebugLog2.verbose("MMSAccessibilityService", "Accessibility service is unbind");

        // notify listeners that the service has stopped
        if (!AppMonitorPolicy.isPreLollipop()) {
            dispatchStateChanged(false);
        }

        // Returning false means onRebind is not called when clients bind again.
        return false;
    }

    @Override
    public void onAccessibilityEvent(final AccessibilityEvent event) {
        if (Build.VERSION.SDK_INT >= 23) {
            // Example: while locked, a window-state change from the Settings package schedules a
            // back action 100 ms later; any other package or event type only goes to the
            // listeners.
            if (phoneLocked) {
                if (AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED == event.getEventType()) {
                    CharSequence packageName = event.getPackageName();
                    CharSequence className = event.getClassName();
                    if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
                        // While the phone is locked, go back when Settings or Google search is opened.
                        String pkgName = packageName.toString();
                        String clsName = className.toString();
                        if ("com.android.settings".equals(pkgName) || "com.google.android.googlequicksearchbox".equals(pkgName)) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {//go back
                                    performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                                }
                            }, 100);
                        }
                    }
                }
            }
        }

        // Runs for every event, whether or not a back action was scheduled.
        dispatchEvent(event);
    }

    @Override
    public void onInterrupt() {
        DebugLog2.verbose("MMSAccessibilityService", "onInterrupt()");
    }

    /**
     * The contains-then-add check is not synchronized, so concurrent calls could race.
     */
    protected static void addListener(final Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Iterates getSnapshot() rather than the live set, under this instance's monitor.
     */
    private synchronized void dispatchStateChanged(final boolean running) {
        CollectionSet<Listener> listenerSet = listeners;
        if (listenerSet.size() <= 0) {
            return;
        }

        for (Listener listener : listenerSet.getSnapshot()) {
            listener.onStateChanged(running);
        }
    }

    private synchronized void dispatchEvent(final AccessibilityEvent event) {
        CollectionSet<Listener> listenerSet = listeners;
        if (listenerSet.size() <= 0) {
            return;
        }

        // Listeners receive a copy, which is recycled once all of them return, so none may keep it
        // after onEvent2.
        final AccessibilityEvent copyEvent = AccessibilityEvent.obtain(event);

        for (Listener listener : listenerSet.getSnapshot()) {
            listener.onEvent2(copyEvent);
        }

        copyEvent.recycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //remove event receiver
        if (Build.VERSION.SDK_INT >= 23) {
            if(null != lockReceiver) {
                unregisterReceiver(lockReceiver);
                lockReceiver = null;
            }
            // Cleared so a later service instance starts out unlocked, as the field is set only by
            // broadcasts.
            phoneLocked = false;
            handler = null;
        }
    }
}
