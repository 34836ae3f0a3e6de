/*
 * Works out how the app can learn which app is in the foreground on this device. One shared
 * instance, built from the application context, scans the running processes once at construction
 * and notes whether any of four system process names is visible. isProcessAvailable combines that
 * flag with the SDK level. getMonitorPolicy reads the task-permission check and the secure
 * accessibility settings, and stores both results in the shared state object. It then picks
 * running tasks if permitted, else running processes, else the accessibility service, else
 * unavailable.
 */
package com.zenrivio.monitor;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenrivio.android.debug.DebugLog2;

import java.util.ArrayList;
import java.util.List;

public final class AppMonitorPolicy {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile AppMonitorPolicy instance;


    public List<MonitorPolicy> policies = new ArrayList<MonitorPolicy>(2);
    public MonitorPolicy policy = MonitorPolicy.POLICY_GET_RUNNING_TASKS;
    /**
     * Set once, in the constructor, and never changed afterwards; isProcessAvailable reads it only
     * on SDK 21.
     */
    private boolean systemProcessRunning = false;
    /**
     * Overwritten on every getMonitorPolicy call, so it holds the flags from the most recent call.
     */
    private PolicyState state = new PolicyState();

    private Context context;

    public enum MonitorPolicy {
        POLICY_GET_RUNNING_TASKS,
        POLICY_ACCESSIBILITY_SERVICE,
        POLICY_GET_RUNNING_PROCESSES,
        POLICY_UNAVAILABLE
    }

    public static final class PolicyState {
        public boolean monitoringEnabled = false;
        public boolean accessibilityEnabled = false;
    };

    private AppMonitorPolicy(Context context) {
        // Keeps the application context so the long-lived singleton does not hold a shorter-lived
        // context.
        this.context = context.getApplicationContext();

        ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null){
            List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
            if (pids != null) {
                for (ActivityManager.RunningAppProcessInfo pi : pids) {
                    String processName = pi.processName;
                    if(DebugLog2.isLoggable("AppMonitorPolicy", 3))
                        DebugLog2.verbose("AppMonitorPolicy", "processName = " + processName);
                    // The loop stops at the first match, so one of these four names is enough to
                    // set the flag.
                    if (TextUtils.equals(processName, "android.process.media")
                            || TextUtils.equals(processName, "system")
                            || TextUtils.equals(processName, "com.android.phone")
                            || TextUtils.equals(processName, "com.android.systemui")) {
                        systemProcessRunning = true;
                        break;
                    }

                }

            }
            if(DebugLog2.isLoggable("AppMonitorPolicy", 3))
                DebugLog2.verbose("AppMonitorPolicy", "is Process available = " + systemProcessRunning);
        }
    }

    public static AppMonitorPolicy getInstance(Context context) {
        if (null == instance) {
            synchronized (AppMonitorPolicy.class) {
                if (null == instance) {
                    // A null context returns null only while no instance exists; after creation
                    // the argument is ignored, even if null.
                    if (null==context)
                        return null;
                    instance = new AppMonitorPolicy(context);
                }
            }
        }
        return instance;
    }

    public final boolean isProcessAvailable() {
        boolean currentStatus;
        // Below 21 this gives false, on 21 the inverse of systemProcessRunning, and on 22 and
        // above true. For example, on 21 with "system" seen the result is false, so
        // getMonitorPolicy chooses POLICY_GET_RUNNING_PROCESSES.
        if (Build.VERSION.SDK_INT < 22){
            if (Build.VERSION.SDK_INT != 21 && Build.VERSION.SDK_INT !=22){//not 21 22, is < 5
                currentStatus = false;
            }else
                currentStatus = !systemProcessRunning;
        }else
            currentStatus = true;
        return currentStatus;
    }

    public static boolean isPreLollipop() {
        return (Build.VERSION.SDK_INT < 21);
    }

    public final MonitorPolicy getMonitorPolicy() {
        // When this is true, the accessibility and process checks below do not affect the result.
        boolean monitoringEnabled = TopAppUtils.hasTaskPermission(context);
        AccessibilityRelay relay = AccessibilityRelay.getInstance(context);
        ContentResolver contentResolver = relay.context.getContentResolver();
        boolean accessibilityEnabled = false;
        // Defaults to 0 when the setting is absent, which counts as accessibility off.
        int accessibilitySetting = Settings.Secure.getInt(contentResolver, "accessibility_enabled", 0);
        String enabledServices = Settings.Secure.getString(relay.context.getContentResolver(), "enabled_accessibility_services");
        if (accessibilitySetting == 1 && enabledServices != null) {
            // look for this app's service among the enabled accessibility services
            TextUtils.SimpleStringSplitter splitter = relay.colonSplitter;
            // setString restarts the relay's shared splitter on the colon-separated list of
            // enabled services.
            splitter.setString(enabledServices);
            while (splitter.hasNext()) {
                // The comparison ignores case, and the first entry equal to relay.serviceName ends
                // the search.
                if (splitter.next().equalsIgnoreCase(relay.serviceName)) {
                    accessibilityEnabled = true;
                    break;
                }
            }
        }
        MonitorPolicy mp;
        state.monitoringEnabled = monitoringEnabled;
        state.accessibilityEnabled = accessibilityEnabled;

        // Example: no task permission, SDK 23 and this app's service enabled gives
        // POLICY_ACCESSIBILITY_SERVICE, because isProcessAvailable is true from 22 up.
        if(false == state.monitoringEnabled) {
            currentPMSPolicy:
            {
                if (!isProcessAvailable())
                    mp = MonitorPolicy.POLICY_GET_RUNNING_PROCESSES;
                else if(state.accessibilityEnabled)
                    mp = MonitorPolicy.POLICY_ACCESSIBILITY_SERVICE;
                else
                    mp = MonitorPolicy.POLICY_UNAVAILABLE;
            }

        }else {
            mp = MonitorPolicy.POLICY_GET_RUNNING_TASKS;
        }
        return mp;

    }

}
