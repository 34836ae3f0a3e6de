/*
 * Batches the start and end times of traced events into a SQLite table on a background daemon
 * thread, and periodically dumps rows to tab-separated text files. EventTracker2 adds events to
 * queue and pendingEvents while holding this object's monitor. The thread waits on the same
 * monitor, swaps queue out when a two-minute flush or a daily rotation is due, and writes the
 * batch outside the lock. A rotation dumps only finished rows; startup and close dump every row.
 */
package com.zenrivio.android.debug;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

@SuppressWarnings("TryFinallyCanBeTryWithResources")
public final class EventRepository implements Closeable, Runnable {
    
    private final SQLiteOpenHelper dbHelper;
    private final File logDir;
    /**
     * Events that have begun but not ended, keyed by Traceable.getKey and guarded by this object's
     * monitor.
     */
    final HashMap<String, PendingEvent> pendingEvents = new HashMap<String, PendingEvent>();
    
    /**
     * A HashSet with identity equality, so an event queued by both begin and end before a flush is
     * written once.
     */
    HashSet<PendingEvent> queue;
    private long lastFlushMillis;
    public long lastRotateMillis;

	private long lastCpuTime;
    
    public boolean closed = false;

    EventRepository(Context context) {
        dbHelper = new EventDbHelper(context);
        // From API 19 logs go to the app's external "log" files folder; older versions use a
        // package-named folder at the external storage root.
        if (Build.VERSION.SDK_INT >= 19) {
        	logDir = context.getExternalFilesDir("log");
        } else {
        	logDir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        }
        queue = new HashSet<PendingEvent>();
        lastFlushMillis = lastRotateMillis = SystemClock.elapsedRealtime();
		lastCpuTime = Process.getElapsedCpuTime();
        final Thread t = new Thread(this, "EventRepository");
		t.setDaemon(true);
		t.setPriority(Thread.NORM_PRIORITY - 1);
		t.start();
    }
    
    @Override
	public final void close() {
    	// This method will be called in another thread.
    	synchronized (this) {
    		// Set under the monitor that begin and end also check, so they stop queuing; notifyAll
    		// wakes run from its wait at once.
    		closed = true;
    		this.notifyAll();
		}
	}

	@Override
	public final void run() {
    	// Dumps events left in the database from a previous run.
    	dumpFromDatabase2(true);
    	HashSet<PendingEvent> txn = null;
		boolean rotate;
		while (true) {
    		synchronized (this) {
    			if (!closed) {
    				try {
						// Sleeps until the next daily rotation or a notifyAll, e.g.
						// lastRotateMillis 1,000 and now 3,600,000 give 86,401,000 - 3,600,000 =
						// 82,801,000 ms; wait failures are swallowed and the checks below run
						// anyway.
						wait(lastRotateMillis + 24 * 3600 * 1000 - SystemClock.elapsedRealtime());
					} catch (Exception e) {
						// Ignored.
					}
				}
    			if (closed) {
    				break;
				}
				// Resetting lastRotateMillis here makes the next wait timeout positive again.
				rotate = SystemClock.elapsedRealtime() >= lastRotateMillis + 24 * 3600 * 1000;
				if (rotate) {
					lastRotateMillis = SystemClock.elapsedRealtime();
				}
    			// Reads as (!rotate && !isFlushDue()) || queue.isEmpty(): nothing is written for
    			// an empty queue, or when neither rotation nor flush is due.
    			if (!rotate && !isFlushDue() || queue.isEmpty()) {
    				txn = null;
				} else {
    				// Swaps in a fresh set so callers keep queuing while the database write runs
    				// without the lock.
    				txn = queue;
    				queue = new HashSet<PendingEvent>();
					lastFlushMillis = SystemClock.elapsedRealtime();
				}
			}
    		if (txn != null) {
    			writeEvents(txn);
			}
			if (rotate) {
				dumpFromDatabase2(false);
			}
		}
    	// Writes pending events to the database, then dumps the whole database to a file.
    	queue.addAll(pendingEvents.values());
		writeEvents(queue);
		dumpFromDatabase2(true);
	}

	/**
	 * Wakes run only after two minutes since the last flush; otherwise events wait for a later
	 * call or the daily wake-up.
	 */
	final void requestFlush() {
		// This method must be called within synchronized block.
    	if (isFlushDue())
			this.notifyAll();
	}
	
	private boolean isFlushDue() {
		return SystemClock.elapsedRealtime() >= lastFlushMillis + 2 * 60 * 1000;
	}

	/**
	 * Writes the batch in one transaction. A rowId of -1 means not yet stored, so the full row is
	 * inserted and its rowid kept. Later writes of the same event update only the two end columns.
	 * Android's insert returns -1 on error, so such an event is inserted again next time.
	 */
	private void writeEvents(Collection<PendingEvent> events) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
    	db.beginTransaction();
    	for (PendingEvent event : events) {
        	final ContentValues v = new ContentValues();
    		if (-1 == event.rowId) {
	        	v.put("type", event.type);
	        	v.put("component", event.component);
	        	v.put("tag", event.tag);
	        	v.put("utc_at_start", event.utcAtStart);
	        	v.put("elapsed_mills_at_start", event.elapsedMillsAtStart);
	        	v.put("elapsed_mills_at_end", event.elapsedMillsAtEnd);
	        	v.put("up_mills_at_start", event.upMillsAtStart);
	        	v.put("up_mills_at_end", event.upMillsAtEnd);
	        	event.rowId = db.insert("tbl_events", null, v);
			} else {
	        	v.put("elapsed_mills_at_end", event.elapsedMillsAtEnd);
	        	v.put("up_mills_at_end", event.upMillsAtEnd);
	        	db.update("tbl_events", v, "rowid = ?", new String[] { String.valueOf(event.rowId) });
			}
		}
    	db.setTransactionSuccessful();
		db.endTransaction();
		dbHelper.close();
	}

	/**
	 * The parameter shadows the closed field: true selects then deletes every row, false only rows
	 * with a non-zero end. Rows are deleted even when writing the file threw, since the exception
	 * is only logged.
	 */
	private void dumpFromDatabase2(boolean closed) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final Cursor c = db.rawQuery(closed
        		? "SELECT * FROM tbl_events ORDER BY elapsed_mills_at_start;"
        		: "SELECT * FROM tbl_events WHERE elapsed_mills_at_end <> 0 ORDER BY elapsed_mills_at_start;"
        		, null);
        if (c.moveToFirst()) {
        	try {
				writeEventFile(c);
			} catch (Exception e) {
				DebugLog2.debug("EventRepository", "dumpFromDatabase()", e);
			}
		}
		c.close();
        db.execSQL(closed
				? "DELETE FROM tbl_events;"
				: "DELETE FROM tbl_events WHERE elapsed_mills_at_end <> 0;"
				);
        dbHelper.close();
	}

    private void writeEventFile(Cursor c) throws Exception {
        if (!logDir.exists())
        	logDir.mkdirs();
		final SimpleDateFormat sdfFileName = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss", Locale.US);
		// Named after local time to the second and opened for append, so two dumps in the same
		// second share a file.
		final File file = new File(logDir, "event_" + sdfFileName.format(new Date()) + ".txt");
		Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
        try {
	        StringBuilder sb = new StringBuilder();
			SimpleDateFormat sdfTimestamp = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
			int idxType = c.getColumnIndex("type");
			int idxComponent = c.getColumnIndex("component");
			int idxTag = c.getColumnIndex("tag");
			int idxUtcAtStart = c.getColumnIndex("utc_at_start");
			int idxElapsedAtStart = c.getColumnIndex("elapsed_mills_at_start");
			int idxElapsedAtEnd = c.getColumnIndex("elapsed_mills_at_end");
			int idxUpAtStart = c.getColumnIndex("up_mills_at_start");
			int idxUpAtEnd = c.getColumnIndex("up_mills_at_end");
        	do {
        		sb.setLength(0);
        		// One line per row: start wall-clock time, type, component, tag, then elapsed
        		// start and end and uptime start and end, with 0 ends for unfinished events.
        		sb.append(sdfTimestamp.format(new Date(c.getLong(idxUtcAtStart))));
        		sb.append('\t');
        		sb.append(c.getString(idxType));
        		sb.append('\t');
        		sb.append(c.getString(idxComponent));
        		sb.append('\t');
        		sb.append(c.getString(idxTag));
        		sb.append('\t');
        		sb.append(c.getLong(idxElapsedAtStart));
        		sb.append('\t');
        		sb.append(c.getLong(idxElapsedAtEnd));
        		sb.append('\t');
        		sb.append(c.getLong(idxUpAtStart));
        		sb.append('\t');
        		sb.append(c.getLong(idxUpAtEnd));
        		sb.append('\n');
        		writer.write(sb.toString());
			} while (c.moveToNext());
			// E.g. CPU times 1,200 then 1,950 write "CPU time = 750"; the first dump measures from
			// the constructor.
			long t = lastCpuTime;
			lastCpuTime = Process.getElapsedCpuTime();
			writer.write("\n" + "CPU time = " + (lastCpuTime - t));
		} finally {
        	writer.close();
		}
    }

    final static class EventDbHelper extends SQLiteOpenHelper {

        EventDbHelper(Context context) {
            super(context.getApplicationContext(), "debug.events", null, 1);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS tbl_events (type TEXT NOT NULL, component TEXT NOT NULL, tag TEXT NOT NULL, utc_at_start INTEGER NOT NULL, elapsed_mills_at_start INTEGER NOT NULL, elapsed_mills_at_end INTEGER NOT NULL DEFAULT 0, up_mills_at_start INTEGER NOT NULL, up_mills_at_end INTEGER NOT NULL DEFAULT 0);");
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	// Does nothing!
        }

	}

	/**
	 * End times stay 0 until EventTracker2.end sets them, and rowId stays -1 until writeEvents
	 * inserts the row.
	 */
	static final class PendingEvent {

		final String type;
		final String component;
		final String tag;
		final long utcAtStart;
		final long elapsedMillsAtStart;
		long elapsedMillsAtEnd;
		final long upMillsAtStart;
		long upMillsAtEnd;

		long rowId = -1;

		PendingEvent(EventTracker2.Traceable trace, long utcAtStart, long elapsedMillsAtStart, long upMillsAtStart) {
			type = trace.getType();
			component = trace.getComponent();
			tag = trace.getTag();
			this.utcAtStart = utcAtStart;
			this.elapsedMillsAtStart = elapsedMillsAtStart;
			elapsedMillsAtEnd = 0;
			this.upMillsAtStart = upMillsAtStart;
			upMillsAtEnd = 0;
		}

	}
    
}
