/*
 * Keeps detected threats both in a SQLite table named "threat" and in an in-memory index keyed by
 * threat uri, tells listeners when threats are added, updated or removed, and runs registered
 * actions against threats. initialize must be called once before anything else: it sets the
 * context and action registry, builds the ThreatStore and loads the saved rows into the index.
 * addThreat goes through a per-scheme resolver, then conflict resolution under the change policy,
 * then the store's insert. Actions run inline through runAction, or as chains of queued tasks on
 * two single-thread executors through runActionAsync and BatchAction.
 */
package com.zenrivio.dsf.threat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenrivio.android.collections.ArraySet;
import com.zenrivio.android.collections.CollectionSet;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.quarantine.PackageUtils;
import com.zenrivio.dsf.threat.quarantine.QuarantineManager;
import com.zenrivio.dsf.threat.storage.ThreatStorageProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ThreatManager {
	/**
	 * getWatchedTypes returns the schemes a listener cares about; a null list means the listener
	 * is called for every scheme.
	 */
	public interface ThreatListener {
		void onThreatAdded(Threat threat);

		void onThreatUpdated(Threat oldThreat, Threat newThreat);

		void onThreatRemoved(Threat threat);

		List<String> getWatchedTypes();
	}

	/**
	 * Read by the store and updateWeight. Ignore refuses a new threat for a uri that already has
	 * one. KeepAll never prunes. KeepWeighted drops threats below the uri's highest flags.
	 * KeepSingleWeighted, the default, replaces in place or keeps only the newest threat.
	 */
	public enum ThreatChangePolicy {
		Ignore, KeepWeighted, KeepSingleWeighted, KeepAll,
	}

	public static interface ActionCallback {
		void onResult(String actionType, boolean status);
	}

	/**
	 * Created lazily by the synchronized getInstance, so concurrent first calls share one
	 * instance.
	 */
	private static ThreatManager instance = null;
	/**
	 * Runs TimedActionTask chains; being single-threaded, queued tasks run one at a time in
	 * submission order.
	 */
	private final ExecutorService syncExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Runs AsyncActionTask chains, which are used only when the first action found has the
	 * AsyncDelete type.
	 */
	private final ExecutorService asyncExecutor = Executors.newSingleThreadExecutor();
	public final CollectionSet<ThreatListener> listeners = new ArraySet<ThreatListener>();
	private final CollectionSet<Object> observers = new ArraySet<Object>();
	/**
	 * Keyed by scheme; consulted by addThreat when the threat is not dirty, and by updateWeight.
	 */
	public final Map<String, ThreatHandler> resolvers = new ConcurrentHashMap<String, ThreatHandler>();
	private Context context = null;
	private ThreatActionStore actionRegistry = null;
	/**
	 * Hop budget for a TimedActionTask chain: with 10, tasks run carrying 10 down to 0, which is
	 * 11 hops, and a 12th hop reports failure.
	 */
	private int ttl = 10;

	private ThreatManager() {
	}

	public static synchronized ThreatManager getInstance() {
		if (instance == null) {
			instance = new ThreatManager();
		}
		return instance;
	}

	/**
	 * Checked and set under the method lock in initialize, so a second call returns without
	 * reloading.
	 */
	private final AtomicBoolean initialized = new AtomicBoolean(false);
	/**
	 * Null until initialize runs; every store-backed method dereferences it.
	 */
	public ThreatStore store = null;
	private ThreatChangePolicy changePolicy = ThreatChangePolicy.KeepSingleWeighted;

	/**
	 * Builds the line only when INFO logging is on; a rowId of -1 marks a threat that was rejected
	 * rather than stored.
	 */
	private static void logThreat(long rowId, Threat threat) {
		if (!DebugLog2.isLoggable("ThreatManager", Log.INFO)) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append('[');
		sb.append(rowId);
		sb.append(']');
		sb.append(threat.uri).append(',');
		sb.append("Type:");
		sb.append(threat.type.mTypeName).append(',');
		sb.append("Path:");
		sb.append(threat.detail).append(',');
		sb.append("Name:");
		sb.append(threat.name).append(',');
		sb.append("Var:");
		sb.append(threat.variant).append(',');
		sb.append("Wt:");
		sb.append(threat.flags);
		DebugLog2.debug("ThreatManager", sb.toString());
	}

	public final synchronized void initialize(Context context, ThreatActionStore actionRegistry) {
		if (initialized.get()) {
			return;
		}
		initialized.set(true);
		// Must be set before the ThreatStore is built, because the store's dbHelper field
		// constructs a ThreatDb from this context.
		this.context = context.getApplicationContext();
		this.actionRegistry = actionRegistry;
		// load initial threats
		store = new ThreatStore();
		ThreatDb threatDb = store.dbHelper;
		threatDb.cursor = threatDb.new ThreatCursor();

		// Each pass turns the current row into a Threat plus rowId and advances the cursor, so the
		// loop stops once the cursor is past the last row.
		while (threatDb.cursor != null && !threatDb.cursor.cursor.isAfterLast()) {
			ThreatDb.ThreatRecord record = null;
			ThreatDb.ThreatCursor reader = threatDb.cursor;
			if (reader != null && !reader.cursor.isAfterLast()) {
				long rowId = reader.cursor.getLong(reader.rowIdIndex);
				String scheme = reader.cursor.getString(reader.contentTypeIndex);
				String location = reader.cursor.getString(reader.contentIdIndex);
				String typeName = reader.cursor.getString(reader.threatTypeIndex);
				String name = reader.cursor.getString(reader.threatNameIndex);
				String variant = reader.cursor.getString(reader.threatVariantIndex);
				String detail = reader.cursor.getString(reader.threatPathIndex);
				int weight = reader.cursor.getInt(reader.threatWeightIndex);
				String info = reader.cursor.getString(reader.threatHostObjNameIndex);
				Threat threat = Threat.create(scheme, location, Threat.Type.fromName(typeName), name, variant, detail,
						weight, info);
				byte[] extras = reader.cursor.getBlob(reader.metaIndex);
				// A null or zero-length blob means the row has no extras to restore.
				if (extras != null && extras.length > 0) {
					threat.deserializeExtras(extras);
				}
				// Advancing here is what moves the loop forward; without it the same row would be
				// read forever.
				reader.cursor.moveToNext();
				record = new ThreatDb.ThreatRecord(rowId, threat);
			}
			if (record != null) {
				// Updates only the map; the row already exists, so nothing is written back to the
				// database.
				store.indexThreat(record.threat, record.rowId);
				logThreat(record.rowId, record.threat);

				// check integrity
				checkVanished(record.threat);
			}
		}

		if (DebugLog2.isLoggable("ThreatManager", Log.INFO)) {
			// The size counts distinct uris, not individual threats.
			DebugLog2.debug("ThreatManager", store.rowIdsByType.size() + " threat(s) initialized from DB");
		}
		if (threatDb.cursor != null) {
			threatDb.cursor.close();
			threatDb.cursor = null;
		}
	}

	/**
	 * True only when the package is both disabled and a system app.
	 */
	private boolean isAppAllowed(String detail) {
		// allow quarantine for apps that are disabled and are system apps
		return PackageUtils.isAppDisabled(context, detail) && PackageUtils.isSystemApp(context, detail);
	}

	public final void addThreat(Threat threat, boolean isDirty) {
		if (threat == null) {
			return;
		}

		// ====================use special routine for APP threats
		if (ContentType.APP.mTypeName.equalsIgnoreCase(threat.scheme) && isAppAllowed(threat.location)) {
			QuarantineManager qmgr = QuarantineManager.getInstance(context);
			if (qmgr != null) {
				qmgr.addThreat(threat);
			}
			return;
		}
		// ====================use special routine for APP threats

		if (!isDirty) {
			// A resolver may return a different threat to store, or null to drop it.
			threat = resolveExisting(threat);
			if (threat == null) {
				return;
			}
		}

		// Stamped with the current time in milliseconds, as a decimal string, on the same object
		// that is then replaced or inserted.
		threat.putExtra("ThreatMeta.RecordedTime", Long.toString(System.currentTimeMillis()));

		// update-threat if exists for corresponding threat type
		// (managed with approach specified in change policy)
		final Threat replacedThreat = store.resolveConflict(threat);
		if (replacedThreat != null) {
			notifyUpdated(replacedThreat, threat);
			return;
		}

		// add-threat otherwise
		if (store.addThreat(threat)) {
			notifyAdded(threat);
		}
	}

	/**
	 * The resolver hears the new weight first. Under the weighted policies, a weight at or above
	 * the uri's highest flags clears every threat for it: with stored flags 3 and 5, a weight of 5
	 * removes both, while 4 removes none.
	 */
	public final void updateWeight(String uri, int weight) {
		notifyWeight(uri, weight);
		switch (changePolicy) {
		case KeepWeighted:
		case KeepSingleWeighted:
			if (weight >= store.getMaxWeight(uri)) {
				// With no threats, getMaxWeight returns Integer.MIN_VALUE and the condition holds,
				// but this list is null, so nothing happens.
				List<Threat> threats = getThreats(uri);
				if (threats != null) {
					for (Threat t : threats) {
						removeThreat(t);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	private Threat resolveExisting(Threat threat) {
		ThreatHandler resolver = resolvers.get(threat.scheme);
		if (resolver == null) {
			// Without a resolver for the scheme, the threat is used unchanged.
			return threat;
		}
		return resolver.resolve(threat);
	}

	private void notifyWeight(String uri, int weight) {
		String scheme = Threat.getScheme(uri);
		ThreatHandler resolver = resolvers.get(scheme);
		if (resolver == null) {
			return;
		}
		resolver.reportClean(uri, weight);
	}

	public final void removeThreat(Threat threat) {
		// Listeners are told only when the store had the threat indexed, so removing it twice
		// notifies once.
		if (store.removeThreat(threat)) {
			// notify threat listeners
			notifyRemoved(threat);
		}
	}

	public final boolean containsThreat(String uri) {
		// True exactly when the uri has at least one indexed threat, since removeRowId drops uri
		// entries that become empty.
		return store.hasThreats(uri);
	}

	public final List<Threat> getThreats(String containing) {
		// Returns a fresh list, or null when the uri has none; callers such as runAction and
		// BatchAction shrink it freely.
		return store.getThreats(containing);
	}

	public final Threat getTopThreat(String uri) {
		return store.getTopThreat(uri);
	}

	private void notifyAdded(Threat threat) {
		for (ThreatListener listener : listeners.getSnapshot()) {
			List<String> watched = listener.getWatchedTypes();
			// The scheme filter is the same for every notification; updates are filtered by the
			// new threat's scheme.
			if ((watched != null) && (!watched.contains(threat.scheme))) {
				continue;
			}
			listener.onThreatAdded(threat);
		}
	}

	private void notifyRemoved(Threat threat) {
		for (ThreatListener listener : listeners.getSnapshot()) {
			List<String> watched = listener.getWatchedTypes();
			if ((watched != null) && (!watched.contains(threat.scheme))) {
				continue;
			}
			listener.onThreatRemoved(threat);
		}
	}

	private void notifyUpdated(Threat oldThreat, Threat newThreat) {
		for (ThreatListener listener : listeners.getSnapshot()) {
			List<String> watched = listener.getWatchedTypes();
			if ((watched != null) && (!watched.contains(newThreat.scheme))) {
				continue;
			}
			listener.onThreatUpdated(oldThreat, newThreat);
		}
	}

	public final boolean checkVanished(Threat threat) {
		// True when some CheckVanished action succeeded; if that action is supported, the threat
		// has also been removed.
		return runActionOn(ActionType.CheckVanished.mTypeName, threat, null);
	}

	public final boolean runAction(String actionType, String uri, Object argument) {
		// Returns false when the uri has no threats. With threats A, B and C: A runs, then B and C
		// are rechecked; if B has vanished, only C runs next. The first failing action stops the
		// loop with false.
		final List<Threat> observedList = getThreats(uri);
		if (observedList == null) {
			return false;
		}

		// The list is shrunk while iterating when threats vanish; each threat is taken off the
		// front of the list before its action runs.
		while (!observedList.isEmpty()) {
			Threat threat = observedList.remove(0);
			if (!runActionOn(actionType, threat, argument)) {
				return false;
			}
			/* check the threat-status */
			Iterator<Threat> iterator = observedList.iterator();
			while (iterator.hasNext()) {
				Threat temp = iterator.next();
				if (checkVanished(temp)) {
					iterator.remove();
				}
			}
		}
		return true;
	}

	/**
	 * Wraps a chain with the success or failure hook, and returns the chain's result.
	 */
	private boolean runActionOn(String actionType, Threat threat, Object argument) {
		boolean status = false;
		if (runActionChain(actionType, threat, argument)) {
			onActionSucceeded();
			status = true;
		} else {
			onActionFailed();
		}
		return status;
	}

	/**
	 * Registered actions are tried in order. A non-null getDetail names a prerequisite action type
	 * that is run recursively first; if it fails, this action is skipped. The first action whose
	 * execute succeeds ends the chain with true. A null registry list gives false.
	 */
	private boolean runActionChain(String actionType, Threat threat, Object argument) {
		List<ThreatAction> actions = findActions(actionType, threat.scheme);
		if (actions == null) {
			return false;
		}

		for (ThreatAction action : actions) {
			String nextActionType = action.getDetail(threat);
			if ((nextActionType != null) && !runActionChain(nextActionType, threat, argument)) {
				continue;
			}

			beforeAction(action);
			boolean isActionOk = action.execute(threat, argument);
			afterAction(action);

			if (isActionOk) {
				// update threat status
				if (action.isSupported()) {
					removeThreat(threat);
				}

				return true;
			}
			// try next action
		}

		return false;
	}

	/**
	 * Uses only the first registered action. When none exists, the listener is called at once on
	 * the caller's thread with false, so it must not be null there.
	 */
	public final void runActionAsync(String actionType, Threat threat, Object argument, ActionCallback listener) {
		ThreatAction action = findAction(actionType, threat.scheme);
		if (action != null) {
			// AsyncDelete chains have no hop limit; every other type goes through the TTL-limited
			// queue.
			if (action.getActionType().equals(ActionType.AsyncDelete.mTypeName)) {
				asyncExecutor.submit(new AsyncActionTask(action, threat, argument, listener, null));
			} else {
				syncExecutor.submit(new TimedActionTask(action, threat, argument, listener, ttl, null));
			}
		} else {
			listener.onResult(actionType, false);
			onActionFailed();
		}
	}

	private List<ThreatAction> findActions(String actionType, String scheme) {
		return actionRegistry.getAll(actionType, scheme);
	}

	private ThreatAction findAction(String actionType, String scheme) {
		return actionRegistry.getFirst(actionType, scheme);
	}

	private void beforeAction(ThreatAction action) {
		for (final Object observer : observers.getSnapshot()) {
			action.getDisplayName();
		}
	}

	private void afterAction(ThreatAction action) {
		for (final Object observer : observers.getSnapshot()) {
			action.getDisplayName();
		}
	}

	private void onActionSucceeded() {
		for (final Object observer : observers.getSnapshot()) {
		}
	}

	private void onActionFailed() {
		for (final Object observer : observers.getSnapshot()) {
		}
	}

	/**
	 * Builds a placeholder threat of type Other from the uri's scheme and location. Actions really
	 * execute on it; only the hooks and the threat removal are skipped.
	 */
	public final boolean dryRunAction(String actionType, String uri, Object argument) {
		Threat threat = Threat.create(Threat.getScheme(uri), Threat.getLocation(uri), Threat.Type.Other, "dummy",
				"dummy", "dummy", 0, "dummy");
		return dryRunChain(actionType, threat, argument);
	}

	/**
	 * Follows the same prerequisite and fallback order as runActionChain.
	 */
	private boolean dryRunChain(String actionType, Threat threat, Object argument) {
		List<ThreatAction> actions = findActions(actionType, threat.scheme);
		if (actions == null) {
			return false;
		}

		for (ThreatAction action : actions) {
			String nextActionType = action.getDetail(threat);
			if ((nextActionType != null) && !dryRunChain(nextActionType, threat, argument)) {
				continue;
			}

			boolean isActionOk = action.execute(threat, argument);
			if (isActionOk) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Handles a uri's threats one at a time through runActionAsync, using itself as the callback.
	 * Start it with runNext; the outer callback gets one final result. The list is a copy, so
	 * pruning it does not touch the store.
	 */
	public final class BatchAction implements ActionCallback {
		// --------------------------members----------------------------
		public final String action;
		public final List<Threat> threats;
		public final ActionCallback callback;
		public final AtomicBoolean finished = new AtomicBoolean(false);
		private final Object argument;
		private final String uri;

		// --------------------------methods----------------------------
		public BatchAction(String actionType, String uri, Object argument, ActionCallback listener) {
			this.action = actionType;
			this.uri = uri;
			this.threats = getThreats(uri);
			this.argument = argument;
			this.callback = listener;
		}

		public final void runNext() {
			if (threats.isEmpty()) {
				// nothing to do, call back
				callback.onResult(action, true);
				return;
			}
			Threat next = threats.remove(0);
			runActionAsync(action, next, argument, this);
		}

		@Override
		public final void onResult(String actionType, boolean status) {
			// One failure ends the whole batch, reported under the batch's action type.
			if (!status) {
				// failed
				callback.onResult(action, false);
				return;
			}

			// Threats that vanished as a side effect of the last action are skipped rather than
			// acted on.
			for (final Iterator<Threat> it = threats.iterator(); it.hasNext();) {
				final Threat t = it.next();
				if (checkVanished(t)) {
					it.remove();
				}
			}
			runNext();
		}

		@Override
		protected final void finalize() {
			if (DebugLog2.isLoggable("ThreatManager", Log.WARN)) {
				DebugLog2.info("ThreatManager", "BatchAction garbage collected [action = " + action + "] [ uri = "
						+ uri + "]");
			}
		}
	}

	/**
	 * One step of an action chain. parent is the task whose action needed this one as a
	 * prerequisite; once this step succeeds, the parent's action is queued again so it can
	 * re-check its prerequisite and run.
	 */
	final class AsyncActionTask implements Runnable {
		private final ThreatAction action;
		private final Threat threat;
		private final Object argument;
		private final ActionCallback callback;
		private final AsyncActionTask parent;

		public AsyncActionTask(ThreatAction action, Threat threat, Object argument, ActionCallback listener,
				AsyncActionTask parent) {
			this.action = action;
			this.threat = threat;
			this.argument = argument;
			this.callback = listener;
			this.parent = parent;
		}

		@Override
		public final void run() {
			String nextActionType = action.getDetail(threat);
			if (nextActionType == null) {
				beforeAction(action);
				boolean isActionOk = action.execute(threat, argument);
				if (!isActionOk) {
					// A failed action falls back to the registry's next action for the scheme,
					// keeping the same parent.
					ThreatAction sibling = actionRegistry.getNext(action, threat.scheme);
					if (sibling != null) {
						asyncExecutor.submit(new AsyncActionTask(sibling, threat, argument, callback, parent));
					} else {
						// let the parent know about the failure
						failRemaining();
					}
				} else {
					// update threat status
					if (action.isSupported()) {
						removeThreat(threat);
					}

					// notify parent
					if (parent != null) {
						// The parent's action is re-run with the grandparent as its parent, so the
						// chain unwinds one level per success.
						asyncExecutor.submit(new AsyncActionTask(parent.action, threat, argument, callback, parent.parent));
					} else {
						// report back to the listener
						if (callback != null) {
							callback.onResult(action.getActionType(), true);
						}
						onActionSucceeded();
					}
				}
				afterAction(action);
			} else {
				ThreatAction nextAction = findAction(nextActionType, threat.scheme);
				if (nextAction != null) {
					// The prerequisite runs first, with this task as its parent.
					asyncExecutor.submit(new AsyncActionTask(nextAction, threat, argument, callback, this));
				} else {
					failRemaining();
				}
			}
		}

		/**
		 * Walks up to the chain's first task so the callback gets the action type that was
		 * originally asked for.
		 */
		private void failRemaining() {
			AsyncActionTask temp = this;

			// find the chain's first task
			while (temp.parent != null) {
				temp = temp.parent;
			}

			// report back to the listener
			if (callback != null) {
				callback.onResult(temp.action.getActionType(), false);
			}
			onActionFailed();
		}
	}

	/**
	 * Works like AsyncActionTask on syncExecutor, except that every hop (prerequisite, fallback or
	 * parent re-run) passes on the decremented ttl. A chain whose prerequisites keep reappearing
	 * therefore ends in failure instead of looping.
	 */
	final class TimedActionTask implements Runnable {
		private final ThreatAction action;
		private final Threat threat;
		private final Object argument;
		private final ActionCallback callback;
		private int ttl;
		private final TimedActionTask parent;

		public TimedActionTask(ThreatAction action, Threat threat, Object argument, ActionCallback listener, int ttl,
				TimedActionTask parent) {
			this.action = action;
			this.threat = threat;
			this.argument = argument;
			this.callback = listener;
			this.ttl = ttl;
			this.parent = parent;
		}

		@Override
		public final void run() {
			// A negative ttl means the budget is spent; the first task's action type is logged and
			// failure is reported.
			if (ttl < 0) {
				TimedActionTask temp = this;

				while (temp.parent != null) {
					temp = temp.parent;
				}

				if (DebugLog2.isLoggable("ThreatManager", Log.ERROR)) {
					DebugLog2.warning("ThreatManager",
							"Action TTL expired : " + temp.action.getActionType() + " upon " + threat.scheme + "://"
									+ threat.location);
				}
				// let the parent know about the failure
				failRemaining();
				return;
			} else {
				// Decremented before any work, so every task queued below inherits the reduced
				// budget.
				ttl--;
			}

			String nextActionType = action.getDetail(threat);
			if (nextActionType == null) {
				beforeAction(action);
				boolean isActionOk = action.execute(threat, argument);
				if (!isActionOk) {
					ThreatAction alternative = actionRegistry.getNext(action, threat.scheme);
					if (alternative != null) {
						syncExecutor.submit(new TimedActionTask(alternative, threat, argument, callback, ttl, parent));
					} else {
						// let the parent know about the failure
						failRemaining();
					}
				} else {
					// update threat status
					if (action.isSupported()) {
						removeThreat(threat);
					}

					// notify parent
					if (parent != null) {
						syncExecutor.submit(new TimedActionTask(parent.action, threat, argument, callback, ttl, parent.parent));
					} else {
						// report back to the listener
						if (callback != null) {
							callback.onResult(action.getActionType(), true);
						}
						onActionSucceeded();
					}
				}
				afterAction(action);
			} else {
				ThreatAction nextAction = findAction(nextActionType, threat.scheme);
				if (nextAction != null) {
					syncExecutor.submit(new TimedActionTask(nextAction, threat, argument, callback, ttl, this));
				} else {
					// let parent know about the failure
					failRemaining();
				}
			}
		}

		private void failRemaining() {
			TimedActionTask temp = this;

			// find the chain's first task
			while (temp.parent != null) {
				temp = temp.parent;
			}

			// report back to the listener
			if (callback != null) {
				callback.onResult(temp.action.getActionType(), false);
			}
			onActionFailed();
		}
	}

	public final class ThreatStore {
		// map { Scheme://Location -> (Threat -> rowId) }
		public final Map<String, Map<Threat, Long>> rowIdsByType = new HashMap<String, Map<Threat, Long>>();
		private final AtomicBoolean writing = new AtomicBoolean(false);
		/**
		 * Built when the store is created, using the outer class's context.
		 */
		final ThreatDb dbHelper = new ThreatDb(context);

		/**
		 * Acts only under KeepSingleWeighted. With a top threat at flags 5: an equal threat at 7,
		 * or a different threat at 5, replaces it. A different threat at any other weight returns
		 * null, so addThreat inserts it and applyPolicy then removes the others.
		 */
		public final synchronized Threat resolveConflict(Threat threat) {
			Threat oldThreat = getTopThreat(threat.uri);
			if (oldThreat == null) {
				return null;
			}
			// when threat was already present
			switch (changePolicy) {
			case Ignore:
			case KeepAll:
			case KeepWeighted:
				return null;
			default:
				// if already present
				if ((threat.flags > oldThreat.flags && threat.equals(oldThreat))
						|| ((threat.flags == oldThreat.flags) && !threat.equals(oldThreat))) {
					if (replaceThreat(oldThreat, threat)) {
						return oldThreat;
					}
				}
				break;
			}
			return null;
		}

		/**
		 * Takes the old threat out of the index to get its rowId, overwrites that same row, then
		 * indexes the new threat under the same id. Returns false if the old threat was not
		 * indexed or the update did not touch exactly one row.
		 */
		private synchronized boolean replaceThreat(Threat oldThreat, Threat newThreat) {
			// get corresponding threat from index if exists
			long threatId = removeRowId(oldThreat);
			if (threatId == -1) {
				return false;
			}

			// DB
			int numRows = 0;
			SQLiteDatabase db = dbHelper.helper.getWritableDatabase();
			numRows = db.update("threat", ThreatDb.toContentValues(newThreat), "rowid=" + threatId, null);
			db.close();

			if (numRows != 1) {
				return false;
			}

			indexThreat(newThreat, threatId);

			DebugLog2.debug("ThreatManager", "Threat Updated [OLD VALUE]");
			logThreat(threatId, oldThreat);
			DebugLog2.debug("ThreatManager", "Threat Updated [NEW VALUE]");
			logThreat(threatId, newThreat);

			return true;
		}

		/**
		 * The hash lookup catches most duplicates; the scan also catches equal threats with the
		 * same flags that the lookup missed. After the insert, the rowId from
		 * SQLiteDatabase.insert (-1 on failure) becomes the index value.
		 */
		public final synchronized boolean addThreat(Threat threat) {
			boolean isPresent = false;
			Map<Threat, Long> rowIds = rowIdsByType.get(threat.uri);

			// ====================check for duplicate threats
			if (rowIds != null) {
				// fast check, use hash-codes
				isPresent = (rowIds.get(threat) != null);
				if (!isPresent) {
					// check all threats
					for (Threat dup : rowIds.keySet()) {
						// full check
						if (dup.equals(threat) && (dup.flags == threat.flags)) {
							isPresent = true;
							break;
						}
					}
				}
			}
			if (isPresent) {
				logThreat(-1, threat);
				return false;
			}
			// ====================check for duplicate threats

			switch (changePolicy) {
			case Ignore:
				if (hasThreats(threat.uri)) {
					DebugLog2.debug("ThreatManager", "Threat ignored, already infected");
					logThreat(-1, threat);
					return false;
				}
				break;

			default:
				break;
			}

			// DB
			long rowId = -1L;
			SQLiteDatabase db = dbHelper.helper.getWritableDatabase();
			rowId = db.insert("threat", null, ThreatDb.toContentValues(threat));
			db.close();

			if (rowId == -1L) {
				return false;
			}

			indexThreat(threat, rowId);

			ThreatStorageProvider.getStorage();

			DebugLog2.debug("ThreatManager", "Threat Added");
			logThreat(rowId, threat);

			// force single-replacement policy
			applyPolicy(threat.uri, threat);

			return true;
		}

		public final synchronized boolean removeThreat(Threat threat) {
			// The index is checked first; a threat that is not indexed deletes no row.
			long rowId = removeRowId(threat);
			if (rowId == -1) {
				return false;
			}

			SQLiteDatabase db = dbHelper.helper.getWritableDatabase();
			db.delete("threat", "rowid=" + rowId, null);
			db.close();

			DebugLog2.debug("ThreatManager", "Threat Removed");
			logThreat(rowId, threat);

			ThreatStorageProvider.getStorage();
			ThreatStorageProvider.getStorage();

			return true;
		}

		public final synchronized List<String> getThreatTypes() {
			// The keys are uris, so this lists uris that have threats.
			return new LinkedList<String>(rowIdsByType.keySet());
		}

		public final synchronized List<Threat> getThreats(String streamId) {
			Map<Threat, Long> map = rowIdsByType.get(streamId);
			if (map != null) {
				return new LinkedList<Threat>(map.keySet());
			} else {
				return null;
			}
		}

		public final synchronized boolean hasThreats(String streamId) {
			// Reliable only because removeRowId deletes uri entries once they are empty.
			return rowIdsByType.get(streamId) != null;
		}

		public final synchronized int getMaxWeight(String streamId) {
			Map<Threat, Long> map = rowIdsByType.get(streamId);
			if (map == null) {
				// Integer.MIN_VALUE marks a uri with no threats.
				return Integer.MIN_VALUE;
			}
			int maxWeight = Integer.MIN_VALUE;
			for (Threat t : map.keySet()) {
				if (t.flags > maxWeight) {
					maxWeight = t.flags;
				}
			}
			return maxWeight;
		}

		public final synchronized Threat getTopThreat(String streamId) {
			Map<Threat, Long> map = rowIdsByType.get(streamId);
			if (map == null) {
				return null;
			}
			Threat topThreat = null;
			for (Threat t : map.keySet()) {
				if (topThreat == null) {
					topThreat = t;
				} else if (t.flags > topThreat.flags) {
					topThreat = t;
				}
			}
			return topThreat;
		}

		// check integrity of each threat
		public final synchronized void recheckAll() {
			writing.compareAndSet(false, true);
			// Copied first because checkVanished can remove map entries, which would break
			// iteration over the live maps.
			List<Threat> threats = new LinkedList<Threat>();
			for (Map<Threat, Long> map : rowIdsByType.values()) {
				threats.addAll(map.keySet());
			}
			// recheck
			for (Threat threat : threats) {
				checkVanished(threat);
			}
			writing.set(false);
		}

		private synchronized void applyPolicy(String uri, Threat threat) {
			switch (changePolicy) {
			case Ignore:
			case KeepAll:
				return;

			// Everything below the highest flags goes: with flags 2, 5 and 5, only the 2 is
			// removed.
			case KeepWeighted: {
				List<Threat> threats = getThreats(uri);
				if (threats != null) {
					int biggestWeight = getMaxWeight(uri);
					for (Threat t : threats) {
						if (t.flags < biggestWeight) {
							ThreatManager.this.removeThreat(t);
						}
					}
				}
				return;
			}

			// Removes every threat not equal to the one just added.
			case KeepSingleWeighted: {
				List<Threat> threats = getThreats(uri);
				if (threats != null) {
					for (Threat t : threats) {
						if (!t.equals(threat)) {
							ThreatManager.this.removeThreat(t);
						}
					}
				}
				return;
			}

			default:
				return;
			}
		}

		// ------------------------in-memory cache for quicker search----------------------------------

		final void indexThreat(Threat threat, long rowId) {
			Map<Threat, Long> map = rowIdsByType.get(threat.uri);
			if (map == null) {
				map = new HashMap<Threat, Long>();
				rowIdsByType.put(threat.uri, map);
			}
			map.put(threat, Long.valueOf(rowId));
		}

		/**
		 * Returns -1 when the threat is not indexed, and drops the uri's map once it becomes
		 * empty.
		 */
		private long removeRowId(Threat threat) {
			Map<Threat, Long> map = rowIdsByType.get(threat.uri);
			if (map == null) {
				return -1;
			}
			Long rowIdLong = map.remove(threat);
			if (rowIdLong == null) {
				return -1;
			}
			// remove stream-if empty
			if (map.isEmpty()) {
				rowIdsByType.remove(threat.uri);
			}
			return rowIdLong.longValue();
		}

		/**
		 * Wipes the table and the index without telling any listener.
		 */
		public final synchronized void clearAll() {
			SQLiteDatabase db = dbHelper.helper.getWritableDatabase();
			db.execSQL("DELETE from threat");
			db.close();
			rowIdsByType.clear();
		}
	}
}
