/*
 * Counts telemetry events in memory per day, name and origin, then persists and reports the
 * totals. recordAggregate and recordEvent update AggregateEvent records in an LRU cache keyed by
 * AggregateKey. flushToDatabase writes the cached records as JSON rows through TelemetryStore2 and
 * empties the cache once the write succeeds. uploadEvents flushes, reads all rows back, merges
 * rows with equal keys, clears the table, and sends each valid merged record to the analytics
 * listener as up to two instrumentation events. One reentrant lock guards all of this, so
 * uploadEvents can call flushToDatabase and parseStoredEvents while holding it.
 */
package com.zenrivio.csp.internal.base.telemetry;

import android.app.ActivityManager;
import android.content.Context;
import android.util.LruCache;

import com.zenrivio.csp.internal.base.CspManager;
import com.zenrivio.csp.internal.base.analytics.AnalyticsHandler;
import com.zenrivio.csp.internal.base.analytics.event.InstrumentationEventBuilder;
import com.zenrivio.csp.internal.base.database.DatabaseHandle;
import com.zenrivio.csp.internal.base.database.TableRegistry;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.base.setup.DeviceUtils2;
import com.zenrivio.csp.internal.constants.Result2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class TelemetryStore {
    private LruCache<AggregateKey, AggregateEvent> cache;
    private static final String TAG = "c";
    private Context context;
    /**
     * Fair, so waiting threads get the lock in the order they asked for it.
     */
    private ReentrantLock lock = new ReentrantLock(true);

    public TelemetryStore(Context context) {
        this.context = context;
        // Get memory class of this device
        final int memClass = ((ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).
                getMemoryClass();
        // Cache max size grows by 1MB for every 32MB of the memory class
        final int cacheSize = (1024 * 1024 / 32) * memClass;
        // LruCache is created without an overridden sizeOf, so each entry counts as 1 and
        // cacheSize is an entry limit. A memory class of 64 gives 32768 × 64 = 2,097,152 entries
        // before the least recently used record is evicted.
        cache = new LruCache<AggregateKey, AggregateEvent>(cacheSize);
    }

    /**
     * Only logs and returns true; nothing is set up.
     */
    public static boolean initAggregation() {
        Tracer2.info(TAG, "Init aggregation model");
        return true;
    }

    /**
     * On success, result.value holds the record's new total and success is set to true. Invalid
     * input or an unparsable timestamp returns before success is set.
     */
    public final Result2<Long> recordAggregate(Origin origin, AggregationRequest request) {
        Result2<Long> result = new Result2<Long>();
        long updatedVal = 0;
        Long.valueOf(updatedVal);
        // Requests without an origin or a name are dropped before the lock is taken.
        if (origin == null || request == null || request.name == null || request.name.isEmpty()) {
            return result;
        }
        try {
            lock.lock();
            AggregateKey key = new AggregateKey();
            key.origin = origin;
            key.name = request.name;
            String currentBucket = AggregateEvent.getBucketId(request.timestamp);
            // Returning inside the try still runs the finally block, so the lock is released.
            if (currentBucket == null || currentBucket.isEmpty()) return result;
            key.bucketId = currentBucket;

            AggregateEvent ae = cache.get(key);
            if (ae == null) {
                // A new record takes its creation time and its own bucketId from the current time,
                // while the key uses the day of the request timestamp. After a flush,
                // parseStoredEvents rebuilds keys from this stored bucketId.
                ae = new AggregateEvent();
                ae.creationTimeStamp = DeviceUtils2.getCurrentTime();
                ae.bucketId = AggregateEvent.getBucketId(ae.creationTimeStamp);
                ae.origin = key.origin;
                ae.name = key.name;
                ae.type = request.type;
            }
            // The total is counted for every type, so the third request with the same key returns
            // 3.
            result.value = ae.addToCounter( "total", 1);
            if (request.type != null && request.type.equalsIgnoreCase("binary")) {
                String isSuccess = DataUtils.safeGet(request.attributes, "is_success");
                // Any is_success other than "1" adds 0, which still creates the success counter
                // with value 0.
                ae.addToCounter( "success", isSuccess != null && isSuccess.equals("1") ? 1 : 0);
            }

            if (request.type != null && request.type.equalsIgnoreCase("timed")) {
                String timetaken = DataUtils.safeGet(request.attributes, "time_taken");
                if (timetaken != null && !timetaken.isEmpty()) {
                    // time_taken must be a decimal number. Other text throws NumberFormatException
                    // to the caller, and finally still releases the lock.
                    long timetakenMs = Long.valueOf(timetaken);
                    ae.addAverageSample( "timetakenms", timetakenMs);
                }
            }
            // Only the latest attributes are kept; each event replaces those of the one before.
            ae.lastActiveEvent = DataUtils.mapToJson(request.attributes);
            // The record is put back even when it already exists, so it becomes the most recently
            // used and is not the next one evicted.
            cache.put(key, ae);

        } finally {
            lock.unlock();
        }
        result.success = true;
        return result;
    }

    /**
     * Uses the same keying and return value as recordAggregate. Successful events also add their
     * time and size as average samples, while failed ones only add 0 to the success counter.
     */
    public final Result2<Long> recordEvent(Origin origin, TelemetryEvent event) {
        Result2<Long> result = new Result2<Long>();
        Long.valueOf(0L);
        if (origin == null || event == null || event.name == null || event.name.isEmpty()) {
            return result;
        }
        try {
            lock.lock();
            AggregateKey key = new AggregateKey();
            key.origin = origin;
            key.name = event.name;
            String currentBucket = AggregateEvent.getBucketId(event.timestamp);
            if (currentBucket == null || currentBucket.isEmpty()) return result;
            key.bucketId = currentBucket;

            AggregateEvent ae = cache.get(key);
            if (ae == null) {
                ae = new AggregateEvent();
                ae.creationTimeStamp = DeviceUtils2.getCurrentTime();
                ae.bucketId = AggregateEvent.getBucketId(ae.creationTimeStamp);
                ae.origin = key.origin;
                ae.name = key.name;
                ae.type = event.type;
            }
            // Counters
            result.value = ae.addToCounter( "total", 1);
            if (event.success) {
                ae.addToCounter( "success", 1);
                ae.addAverageSample( "timetakenms", event.timeTakenMs);
                ae.addAverageSample( "sizeinBytes", event.sizeInBytes);
            } else {
                ae.addToCounter( "success", 0);
            }
            ae.lastActiveEvent = DataUtils.mapToJson(event.attributes);
            cache.put(key, ae);
        } finally {
            lock.unlock();
        }
        result.success = true;
        return result;
    }

    /**
     * Folds stored rows into one record per key. The first row for a key is kept as it is, and
     * each later row adds its total and success counters and contributes each of its averages as
     * one sample. For example, a kept timetakenms average of 30 over 3 plus a later row averaging
     * 40 gives 70 over 4, or 17.5. Rows that fail to load are skipped.
     */
    private HashMap<AggregateKey, AggregateEvent> parseStoredEvents(ArrayList<String> storedEvents) {
        HashMap<AggregateKey, AggregateEvent> aggregateMap = null;
        lock.lock();
        try {
            aggregateMap = new HashMap<AggregateKey, AggregateEvent>();
            if (storedEvents != null) {
                for (String eventCollection : storedEvents) {
                    AggregateEvent tmpEvent = new AggregateEvent();
                    if (tmpEvent.loadFromJson(eventCollection) == true) {

                        AggregateKey key = new AggregateKey();
                        key.origin = tmpEvent.origin;
                        key.name = tmpEvent.name;
                        key.bucketId = tmpEvent.bucketId;
                        if(aggregateMap.containsKey(key)) {
                            //merging multiple events
                            AggregateEvent currentAgrEvent = aggregateMap.get(key);
                            // Counters
                            Long totalCount = tmpEvent.getCounter("total");
                            // A stored row may lack a counter; a null counter is skipped rather
                            // than added as 0.
                            if (totalCount != null)
                            {
                                currentAgrEvent.addToCounter("total", totalCount);
                            }
                                Long successCount = tmpEvent.getCounter("success");
                            if (successCount != null)
                            {
                                currentAgrEvent.addToCounter("success", successCount);
                            }
                                AggregateEvent.Average timetaken = tmpEvent.getAverage(
                                        "timetakenms");
                            if (timetaken != null) {
                                double avgtime = timetaken.computeAverage();
                                currentAgrEvent.addAverageSample(
                                        "timetakenms", avgtime);
                            }
                                AggregateEvent.Average sizebytes = tmpEvent.getAverage(
                                        "sizeinBytes");
                            if (sizebytes != null) {
                                double avgsize = sizebytes.computeAverage();
                                currentAgrEvent.addAverageSample("sizeinBytes", avgsize);
                            }
                            // An empty lastActiveEvent does not overwrite the attributes of an
                            // earlier row.
                            if (tmpEvent.lastActiveEvent != null && !tmpEvent.lastActiveEvent.isEmpty()) {
                                currentAgrEvent.lastActiveEvent = tmpEvent.lastActiveEvent;
                            }
                            aggregateMap.put(key, currentAgrEvent);
                        } else {
                            aggregateMap.put(key, tmpEvent);
                        }
                    }
                }
            }

        } finally {
            lock.unlock();
        }
        return aggregateMap;
    }

    /**
     * Returns false when nothing is left after merging and true otherwise, even if no listener is
     * registered or every record is skipped.
     */
    public final boolean uploadEvents() {
        Tracer2.info(TAG, "upload telemetry store to instru event");
        try {
            lock.lock();

            // Flushing first moves the in-memory counts into the table, so the read below covers
            // them too.
            flushToDatabase();

            TelemetryStore2 store2 = new TelemetryStore2(context);

            ArrayList<String> storedEvents = store2.loadEvents();
            Map<AggregateKey, AggregateEvent> aggregateMap = parseStoredEvents(storedEvents);
            // Clear all data from Telemetry Store here
            Tracer2.info(TAG, "clearing telemetry store as they r copied to memory events map");
            // All rows are deleted once they are merged into memory, before any record is
            // validated or sent.
            DatabaseHandle db = TelemetryStore2.getDatabase(TableRegistry
                    .getPrimaryCategory("tb_telemetrystore"));
            try {
                if (!db.open(store2.context, false)) {
                    Tracer2.error(TelemetryStore2.TAG, "Failed to open database while clear");
                } else {
                    db.delete("tb_telemetrystore", null, null);
                }
            } catch (Exception ex) {
                Tracer2.error(TelemetryStore2.TAG, "Exception in clear : " + ex.getMessage());
            } finally {
                // close runs whether or not open succeeded.
                db.close();
            }
            // aggregation ends here

            if (aggregateMap.isEmpty()) {
                Tracer2.info(TAG, "No telemetry events to upload");
                return false;
            }

            Collection<AggregateEvent> events = aggregateMap.values();
            for (AggregateEvent event : events) {
                new EventReporter(context);
                // A record needs a valid origin, a creation time, a name and a bucketId; one that
                // fails a check is logged and skipped.
                boolean isValid = true;
                if (event == null) {
                    Tracer2.error(EventReporter.TAG, "aggregateEvent is null ");
                    isValid = false;
                } else if (!EventReporter.isValidOrigin(event.origin)) {
                    Tracer2.error(EventReporter.TAG, "origin invalid");
                    isValid = false;
                } else if (event.creationTimeStamp == null || event.creationTimeStamp.isEmpty()) {
                    Tracer2.error(EventReporter.TAG, "creationtimestamp empty");
                    isValid = false;
                } else if (event.name == null || event.name.isEmpty()) {
                    Tracer2.error(EventReporter.TAG, "name empty");
                    isValid = false;
                } else if (event.bucketId == null || event.bucketId.isEmpty()) {
                    Tracer2.error(EventReporter.TAG, "bucketid empty");
                    isValid = false;
                }
                if (isValid == false) {
                    Tracer2.error(EventReporter.TAG, "Invalid aggregated event ");
                    continue;
                }
                // Create instru event from event

                AnalyticsHandler dispatcher = CspManager.getListener();
                // Without a registered listener, nothing is sent for this record.
                if(dispatcher != null) {
                    InstrumentationEventBuilder instruEvent = new InstrumentationEventBuilder();

                    instruEvent.timestamp = event.creationTimeStamp;
                    instruEvent.eventType = "instru";
                    instruEvent.createdTime = DeviceUtils2.getCurrentTime();
                    instruEvent.applicationId = "YOUR_CSP_APP_ID";
                    instruEvent.sourceId = event.origin.appId;
                    instruEvent.component = event.origin.module + "." + event.origin.component;
                    // For type timed and name login, the message is total.timed.login, and the
                    // success event below becomes success.total.timed.login.
                    instruEvent.message = "total." + event.type + "." + event.name;
                    instruEvent.methodName = event.origin.location;
                    instruEvent.additionalInfo = event.lastActiveEvent;
                    // -1 marks an absent average. A present average is cast to long, which drops
                    // the fraction, so 17.5 becomes 17.
                    instruEvent.averageRequestSize = -1;
                    AggregateEvent.Average averageSize = event.getAverage("sizeinBytes");
                    if (averageSize != null) {
                        instruEvent.averageRequestSize = (long) averageSize.computeAverage();
                    }
                    instruEvent.avgTime = -1;
                    AggregateEvent.Average instruTime = event.getAverage("timetakenms");
                    if (instruTime != null) {
                        instruEvent.avgTime = (long) instruTime.computeAverage();
                    }
                    Long defaultCount = 0l;
                    // The same builder is reused for the success event, so callCount is reset and
                    // only the message and count change. Each event is sent only when its count is
                    // above 0.
                    instruEvent.callCount = -1;
                    Long totalCount = event.getCounter("total");
                    if (totalCount != null) {
                        instruEvent.callCount = totalCount;
                        if (totalCount > 0) {
                            dispatcher.onEvent(instruEvent.buildEvent());
                        }
                    }

                    instruEvent.callCount = -1;
                    Long successCount = event.getCounter("success");
                    if (successCount != null) {
                        instruEvent.message = "success." + instruEvent.message;
                        instruEvent.callCount = successCount;
                        if (successCount > 0) {
                            dispatcher.onEvent(instruEvent.buildEvent());
                        }
                    }
                }
            }
            return true;
        } finally {
            lock.unlock();
        }
    }

    // Moves the cached aggregates into the persistent telemetry store
    public final boolean flushToDatabase() {
        try {
            lock.lock();
            // An empty cache returns at once without creating a store.
            if (cache.size() == 0) {
                return true;
            }
            // snapshot returns a copy of the entries, so the loop below works on a fixed set.
            Map<AggregateKey, AggregateEvent> map = cache.snapshot();

            ArrayList<String> listMap = new ArrayList<String>();
            for (AggregateEvent event : map.values()) {
                listMap.add(event.toJson().toString());
            }

            TelemetryStore2 store2 = new TelemetryStore2(context);
            // The cache is evicted only when storeEvents succeeds, so a failed write leaves the
            // records cached for the next flush. The method returns true either way.
            if (store2.storeEvents(listMap)) {
                cache.evictAll();
            }
        } finally {
            lock.unlock();
        }
        return true;
    }
}
