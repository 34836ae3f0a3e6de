/*
 * Forwards BroadcastManager calls to the implementation that ServiceManager2 holds under "mfe.bc",
 * caching it in a static volatile field so later instances skip the lookup. When no implementation
 * is found, register and unregister only log. sendBroadcast2 still invokes the result receiver
 * through TaskExecutor, so a caller waiting on it, such as BroadcastDispatcher's ResultWaiter, is
 * released at once instead of timing out.
 */
package com.zenrivio.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenrivio.android.collections.TaskExecutor;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.framework.ServiceManager2;

public final class BroadcastManagerDelegate implements BroadcastManager {
	private volatile static BroadcastManager sharedInstance;
	private BroadcastManager delegate;
	Context appContext;

	public BroadcastManagerDelegate(Context context) {
		// Only a found implementation is cached; a failed lookup stores nothing, so each new
		// instance retries until the service appears.
		this.delegate = sharedInstance;
		if (this.delegate == null) {
			this.delegate = (BroadcastManager) ServiceManager2.getInstance(context).findService("mfe.bc");
			if (this.delegate != null) {
				sharedInstance = this.delegate;
			} else {
				DebugLog2.info(BroadcastManagerDelegate.class.getSimpleName(), "Implementation not found.");
				// appContext is set only in this fallback case, where it becomes the context
				// handed to the result receiver.
				appContext = context.getApplicationContext();
			}
		}
	}

	@Override
	public final void registerReceiver2(String s, BroadcastReceiver broadcastreceiver, IntentFilter intentfilter) {
		if (delegate != null) {
			delegate.registerReceiver2(s, broadcastreceiver, intentfilter);
		} else {
			DebugLog2.info(BroadcastManagerDelegate.class.getSimpleName(), "registerReceiver() do nothing.");
		}
	}

	@Override
	public final void unregisterReceiver2(BroadcastReceiver broadcastreceiver) {
		if (delegate != null) {
			delegate.unregisterReceiver2(broadcastreceiver);
		} else {
			DebugLog2.info(BroadcastManagerDelegate.class.getSimpleName(), "unregisterReceiver() do nothing.");
		}
	}

	@Override
	public final void sendBroadcast2(final String s, final Intent intent, boolean flag, final BroadcastReceiver broadcastreceiver) {
		if (delegate != null) {
			delegate.sendBroadcast2(s, intent, flag, broadcastreceiver);
		} else {
			if (broadcastreceiver != null) {
				// Without an implementation, the result receiver is still notified so waiters are released.
				TaskExecutor.execute(new Runnable() {
					@Override
					public final void run() {
						// The receiver gets the original intent back, not a result intent.
						broadcastreceiver.onReceive(appContext, intent);
					}
				});
			}
			DebugLog2.info(BroadcastManagerDelegate.class.getSimpleName(), "sendBroadcast() do nothing.");
		}
	}

}
