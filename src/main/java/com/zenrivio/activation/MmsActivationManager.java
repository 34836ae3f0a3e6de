/*
 * Acts as an activation manager that never checks anything. activate hands each registered
 * listener a SUCCESS completion on a background worker and returns SUCCESS at once, so the caller
 * can see the result before any listener does. Listeners are kept in a snapshot list locked on
 * itself, and adding the same listener twice has no effect. The manager reports itself available
 * but never activated, and it offers no activation details.
 */
package com.zenrivio.activation;

import android.content.Context;

import com.zenrivio.sdk.enablers.STATUS;
import com.zenrivio.sdk.enablers.activation.SdkActivation;
import com.zenrivio.sdk.enablers.activation.SdkActivationManager;
import com.zenrivio.stp.concurrent.BackgroundWorker;
import com.zenrivio.stp.concurrent.SnapshotArrayList;
import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.GenericDelegable;

import java.util.Iterator;

/**
 * Activation manager that reports every activation request as successful to
 * its listeners.
 */
public final class MmsActivationManager extends GenericDelegable implements
		SdkActivationManager {

	/**
	 * Every change to this list holds its monitor. Notification walks a snapshot, so a listener
	 * can add or remove listeners during a callback without upsetting the loop in progress.
	 */
	final SnapshotArrayList<SdkActivation.QuickActivationListener> listeners = new SnapshotArrayList<SdkActivation.QuickActivationListener>();

	/**
	 * Creates the MMS activation manager.
	 */
	public MmsActivationManager(final Context context) {
		super(context);
	}

	@Override
	public STATUS activate(final SdkActivation.QuickActivationRequest request) {
		Tracer.d("mfe:QAMMngr.MMS", " activate is called");
		// The callbacks run later on a worker thread, so the SUCCESS returned below can reach the
		// caller before any listener hears of it.
		BackgroundWorker.submit(new Runnable() {
			@Override
			public void run() {
				Iterator<SdkActivation.QuickActivationListener> it;
				synchronized (listeners) {
					it = listeners.getSnapshot().iterator();
				}
				while (it.hasNext()) {
					SdkActivation.QuickActivationListener listener = it.next();
					if (listener != null) {
						listener.onQuickActivationCompleted(request,
								STATUS.SUCCESS);
					}
				}
			}
		});
		return STATUS.SUCCESS;
	}

	/**
	 * Sub-items are ignored because this manager delegates to nothing.
	 */
	@Override
	public void addItem(Object o) {
		// NOP
	}

	@Override
	public void addListener(SdkActivation.QuickActivationListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	@Override
	public SdkActivation.QuickActivationRequest getActivationDetails() {
		return null;
	}

	@Override
	public String getName() {
		return "mfe:QAMMngr.MMS";
	}

	@Override
	public boolean isActivated() {
		return false;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public void removeListener(SdkActivation.QuickActivationListener listener) {
		synchronized (listeners) {
			if (listeners.contains(listener)) {
				listeners.remove(listener);
			}
		}
	}

	@Override
	public void onFinishInflate() {
	}
}
