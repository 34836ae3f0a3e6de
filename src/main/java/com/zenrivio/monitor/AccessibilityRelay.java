package com.zenrivio.monitor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.zenrivio.android.collections.ArraySet;
import com.zenrivio.android.collections.CollectionSet;
import com.zenrivio.android.debug.DebugLog2;

public final class AccessibilityRelay {
    private static final String TAG = "MMSAccessibilityManager";

    Context context;
    private MMSAccessibilityService.Listener serviceListener;
    TextUtils.SimpleStringSplitter colonSplitter;
    String serviceName;

    private static volatile AccessibilityRelay instance = null;

    private final CollectionSet<com.zenrivio.monitor.MMSAccessibilityService.Listener> listeners = new ArraySet<com.zenrivio.monitor.MMSAccessibilityService.Listener>();

    public static AccessibilityRelay getInstance(Context context)
    {
        // Null context returns null instead of creating the instance. The first non-null context
        // wins; later ones are ignored.
        if (context == null) return null;

        if (instance == null){
            synchronized (AccessibilityRelay.class){
                if (instance == null){
                    instance = new AccessibilityRelay(context);
                }
            }
        }
        return instance;
    }

    private AccessibilityRelay(Context context)
    {
        // Keeps the application context so the singleton does not hold an Activity.
        this.context = context.getApplicationContext();
        colonSplitter = new TextUtils.SimpleStringSplitter(':');
        // Built as package/class, the component form Android uses for an accessibility service.
        // Together with colonSplitter, it allows matching against a colon-separated service list.
        serviceName = new StringBuilder()
                .append(this.context.getPackageName())
                .append("/")
                .append(MMSAccessibilityService.class.getName())
                .toString();

        serviceListener = new MMSAccessibilityService.Listener() {
            @Override public void onEvent2(AccessibilityEvent mEvent) {
                if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                    DebugLog2.verbose(TAG, "onAccessibilityEventReceived: " + mEvent.getEventType());
                }
                if (listeners.size() > 0) {
                    // Events and state changes go to a snapshot, so listeners may register or
                    // unregister during dispatch.
                    for (com.zenrivio.monitor.MMSAccessibilityService.Listener mListener : listeners.getSnapshot()) {
                        mListener.onEvent2(mEvent);
                    }
                }
            }

            @Override public void onStateChanged(boolean enabled) {
                if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                    DebugLog2.verbose(TAG, "onAccessibilityServiceStatusChanged: " + String.valueOf(enabled));
                }
                if (listeners.size() > 0) {
                    for (com.zenrivio.monitor.MMSAccessibilityService.Listener mListener : listeners.getSnapshot()) {
                        mListener.onStateChanged(enabled);
                    }
                }
            }
        };
        com.zenrivio.monitor.MMSAccessibilityService.addListener(serviceListener);
    }
}
