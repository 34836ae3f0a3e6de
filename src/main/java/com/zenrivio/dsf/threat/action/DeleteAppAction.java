/*
 * Uninstalls the app package named in a threat's location by launching the system ACTION_DELETE
 * screen. It blocks until the screen returns a result or the user presses the home key, then
 * confirms removal by looking the package up. The wait happens in
 * ThreatAction.startAndAwaitResult, and the home-key receiver notifies the same lock to end it.
 * getActionType, getDisplayName and doAction stay overridable, which AsyncDeleteAppAction relies
 * on.
 */
package com.zenrivio.dsf.threat.action;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.ThreatAction;

import java.util.ArrayList;
import java.util.List;

public class DeleteAppAction extends ThreatAction {
    private List<String> contentTypes = null;

    /**
     * Acts only on CLOSE_SYSTEM_DIALOGS broadcasts whose reason extra is "homekey", ignoring case;
     * other reasons leave the wait in place.
     */
    private final BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action)) {
                final String reason = intent.getStringExtra("reason");
                if ("homekey".equalsIgnoreCase(reason)) {
                    synchronized (lock) {
                        lock.notify();
                    }
                }
            }
        }
    };

    public DeleteAppAction(final Context context) {
        super(context);
    }

    @Override
    public final List<String> getContentTypes() {
        if (contentTypes == null) {
            contentTypes = new ArrayList<String>(1);
            contentTypes.add(ContentType.APP.mTypeName);
        }
        return contentTypes;
    }

    @Override
    public String getActionType() {
        return ActionType.Delete.mTypeName;
    }

    @Override
    public final synchronized String getDetail(final Threat threat) {
        // Below API level 8, which introduced DevicePolicyManager, no lookup is attempted.
        if (Build.VERSION.SDK_INT < 8) {
            return null;
        }
        final String pkgName = threat.location;
        try {
            final DevicePolicyManager manager = (DevicePolicyManager) context
                    .getSystemService(Context.DEVICE_POLICY_SERVICE);
            // Returns "remove da" when the package owns an active device admin component. No
            // admins, no match or an exception each give null.
            final List<ComponentName> list = manager.getActiveAdmins();
            if (list != null) {
                for (final ComponentName a : list) {
                    if (pkgName.equals(a.getPackageName())) {
                        return "remove da";
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    @Override
    public final boolean matchesContentType(final Threat threat) {
        // Fails the match when execute got no activity, so doAction never reaches
        // startAndAwaitResult, which throws without one.
        return isReady() ? getContentTypes().contains(threat.scheme) : false;
    }

    @Override
    public boolean doAction(final Threat threat) {
        // The receiver is needed only while the uninstall screen is awaited, so it is unregistered
        // here; AsyncDeleteAppAction neither registers nor unregisters it.
        context
                .registerReceiver(homeKeyReceiver,
                        new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        try {
            final Uri uri = Uri.fromParts("package", threat.location, null);
            final Intent intent = new Intent(Intent.ACTION_DELETE, uri);
            // NO_HISTORY keeps the uninstall screen out of the back stack once it is left, and
            // SINGLE_TOP avoids a second copy when it is already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            return startAndAwaitResult(intent);
        } catch (Exception e) {
            return false;
        } finally {
            context.unregisterReceiver(homeKeyReceiver);
        }
    }

    /**
     * A NameNotFoundException is taken as removal; a still-installed package or any other error
     * gives false.
     */
    @Override
    public final boolean verifyAction(Threat threat) {
        try {
            context.getPackageManager().getPackageInfo(threat.location, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public String getDisplayName() {
        return "Delete Application";
    }
}
