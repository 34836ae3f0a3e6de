/*
 * Queues received broadcasts as JobIntentService work and replays them on a worker thread through
 * BroadcastManagerDelegate. dispatch2 packs the port name, the original intent and an ordered flag
 * (false here) into a work intent. It can also take a 20-second wake lock, whose handle is parked
 * in RuntimeRepository and carried as an extra. onHandleWork runs only while PostponerSettings is
 * enabled. It sends the broadcast with a ResultWaiter, blocks up to 20 seconds for its result,
 * then releases the wake lock. releaseWakeLock serves both the enqueue-failure path and the
 * handled-work path.
 */
package com.zenrivio.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.debug.TraceableWakeLock;
import com.zenrivio.android.framework.PostponerSettings;
import com.zenrivio.android.framework.ServiceManager2;
import com.zenrivio.utils.RuntimeRepository;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@Deprecated
public class BroadcastDispatcher extends JobIntentService {
	private static final String TAG = "BroadcastDispacther";

	public BroadcastDispatcher() {
	}

	public static void dispatch2(Context context, String port, Intent intent,
									boolean acquireInitialWakeLock) {
		Intent brIntent = new Intent(context, BroadcastDispatcher.class);
		try {
			brIntent.putExtra("mfe.broadcast.port", port);
			brIntent.putExtra("mfe.broadcast.intent", intent);
			brIntent.putExtra("mfe.broadcast.ordered", false);
			if (acquireInitialWakeLock) {
				TraceableWakeLock wakeLock = new TraceableWakeLock(context, "framework", TAG);
				wakeLock.disableReferenceCounting();
				wakeLock.acquire2(20000L);
				// The wake lock object cannot travel in an Intent, so it is stored in
				// RuntimeRepository and only the returned token goes in as the extra;
				// releaseWakeLock later looks the lock up by that token.
				brIntent.putExtra("mfe.broadcast.wakelock", (android.os.Parcelable) RuntimeRepository.getInstance().add2(wakeLock));
			}
			// JobIntentService expects one job id per service class, so every dispatch of this
			// class uses 101.
			enqueueWork(context, BroadcastDispatcher.class, 101, brIntent);
		} catch (Exception e) {
			// If enqueueing fails, the token already placed in brIntent lets the lock be dropped
			// now instead of being held until its 20000 ms timeout.
			releaseWakeLock(brIntent);
			if (DebugLog2.isLoggable(TAG, 5)) {
				DebugLog2.debug(TAG, (new StringBuilder()).append("dispatch(").append(port).append(", ").append(intent != null ? intent.toUri(0) : null).append(", false)").toString(), e);
			}
		}
		return;
	}

	@Override
	public void onHandleWork(Intent brIntent) {
		// Work queued while the postponer was enabled is dropped here if it has since been
		// disabled.
		if (!PostponerSettings.getInstance(this).isEnabled()) {
			return;
		}
		DebugLog2.verbose(TAG, "onHandleWork: Postponable receiver is enabled.");
		// Waits for ServiceManager2 before BroadcastManagerDelegate below looks up its service
		// through it.
		ServiceManager2.getInstance(this).waitInitialization();
		if (DebugLog2.isLoggable(TAG, 3)) {
			Intent intent = brIntent;
			DebugLog2.verbose(TAG, (new StringBuilder()).append("Handling ").append(intent != null ? intent.toUri(0) : null).toString());
		}
		try {
			String port = brIntent.getStringExtra("mfe.broadcast.port");
			Intent intent = (Intent) brIntent.getParcelableExtra("mfe.broadcast.intent");
			boolean ordered = brIntent.getBooleanExtra("mfe.broadcast.ordered", false);
			if (port != null) {
				if (intent != null) {
					// The waiter is passed as the result receiver; its semaphore gains a permit
					// when the result is delivered, which lets this worker hold until delivery
					// completes.
					ResultWaiter waiter = new ResultWaiter();
					(new BroadcastManagerDelegate(this)).sendBroadcast2(port, intent, ordered, waiter);
					// awaitRelease gives false after 20 s with no result, or on interruption; a
					// timed-out broadcast is only logged, never retried.
					if (!waiter.awaitRelease() && DebugLog2.isLoggable(TAG, 5)) {
						DebugLog2.info(TAG, (new StringBuilder()).append("Broadcast timeout [").append(port).append(", ").append(intent.toUri(0)).append(", ").append(ordered).append("]").toString());
					}
				}
			}
		} catch (Exception e) {
			DebugLog2.debug(TAG, "onHandleIntent()", e);
		}
		// Reached whether or not sending threw, because exceptions are caught above.
		releaseWakeLock(brIntent);
		return;
	}

	private static void releaseWakeLock(Intent intent2) {
		try {
			// Work enqueued without a wake lock carries no token, so nothing is released.
			RuntimeRepository.Stub wlToken = (RuntimeRepository.Stub) intent2.getParcelableExtra("mfe.broadcast.wakelock");
			if (wlToken != null) {
				TraceableWakeLock wakeLock = (TraceableWakeLock) RuntimeRepository.getInstance().remove2(wlToken);
				if (wakeLock != null) {
					wakeLock.release();
				}
			}
		} catch (Exception e) {
			DebugLog2.debug(TAG, "releaseBroadcastWakeLock()", e);
		}
	}

	/**
	 * Receiver used only as a completion signal: the semaphore starts with zero permits, each
	 * onReceive adds one, and awaitRelease takes one, so it blocks until onReceive has run at
	 * least once or 20000 ms pass.
	 */
	static final class ResultWaiter extends BroadcastReceiver {

		private final Semaphore semaphore;

		private ResultWaiter() {
			this.semaphore = new Semaphore(0);
		}

		final boolean awaitRelease() {
			try {
				return semaphore.tryAcquire(20000, TimeUnit.MILLISECONDS);
			} catch (final Exception e) {
				return false;
			}
		}

		@Override
		public final void onReceive(final Context context, final Intent intent) {
			semaphore.release();
		}
	}
}
