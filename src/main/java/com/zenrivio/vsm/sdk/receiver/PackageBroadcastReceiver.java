package com.zenrivio.vsm.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedList;

/**
 * Broadcast receiver that forwards package related intents to registered listeners.
 */
public class PackageBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Package status changed listener
	 */
	public interface PackageListener {
        /** Called for every intent this receiver gets */
		void onPackageEvent(Context context, Intent intent);
    }

	/**
	 * Shared across all instances; every access is synchronized on the list itself.
	 */
	private static final LinkedList<PackageListener> listeners = new LinkedList<PackageListener>();

	/**
	 * Adds package status listener unless it is already registered
	 */
	public static void addListener(PackageListener listenable) {
		synchronized (listeners) {
			if (!listeners.contains(listenable)) {
				listeners.add(listenable);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Iterating a snapshot lets listeners register others during a callback without a
		// concurrent modification error.
		for (Object listener : snapshotListeners()) {
			((PackageListener) listener).onPackageEvent(context, intent);
		}
	}

	/**
	 * Hands a package intent that reached the app elsewhere to the registered listeners.
	 */
	public static void notifyReceiver(Context context, Intent intent) {
		for (Object listener : snapshotListeners()) {
			((PackageListener) listener).onPackageEvent(context, intent);
		}
	}

	private static Object[] snapshotListeners() {
		synchronized (listeners) {
            return listeners.toArray();
        }
	}

}
