package com.zenrivio.stp.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.util.ToastN.ToastCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Keeps a FIFO queue of toasts in which index 0 is the one on screen, and each shown toast hides
 * itself after a timed delay.
 */
final class ToastNotifyManagerN {
    private static final String TAG = "ToastNotifyManagerN";

    /**
     * The message is sent with its ToastRecord as obj, which also serves as the token used to
     * remove it later.
     */
    private static final int MESSAGE_TIMEOUT = 2;

    private static final int LONG_DELAY = 3000; // 3 seconds
    private static final int SHORT_DELAY = 2000; // 2 seconds

    private static final int MAX_PACKAGE_NOTIFICATIONS = 50;

    /**
     * Every queue access holds this list's monitor, including the timeout path on the main thread.
     */
    private final ArrayList<ToastRecord> mToastQueue = new ArrayList<>();

    private Handler mHandler;

    ToastNotifyManagerN() {
        mHandler = new WorkerHandler(this);
    }

    final void enqueueToast(ToastCallback callback, int duration) {
        synchronized (mToastQueue) {
            int index = indexOfToastLocked(callback);
            // If it's already in the queue, we update it in place, we don't
            // move it to the end of the queue.
            if (index >= 0) {
                // Updating a record at index 0 shows it again below, which restarts its timer with
                // the new duration.
                mToastQueue.get(index).update(duration);
            } else {
                // Limit the number of toasts that can be enqueued.
                if (mToastQueue.size() > MAX_PACKAGE_NOTIFICATIONS) {
                    Tracer.e(ToastN.TAG, "Package has already posted 0 toasts. Not showing more.");
                    return;
                }

                ToastRecord record = new ToastRecord(callback, duration);
                mToastQueue.add(record);
                index = mToastQueue.size() - 1;
            }

            // If it's at index 0, it's the current toast. It doesn't matter if it's
            // new or just been updated, show it.
            // If the callback fails, this will start the timer for this toast.
            if (index == 0) {
                showNextToastLocked();
            }
        }
    }

    final void cancelToast(ToastCallback callback) {
        if (Tracer.isLoggable(TAG, Log.INFO)) {
            Tracer.i(TAG, "cancelToast callback=" + callback);
        }
        if (callback == null) {
            Tracer.e(TAG, "Toast Callback is null");
            return;
        }

        synchronized (mToastQueue) {
            int index = indexOfToastLocked(callback);
            if (index >= 0) {
                cancelToastLocked(index);
            } else {
                if (Tracer.isLoggable(TAG, Log.WARN)) {
                    Tracer.w(TAG, "Toast already cancelled. callback=" + callback);
                }
            }
        }
    }

    // You must hold the lock to call this
    private int indexOfToastLocked(ToastCallback callback) {
        final ArrayList<ToastRecord> list = mToastQueue;
        for (int i = 0, size = list.size(); i < size; i++) {
            ToastRecord r = list.get(i);
            if (r.callback == callback) {
                return i;
            }
        }
        return -1;
    }

    // You must hold the lock to call this
    private void showNextToastLocked() {
        ToastRecord record = mToastQueue.get(0);
        while (record != null) {
            try {
                // For TN this only posts work to the main looper, so drawing errors surface there
                // and are not caught here.
                record.callback.show();
                scheduleTimeoutLocked(record);
                return;
            } catch (Exception e) {
                Tracer.w(ToastN.TAG, "Object died trying to show notification " + record.callback);
                // remove it from the list and try the next one
                record.callback.hide();
                int index = mToastQueue.indexOf(record);
                if (index >= 0) {
                    mToastQueue.remove(index);
                }

                if (mToastQueue.size() > 0) {
                    record = mToastQueue.get(0);
                } else {
                    record = null;
                }
            }
        }
    }

    // You must hold the lock to call this
    private void scheduleTimeoutLocked(ToastRecord r) {
        // Drops any pending timeout for this record, so a toast that is shown again gets exactly
        // one timer.
        mHandler.removeCallbacksAndMessages(r);
        Message msg = Message.obtain(mHandler, MESSAGE_TIMEOUT, r);
        int delay;
        // Example: LENGTH_LONG waits 3000 ms; every other value, including unknown ones, waits
        // 2000 ms.
        if (r.duration == ToastN.LENGTH_LONG) {
            delay = LONG_DELAY;
        } else {
            delay = SHORT_DELAY;
        }

        mHandler.sendMessageDelayed(msg, delay);
    }

    private void handleTimeout(@NonNull ToastRecord record) {
        synchronized (mToastQueue) {
            // The record may already be gone after a cancel, in which case the timeout does
            // nothing.
            int index = mToastQueue.indexOf(record);
            if (index >= 0) {
                cancelToastLocked(index);
            }
        }
    }

    // You must hold the lock to call this
    private void cancelToastLocked(int index) {
        ToastRecord record = mToastQueue.get(index);
        try {
            record.callback.hide();
        } catch (Exception e) {
            Tracer.w(TAG, "Object died trying to hide notification " + record.callback);
        }

        // Removed even when hide failed, so a broken callback cannot block the queue.
        mToastQueue.remove(index);

        if (mToastQueue.size() > 0) {
            // Show the next one. If the callback fails, this will start
            // the timer for that one.
            showNextToastLocked();
        }
    }

    static final class ToastRecord {
        public final ToastCallback callback;
        public int duration;

        ToastRecord(@NonNull ToastCallback callback, int duration) {
            this.callback = callback;
            this.duration = duration;
        }

        final void update(int duration) {
            this.duration = duration;
        }

        @Override
        public final String toString() {
            return "ToastRecord{" +
                    "callback=" + callback +
                    "duration=" + duration +
                    '}';
        }
    }

    static final class WorkerHandler extends Handler {
        /**
         * The reference is weak so that pending delayed messages do not keep the manager alive.
         */
        private WeakReference<ToastNotifyManagerN> mRef;

        WorkerHandler(ToastNotifyManagerN ref) {
            super(Looper.getMainLooper());
            mRef = new WeakReference<>(ref);

        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_TIMEOUT: {
                    ToastNotifyManagerN ref = mRef.get();
                    if (ref != null) {
                        try {
                            ref.handleTimeout((ToastRecord) msg.obj);
                        } catch (Exception e) {
                            Tracer.e(TAG, "Handle time out error.");
                        }
                    }
                }
                    break;
                default:
                    break;
            }
        }
    }
}
