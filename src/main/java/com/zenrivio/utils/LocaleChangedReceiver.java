package com.zenrivio.utils;

import android.content.Context;
import android.content.Intent;

import com.zenrivio.android.collections.TaskHelper;
import com.zenrivio.android.framework.PostponableReceiver;

/**
 * Broadcast receiver for Locale changed intent. When a changed Locale
 * broadcast is received, change locale broadcast is sent out to 
 * listeners of LocaleChangeManager.
 *
 */
public final class LocaleChangedReceiver extends PostponableReceiver {

	/**
	 * Posts the locale-change task only when listeners are registered, so no task is scheduled
	 * when nobody listens.
	 */
	@Override
	public final void handleReceive(Context context, Intent intent) {
		final LocaleChangeManager mgr = LocaleChangeManager.getInstance();
		if(mgr.observers.size() > 0 ) {
			TaskHelper.submit(new LocaleChangeManager.Task(mgr, 
				"LocaleChangedManager", "locale_changed"));
		}
	}
}
