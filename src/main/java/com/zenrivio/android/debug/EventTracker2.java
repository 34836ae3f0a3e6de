/*
 * Static entry point for event timing: setEnabled creates or closes the single EventRepository,
 * begin records a start and end stamps the finish, matched by Traceable.getKey.
 */
package com.zenrivio.android.debug;

import android.content.Context;
import android.os.SystemClock;

public final class EventTracker2 {

	public interface Traceable {

		String getType();
		String getComponent();
		String getTag();
		String getKey();

	}

	public static volatile EventRepository instance;

	public static synchronized void setEnabled(Context context, boolean enable) {
		if (enable) {
			if (instance == null)
				instance = new EventRepository(context);
		} else {
			if (instance != null) {
				instance.close();
				instance = null;
			}
		}
	}

	public static void begin(Traceable trace) {
		EventRepository er = instance;
		if (er == null)
			return;
		// Times are taken before locking, so waiting for the monitor does not shift them.
		final long utcAtStart = System.currentTimeMillis();
		final long elapsedMillsAtStart = SystemClock.elapsedRealtime();
		final long upAtStart = SystemClock.uptimeMillis();
		final EventRepository.PendingEvent event = new EventRepository.PendingEvent(trace, utcAtStart, elapsedMillsAtStart, upAtStart);
		synchronized (er) {
			if (!er.closed) {
				er.queue.add(event);
				// A repeated key replaces the map entry; the earlier event stays queued but can no
				// longer be ended.
				er.pendingEvents.put(trace.getKey(), event);
				er.requestFlush();
			}
		}
	}

	public static void end(String key) {
		EventRepository er = instance;
		if (er == null)
			return;
		final long elapsedMills = SystemClock.elapsedRealtime();
		final long upMills = SystemClock.uptimeMillis();
		synchronized (er) {
			if (er.closed)
				return;
			// Removal makes a repeated end, or an unknown key, a no-op.
			final EventRepository.PendingEvent event = er.pendingEvents.remove(key);
			if (event != null) {
				event.elapsedMillsAtEnd = elapsedMills;
				event.upMillsAtEnd = upMills;
				er.queue.add(event);
				er.requestFlush();
			}
		}
	}

}
