/*
 * Keeps a process-wide list of BroadcastReceivers with no duplicates, guarded by locking on the
 * list itself. snapshot returns a new array, so callers can iterate over it while other threads
 * register or unregister receivers.
 */
package com.zenrivio.vsm.impl.oas;

import android.content.BroadcastReceiver;

import java.util.LinkedList;

/**
 * Maintains a register of BroadcastReceivers.
 */
public final class ReceiverRegistry {
    private final static LinkedList<BroadcastReceiver> receivers = new LinkedList<BroadcastReceiver>();

    public static void register(BroadcastReceiver receiver) {
        synchronized (receivers) {
            // Duplicates are detected by equals, so registering the same receiver twice keeps one
            // entry.
            if (!receivers.contains(receiver)) {
                receivers.add(receiver);
            }
        }
    }

    public static void unregister(BroadcastReceiver receiver) {
        synchronized (receivers) {
            receivers.remove(receiver);
        }
    }

    public static Object[] snapshot() {
        synchronized (receivers) {
            return receivers.toArray();
        }
    }
}
