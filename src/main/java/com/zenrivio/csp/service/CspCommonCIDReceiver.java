package com.zenrivio.csp.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.zenrivio.csp.internal.base.enrollment.DeviceInfoStore;
import com.zenrivio.csp.internal.base.enrollment.EnrollmentInfo;
import com.zenrivio.csp.internal.base.enrollment.context.SharedCidStore;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;

import java.util.List;

/**
 * Shares client ids between apps on the device: answers a request with this app's client id and
 * keeps the client ids that other apps send back.
 */
public class CspCommonCIDReceiver extends BroadcastReceiver {

    public static final String TAG = "CspCommonCIDReceiver";
    static final String ACTION = "com.zenrivio.csp.clientidinfo";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        final String origin = intent.getStringExtra("originating.package");
        if (origin == null || origin.isEmpty() || origin.equals(context.getPackageName())) {
            return;
        }
        final PendingResult pending = goAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String cid = intent.getStringExtra("cliendId");
                    if (cid != null && !cid.isEmpty()) {
                        Tracer2.info(TAG, "storing shared cid of " + origin);
                        new SharedCidStore(context).putCid(cid, origin, intent.getStringExtra("ac"));
                    }
                    if (intent.getBooleanExtra("broadcastmyclientid", false)) {
                        EnrollmentInfo info = new DeviceInfoStore(context).load();
                        String own = (info != null && info.credentials != null) ? info.credentials.clientId : null;
                        if (own != null && !own.isEmpty()) {
                            Intent reply = new Intent(ACTION);
                            reply.setPackage(origin);
                            reply.putExtra("originating.package", context.getPackageName());
                            reply.putExtra("broadcastmyclientid", false);
                            reply.putExtra("cliendId", own);
                            reply.putExtra("ac", CoreInitializer.getSecurityTokenValue(context, "GET", "", ""));
                            context.sendBroadcast(reply);
                        }
                    }
                } finally {
                    pending.finish();
                }
            }
        }).start();
    }

    /**
     * Sends the intent to each app's receiver of its action by name, since implicit broadcasts
     * don't reach manifest receivers from API level 26 on; only apps that hold this app's
     * signature permission receive it.
     */
    public static void sendExplicitBroadcast(Context context, Intent intent) {
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        for (ResolveInfo info : receivers) {
            if (info.activityInfo == null || context.getPackageName().equals(info.activityInfo.packageName)) {
                continue;
            }
            Intent explicit = new Intent(intent);
            explicit.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            context.sendBroadcast(explicit, context.getPackageName() + ".permission.privileged");
        }
    }
}
