/*
 * Fans each SD card broadcast out to a static listener list shared by all instances. Listeners
 * register and unregister through static methods, and the list is only touched under its own
 * monitor.
 */
package com.zenrivio.vsm.sdk.receiver;

import android.content.Context;
import android.content.Intent;

import com.zenrivio.android.framework.PostponableReceiver;

import java.util.LinkedList;

public class SdcardBroadcastReceiver extends PostponableReceiver {
	public interface SdcardListener {
		void onSdcardEvent(Intent intent);
	}

	private static final LinkedList<SdcardListener> listeners = new LinkedList<SdcardListener>();

	public static void addListener(SdcardListener listenable) {
		synchronized (listeners) {
			// Duplicates, by equals, are ignored, so a listener is called once per event.
			if (!listeners.contains(listenable)) {
				listeners.add(listenable);
			}
		}
	}

	public static void removeListener(SdcardListener listenable) {
		synchronized (listeners) {
			listeners.remove(listenable);
		}
	}

	private static Object[] snapshotListeners() {
		synchronized (listeners) {
            return listeners.toArray();
        }
	}

	@Override
	public final void handleReceive(Context context, Intent intent) {
		// A snapshot is iterated, so callbacks run outside the lock and may add or remove
		// listeners without affecting this delivery.
		for (Object listener : snapshotListeners()) {
			((SdcardListener) listener).onSdcardEvent(intent);
		}
	}
}
