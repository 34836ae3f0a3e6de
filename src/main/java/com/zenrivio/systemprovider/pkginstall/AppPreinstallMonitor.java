/*
 * Lets registered callbacks take part in package verification. The monitor is available only when
 * the app holds the verification-agent permission and SystemVerifierConfig reports the verifier
 * enabled, and only then does it register with AppPreinstallReceiver. Each verification intent is
 * handled on a new PackageVerificationThread. That thread asks every callback in mObservers for a
 * verdict, reports one allow or reject for the verification id, and then calls onCompleted on each
 * callback. Callbacks are added with a priority through invokeAllWithPriority and removed by
 * identity through invokeAll.
 */
package com.zenrivio.systemprovider.pkginstall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenrivio.android.collections.NaturalOrderSet;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.capability.preinstall.MonitorCapability;
import com.zenrivio.systemprovider.config.SystemVerifierConfig;

import java.util.Collection;
import java.util.List;

public final class AppPreinstallMonitor implements MonitorCapability, AppPreinstallReceiver.PreinstallListener  {
	
	private static final String TAG = "SystemApplicationSecruityProvider";
	
	Context mContext = null;
	/**
	 * Fixed at construction; isEnabled rechecks the config, so a later disable makes isEnabled
	 * false while the receiver listener stays registered.
	 */
	private final boolean mAvailable;
	/**
	 * Iterated only through snapshots, so callbacks run against a copy taken when the loop starts.
	 */
	final NaturalOrderSet<PrioritizedCallback> mObservers =
            new NaturalOrderSet<PrioritizedCallback>();
	
	public AppPreinstallMonitor(Context c) {
		mContext = c;
		boolean permission = false;

        String pkgName = mContext.getPackageName();
        PackageManager pm = mContext.getPackageManager();
        // Without a PackageManager the permission counts as missing, which leaves the monitor
        // unavailable.
        if (pm == null) {
            permission = false;
        } else {
            permission = (pm
                    .checkPermission("android.permission.PACKAGE_VERIFICATION_AGENT", pkgName) == PackageManager.PERMISSION_GRANTED);
            if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                DebugLog2.verbose(TAG, "isPermissonGranted() to " + pkgName + " return: "
                        + permission);
            }
        }
		mAvailable = permission && SystemVerifierConfig.getInstance(mContext).isSystemVerifierEnabled();
        DebugLog2.verbose(TAG, "mAvailable: " + mAvailable);
		if (mAvailable) {
			// addListener ignores duplicates, so repeated construction with the same instance
			// registers it once.
			AppPreinstallReceiver.addListener(this);
		}
	}
	
	@Override
	public String getName3() {
		return "mfe:AppPreInstallationMonitorCapability";
	}

	@Override
	public boolean isEnabled() {
		return mAvailable && SystemVerifierConfig.getInstance(mContext).isSystemVerifierEnabled();
	}

	@Override
	public void invokeAllWithPriority(MonitorCallback cb, int priority){
	    if(cb == null){
	    	return;
	    }
	    // A null callback is ignored; otherwise the callback is wrapped together with its
	    // priority.
	    PrioritizedCallback pcb = new PrioritizedCallback(cb, priority);
	    mObservers.add(pcb);
	}
	
	@Override
	public void invokeAll(MonitorCallback cb) {
	    if(cb == null){
	    	return;
	    }
		synchronized (mObservers) {
			// Removing from mObservers while looping over a snapshot avoids disturbing the
			// iteration; every wrapper holding this same callback object is removed, whatever its
			// priority.
			Collection<PrioritizedCallback> callbacks = mObservers.getSnapshot();
			for (PrioritizedCallback c: callbacks) {
				if (c.callback == cb) {
					mObservers.remove(c);
				}
			}
		}
	}

	@Override
	public void onIntent(Intent intent) {
		if (intent != null) {
			// Only the needs-verification action is handled, each intent on its own thread, so the
			// receiver's call returns without waiting for callbacks.
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_NEEDS_VERIFICATION)){
				new PackageVerificationThread(intent).start();
			}
		}
	}

	final class PackageVerificationThread extends Thread{
		
        private final Intent mIntent;
        
		public PackageVerificationThread(Intent intent){
            mIntent = intent;
		}
		
		@Override
		public void run() {
            String pkgName = mIntent.getDataString();
            // Strips the 8-character prefix, e.g. "package:com.example" becomes "com.example".
            if(pkgName.startsWith("package:")){
            	pkgName = pkgName.substring(8);
            }
			if(DebugLog2.isLoggable(TAG, Log.DEBUG)){
				DebugLog2.verbose(TAG, "Intent's package name: " + pkgName);
			}
			if (TextUtils.isEmpty(pkgName)) {
				return;
			}
            String filePath = mIntent.getDataString();
            if(filePath.startsWith("file://")){
                filePath = filePath.substring(7);
            }
            // -1 when the intent carries no verification id.
            int pendingId = mIntent.getIntExtra(PackageManager.EXTRA_VERIFICATION_ID, -1);
            if(DebugLog2.isLoggable(TAG, Log.DEBUG)){
            	DebugLog2.verbose(TAG, "Get pendingId: " + pendingId);
            }
            PackageInfo pkgInfo = null;
            try {
                // On failure pkgInfo stays null, and callbacks then receive a null
                // ApplicationInfo.
                pkgInfo = mContext.getPackageManager().getPackageArchiveInfo(filePath, 0);
            } catch (Exception e) {
                if(DebugLog2.isLoggable(TAG, Log.DEBUG)){
                	DebugLog2.verbose(TAG, "Error in getting pkgInfo", e);
                }
            }
            if(DebugLog2.isLoggable(TAG, Log.DEBUG)){
            	DebugLog2.verbose(TAG, "mObservers size: " + mObservers.size());
            }
			// Every observer answers in observer order; one combined verdict is reported for the
			// pendingId, rejecting if any observer rejects.
			boolean permissionAccepted = true;
			// Stays false with no observers, in which case no verdict is sent and the verification
			// is left to the system; e.g. answers true, false, true give VERIFICATION_REJECT.
			boolean checked = false;
			for(PrioritizedCallback pcb : mObservers.getSnapshot()){
				if (!pcb.callback.onPackageChecked(filePath, pkgInfo != null ? pkgInfo.applicationInfo : null)) {
					permissionAccepted = false;
				}
				checked = true;
			}
			if (checked) {
				int code = permissionAccepted ? PackageManager.VERIFICATION_ALLOW : PackageManager.VERIFICATION_REJECT;
                try {
                    PackageManager pkgMgr = mContext.getPackageManager();
                    if (pkgMgr != null) {
                        // Any failure here is caught and only logged at debug level.
                        pkgMgr.verifyPendingInstall(pendingId, code);
                        if(DebugLog2.isLoggable(TAG, Log.DEBUG)){
                        	DebugLog2.verbose(TAG, "Set pendingId: " + pendingId + ", preinstall scan: " + code);
                        }
                    }
                } catch (Exception e) {
                    if(DebugLog2.isLoggable(TAG, Log.DEBUG)){
                    	DebugLog2.verbose(TAG, e.getMessage());	
                    }
                }
			}

			// A fresh snapshot is taken, so callbacks added or removed during checking are
			// reflected; onCompleted runs even when no verdict was sent.
			for(PrioritizedCallback pcb : mObservers.getSnapshot()) {
				MonitorCallback cb = pcb.callback;
				cb.onCompleted();
			}
		}
		
	}
	
}
