/*
 * Keeps a static, duplicate-free list of PreinstallListener objects and hands each received intent
 * to every listener.
 */
package com.zenrivio.systemprovider.pkginstall;

import android.content.Context;
import android.content.Intent;

import com.zenrivio.android.framework.PostponableReceiver;

import java.util.LinkedList;

public class AppPreinstallReceiver extends PostponableReceiver{

	/**
	 * Static, so listeners outlive individual receiver instances; every access synchronizes on the
	 * list itself.
	 */
	private static final LinkedList<PreinstallListener> sListeners = new LinkedList<PreinstallListener>();
	
	@Override
	public final void handleReceive(Context context, Intent intent) {
		// Iterates an array copied under the lock, so listeners can be added while delivery is
		// running.
		for (Object l: copyListeners()) {
			((PreinstallListener) l).onIntent(intent);
		}
	}

	public static void addListener(PreinstallListener l) {
		synchronized(sListeners) {
			// Duplicates are detected with equals.
			if(!sListeners.contains(l)) {
				sListeners.add(l);
			}
		}
	}

	private static Object[] copyListeners() {
		synchronized(sListeners) {
			return sListeners.toArray();
		}
	}
	
	/**
	 * Callback for callers who wants the preinstall event
	 */ 
	public interface PreinstallListener {
		/**
		 * receive the preinstall message
		 * @param intent the preinstall intent
		 */
		void onIntent(Intent intent);
	}
}
