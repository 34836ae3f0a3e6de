/*
 * Receives analytics events, checks them against the semantics filter and transform, and pushes
 * them onto an in-memory deque. A single-thread executor drains that deque through the ordered
 * pipe list built by the startup runnable. Events that pass every pipe are written to the
 * EventStore and handed to AppUploadQueue, which can wake the task scheduler. Events whose policy
 * cannot be loaded go to the staging store, and onPolicyRefresh moves an app's staged events back
 * into the deque. onRetry uploads stored events for one app and event type through
 * AnalyticsUploadTask, deletes what was posted, and records the upload time. A drain is submitted
 * only while both serviceEnabled and started are true.
 */
package com.zenrivio.csp.internal.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrivio.csp.internal.base.analytics.AnalyticsConfig;
import com.zenrivio.csp.internal.base.analytics.AnalyticsEvent;
import com.zenrivio.csp.internal.base.analytics.AnalyticsFilter;
import com.zenrivio.csp.internal.base.analytics.AnalyticsHandler;
import com.zenrivio.csp.internal.base.analytics.AnalyticsPipe;
import com.zenrivio.csp.internal.base.analytics.CompositeKey;
import com.zenrivio.csp.internal.base.analytics.EventFormat;
import com.zenrivio.csp.internal.base.analytics.PolicyCache;
import com.zenrivio.csp.internal.base.analytics.RetryEntry;
import com.zenrivio.csp.internal.base.analytics.filter.SemanticsFilter;
import com.zenrivio.csp.internal.base.analytics.storage.EventStagingStore;
import com.zenrivio.csp.internal.base.analytics.storage.EventStore;
import com.zenrivio.csp.internal.base.analytics.transform.SemanticsTransform;
import com.zenrivio.csp.internal.base.analytics.upload.AnalyticsUploadTask;
import com.zenrivio.csp.internal.base.analytics.upload.AppUploadQueue;
import com.zenrivio.csp.internal.base.analytics.upload.UploadPayload;
import com.zenrivio.csp.internal.base.errorexception.ErrorDetails;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.report.UploadStatus;
import com.zenrivio.csp.internal.base.scheduler.CspTaskScheduler;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.constants.Result2;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

public class AnalyticsModel extends ConfigNode implements AnalyticsHandler {

    public static final String TAG = "";

    public Context context = null;

    /**
     * onEvent pushes onto the head and the drainer pops from the head, so fresh events are handled
     * newest-first. onPolicyRefresh appends requeued events at the tail instead.
     */
    private Deque<AnalyticsEvent> eventQueue = null;
    /**
     * A single thread means queue drains never overlap. Each drain runs handleEvent and
     * reconfigures the shared pipe list one event at a time.
     */
    private ExecutorService executor = null;

    public boolean uploadEnabled = false;
    public boolean policyRefreshEnabled = false;
    public boolean processingEnabled = false;

    public AppUploadQueue uploadManager;
    /**
     * This same PolicyCache instance is passed to the upload queue and the uploader.
     * onPolicyRefresh removes entries from it directly.
     */
    PolicyCache policyCache;

    AnalyticsUploadTask eventUploader;

    // Set once the pipes are created and the existing apps are queued again
    public AtomicBoolean started = new AtomicBoolean(false);

    // When false, events bypass the queue and go straight to the staging store
    public AtomicBoolean serviceEnabled = new AtomicBoolean(false);

    /**
     * Stays null until the first onRetry call finishes. getError returns it.
     */
    private ErrorDetails uploadError;

    public AnalyticsModel(Context ctx) {
        context = ctx;
        policyRefreshEnabled = true;
        uploadEnabled = true;
        processingEnabled = true;
        // The model starts with queueing on, but started stays false until the startup runnable
        // finishes.
        serviceEnabled.set(true);
        eventQueue = new ConcurrentLinkedDeque<AnalyticsEvent>();
        executor = Executors.newFixedThreadPool(1);
        policyCache = new PolicyCache(ctx);
        uploadManager = new AppUploadQueue(ctx, policyCache);
        eventUploader = new AnalyticsUploadTask(ctx, policyCache);
        this.name = "analyticsmodel";
        this.source = "core";
    }

    /**
     * Runs the event through the semantics filter and transform, then queues it,
     * or stores it directly when the queue service is disabled.
     */
    @Override
    public final boolean onEvent(AnalyticsEvent e) {
        /* Semantics Filtering to remove malformed event */
        AnalyticsFilter filter = new SemanticsFilter();
        // A malformed event is rejected here and never queued or stored. The false return tells
        // the caller it was not accepted.
        if (filter.isFiltered(e)) {
            Tracer2.error(TAG, "Event blocked in semantics filter");
            return false;
        }
        /* Semantics transform to memorize relevant details */
        e.enablePipe(AnalyticsPipe.SEMANTICS_FILTER);
        SemanticsTransform xform = new SemanticsTransform();
        xform.process(e);

        e.enablePipe(AnalyticsPipe.SEMANTICS_TRANSFORM);

        // The queued path returns true before the event is handled. The caller never learns
        // whether the event was later stored, staged or blocked.
        if (serviceEnabled.get()) {
            eventQueue.push(e);
            scheduleDrain();
            return true;
        } else {
            Tracer2.info(TAG, "queue service is disabled.so move to store directly");
            // With the queue service off, the event skips the policy pipes entirely and lands in
            // the staging store. The store's own result is returned.
            return createEventStore(context).storeEvent(e);
        }
    }

    /**
     * Returns true only when the event has both an application id and an event type, its policy
     * loads, every pipe lets it through, and the EventStore write succeeds. The drainer hands only
     * those events to the upload queue.
     */
    private boolean handleEvent(AnalyticsEvent e) {

        if (e == null
                || !DataUtils.isNotEmpty(e.getEventValue("applicationid"))
                || !DataUtils.isNotEmpty(e.getEventValue("eventtype"))) {
            return false;
        }

        TelemetryReporter rptr = new TelemetryReporter();

        try {

            String application_id = e.getEventValue("applicationid");
            String eventtype = e.getEventValue("eventtype");

            rptr.setAppInfo(application_id, source, name, "AnalyticsModel.onHandleEvent");

            // The policy is looked up per pair of application id and event type, so one app can
            // have different pipe settings for each event type.
            AnalyticsConfig newConfig = policyCache.loadPolicy(application_id, eventtype);

            if (newConfig == null) {
                //storing in staging store as we are unable to retrieve policy at this point.
                EventStagingStore eventStagingStore = new EventStagingStore(context);
                eventStagingStore.storeEvent(e);
                return false;
            }

            // Every pipe gets this event's config and an init call before the skip check, even
            // pipes that end up skipped. The pipe objects are shared across events whose policies
            // differ.
            for (AnalyticsFilter p : pipes) {
                // set the config for the filter
                p.setConfig(newConfig);
                p.init(context);

                AnalyticsPipe pipe = p.getPipe();
                if (e.pipeFlags.containsKey(pipe)) {
                    if (true == e.pipeFlags.get(pipe)) {
                        continue; // pipe has already processed this event
                    }
                }
                // The pipe is flagged before accept is asked, so the flag is set even when the
                // pipe does no processing.
                e.enablePipe(p.getPipe());
                // If this event is not accepted by the filter, then don't process it with that filter
                if (p.accept(e)) {
                    p.process(e);
                }
                // The first blocking pipe ends the loop. Later pipes never see the event, and it
                // is not stored.
                if (p.isFiltered(e)) {
                    if (application_id.equalsIgnoreCase("") && eventtype.equalsIgnoreCase("instru")) {
                        return false;
                    }
                    rptr.trackNamed("Event_Blocked_by_filter");
                    return false;
                }
            }

            // The staging-to-upload time is stored in whole seconds. For example, 12345678 ms
            // becomes "12345".
            e.putEventValue("csp_stagingtoupload", String.valueOf(System.currentTimeMillis() / 1000), true);

            EventStore eventStore = new EventStore(context);
            boolean success = eventStore.storeEvent(e);
            if (success) {
                return true;
            } else {
                return false;
            }

        } finally {
            // flush sits in finally so the reporter is flushed on every path after it is created,
            // including exceptions thrown by policy loading or the pipes.
            rptr.flush();
        }

    }

    /**
     * Gets the next entry due for uploading
     */
    @Override
    public final RetryEntry getPipeline() {
        // The upload queue decides which app and event type pair is due next. onRetry then
        // receives it as r.
        return uploadManager.getNextApp();
    }

    /**
     * Uploads the stored events of the entry's app and event type to the SD urls
     * and deletes the events that were posted.
     */
    @Override
    public final boolean onRetry(RetryEntry r) {
        // Uploads in rounds. Each round fetches the stored events for r.key (app id) and r.payload
        // (event type), groups them by source, builds payloads, posts each payload to the SD url
        // groups, and deletes the rows of posted payloads. Status fields are written to the
        // uploader's telemetry and persisted in SharedPreferences at the start and end of the
        // session.
        AnalyticsUploadTask uploader = this.eventUploader;
        uploader.lastError = uploader.lastError;
        uploader.telemetry = new UploadStatus(uploader.context);
        Result2<Boolean> uploadResult = new Result2<>();
        uploader.telemetry.setStatus("appId", r.key);
        uploader.telemetry.setStatus("eventType", r.payload);
        // Both the app id and the event type must be non-empty. Otherwise only a validation status
        // is recorded and nothing is uploaded.
        if (DataUtils.isNotEmpty(r.key) && DataUtils.isNotEmpty(r.payload)) {
            Tracer2.info(AnalyticsUploadTask.TAG,
                    String.format("starting upload for appid:%s eventtype:%s", r.key, r.payload));
            AnalyticsConfig config = uploader.config.getPolicy(r.key, r.payload);
            if (config == null) {
                uploader.telemetry.setStatus("policy_failure", "Analytics policy is null");
                Tracer2.error(AnalyticsUploadTask.TAG,
                        String.format("Failed to get policy for appid:%s eventtype:%s", r.key, r.payload));
            } else {
                // The url groups are chosen using the policy's includeList. With no groups,
                // nothing is fetched or deleted.
                HashMap<String, ArrayList<String>> sdUrls = uploader.fetchUrls(r, config.includeList);
                if (sdUrls != null && !sdUrls.isEmpty()) {
                    // Events are tracked by rawBody across rounds. That is what lets the loop
                    // detect a fetch that brought back nothing new.
                    HashSet<String> seenEventIds = new HashSet<>();
                    boolean keepUploading = true;
                    int fetchedEvents = 0;
                    int totalRequests = 0;
                    int successRequests = 0;
                    int deletedEvents = 0;
                    int filteredEvents = 0;
                    int emptyBatches = 0;
                    while (keepUploading) {
                        Tracer2.debug(AnalyticsUploadTask.TAG, "Inside while loop");
                        // Each round re-reads the database. The loop relies on the deletes from
                        // the previous round shrinking what this fetch returns.
                        ArrayList<AnalyticsEvent> events = AnalyticsUploadTask.createEventDatabase(uploader.context)
                                .getEventsForAppIdAndEventType(r.key, r.payload);
                        if (events == null || events.isEmpty()) {
                            if (fetchedEvents == 0) {
                                uploader.telemetry.setStatus("event_list_from_db", "Event list is empty");
                            }
                            Tracer2.debug(AnalyticsUploadTask.TAG,
                                    String.format("No events from db for appid:%s eventtype:%s", r.key, r.payload));
                            break;
                        }
                        // Stop once a fetch brings back only events that were seen before
                        ArrayList<String> eventIds = new ArrayList<>();
                        int newEvents = 0;
                        for (AnalyticsEvent event : events) {
                            // Example: round one fetches A and B, posts them and deletes them.
                            // Round two fetches C, which is new, so it continues. If a round
                            // fetches only A and B again, newEvents is 0 and the loop ends.
                            if (!seenEventIds.contains(event.rawBody)) {
                                newEvents++;
                                seenEventIds.add(event.rawBody);
                            }
                            eventIds.add(event.rawBody);
                        }
                        if (newEvents == 0) {
                            Tracer2.debug(AnalyticsUploadTask.TAG, "No new items are added. Exiting from the loop");
                            break;
                        }
                        // fetchedEvents counts every row fetched across rounds, including repeats.
                        // It is only used for telemetry.
                        fetchedEvents = events.size() + fetchedEvents;
                        Tracer2.debug(AnalyticsUploadTask.TAG,
                                String.format("Executing sql batch with events size:%d appid:%s eventtype:%s",
                                events.size(), r.key, r.payload));
                        uploader.telemetry.setStatus("event_list_from_db", String.valueOf(fetchedEvents));
                        HashMap<String, ArrayList<AnalyticsEvent>> eventsBySource = uploader.groupEventsBySource(events);
                        if (eventsBySource != null && !eventsBySource.isEmpty()) {
                            ArrayList<UploadPayload> batches = uploader.createPayloads(r, config, eventsBySource);
                            if (batches != null && !batches.isEmpty()) {
                                totalRequests += batches.size();
                                uploader.telemetry.setStatus("total_requests", String.valueOf(totalRequests));
                                UploadStatus status = uploader.telemetry;
                                // A session record is saved under the key appId_eventType before
                                // posting, with its end fields blanked. A session that never
                                // reaches the end update therefore shows no end time.
                                SharedPreferences.Editor editor = status.prefs.edit();
                                String statusKey = "" + r.key + "_" + r.payload;
                                try {
                                    status.status.put("session_start_id", status.sessionId);
                                    status.status.put("start_time", System.currentTimeMillis());
                                    status.status.put("session_end_id", "");
                                    status.status.put("end_time", "");
                                } catch (JSONException ex) {
                                    Tracer2.error("AnalyticsUploadStatus", ex.getMessage());
                                }
                                editor.putString(statusKey, status.status.toString()).commit();
                                ArrayList<String> uploadedIds = new ArrayList<>();
                                for (UploadPayload payload : batches) {
                                    boolean posted = false;
                                    // Each payload is sent to every url group. It counts as posted
                                    // if at least one group accepts it.
                                    for (Map.Entry<String, ArrayList<String>> entry : sdUrls.entrySet()) {
                                        if (uploader.postToUrls(entry.getKey(), entry.getValue(), payload)) {
                                            uploader.lastError = new ErrorDetails();
                                            posted = true;
                                        }
                                    }
                                    // The first payload that no group accepts stops any further
                                    // rounds. Payloads posted earlier in this round are still
                                    // deleted just below.
                                    if (!posted) {
                                        Tracer2.error(AnalyticsUploadTask.TAG,
                                                String.format("Failed to post events for appid:%s eventtype:%s", r.key,
                                                r.payload));
                                        keepUploading = false;
                                        break;
                                    }
                                    uploader.lastError = new ErrorDetails();
                                    uploadedIds.addAll(payload.rowIds);
                                    successRequests++;
                                }
                                // Only the row ids of posted payloads are deleted. Unposted events
                                // stay in the store for a later retry.
                                uploader.deleteEvents(uploadedIds);
                                deletedEvents += uploadedIds.size();
                                uploader.telemetry.setStatus("success_requests", String.valueOf(successRequests));
                                // After a round with batches, the loop goes straight to the next
                                // fetch.
                                continue;
                            }
                            // When no payload could be built, all fetched events are deleted so
                            // the next fetch does not return them again.
                            emptyBatches++;
                            uploader.telemetry.setStatus("zero_batch_size", String.valueOf(emptyBatches));
                            Tracer2.error(AnalyticsUploadTask.TAG,
                                    String.format("Failed to create batch for appid:%s eventtype:%s", r.key, r.payload));
                            uploader.deleteEvents(eventIds);
                        } else {
                            filteredEvents += eventsBySource.size();
                            uploader.telemetry.setStatus("events_set_filtered", String.valueOf(filteredEvents));
                            Tracer2.error(AnalyticsUploadTask.TAG,
                                    String.format("Failed to convert events to sourceidtoevents for appid:%s eventtype:%s",
                                    r.key, r.payload));
                        }
                    }
                    Tracer2.debug(AnalyticsUploadTask.TAG, "deletedEventsCount=" + deletedEvents);
                    uploader.telemetry.setStatus("upload_status", String.valueOf(totalRequests == successRequests));
                    uploader.telemetry.setStatus("delete_event_size", String.valueOf(deletedEvents));
                    // Example: with 3 batches where the second fails, totalRequests is 3 and
                    // successRequests is 1. success is false, while value is true because the
                    // first batch's rows were deleted.
                    uploadResult.value = deletedEvents > 0;
                    uploadResult.success = totalRequests == successRequests;
                    UploadStatus status = uploader.telemetry;
                    SharedPreferences.Editor editor = status.prefs.edit();
                    // The end fields are written into the same record under the same key that was
                    // saved before posting, which closes the session.
                    String statusKey = r.key + "_" + r.payload;
                    try {
                        status.status.put("session_end_id", status.sessionId);
                        status.status.put("end_time", System.currentTimeMillis());
                    } catch (JSONException ex) {
                        Tracer2.error("AnalyticsUploadStatus", ex.getMessage());
                    }
                    editor.putString(statusKey, status.status.toString()).commit();
                } else {
                    uploader.telemetry.setStatus("sd_failure", "SD Url list is empty");
                    Tracer2.error(AnalyticsUploadTask.TAG,
                            String.format("Failed to get sd urls for appid:%s eventtype:%s", r.key, r.payload));
                }
            }
        } else {
            uploader.telemetry.setStatus("validation_faiure",
                    "Invalid upload info details appid=" + r.key + ": event type = " + r.payload);
        }

        // Events were deleted, so record the upload time of this app and event type
        if (null != uploadResult.value && uploadResult.value) {
            AppUploadQueue queue = uploadManager;
            // The upload time is recorded only once the upload queue reports ready.
            // AppUploadQueue's static lock guards that update.
            if (queue.ready.get() && r != null && DataUtils.isNotEmpty(r.key) && DataUtils.isNotEmpty(r.payload)) {
                AppUploadQueue.lock.lock();
                try {
                    Tracer2.info(AppUploadQueue.TAG,
                            String.format("updating lastuploadtime for  appid:%s eventtype:%s", r.key, r.payload));
                    CompositeKey key = new CompositeKey();
                    key.first = r.key;
                    key.second = r.payload;
                    // The time is in whole seconds, matching the stagingtoupload stamp set in
                    // handleEvent.
                    queue.recordUploadTime(key, System.currentTimeMillis() / 1000L);
                } finally {
                    AppUploadQueue.lock.unlock();
                }
            }
        }

        // This captures the uploader's error after the whole session, so getError reflects the
        // most recent onRetry call.
        uploadError = eventUploader.lastError;
        return uploadResult.success;

    }

    /**
     * Returns the error of the last upload
     */
    @Override
    public final ErrorDetails getError() {
        return uploadError;
    }


    /**
     * For one app, drops its cached policy, refreshes its upload frequency, and reruns its staged
     * events through the semantics steps into the queue. Those events then pass through the pipes
     * again with the freshly loaded policy.
     */
    public final void onPolicyRefresh(String app) {

        // Ignore Policy HC refreshes if policyRefreshEnabled is set to False
        if (! policyRefreshEnabled) {
            return;
        }

        Tracer2.info(TAG, "PolicyRefresh handler for appID: " + app);

        // on policyrefresh: process any stale events through the new Policy.
        // - 1) clear the cached policy for this app
        // - 2) refresh the upload frequency tied to the app
        // - 3) query the event store
        // - 4) reprocess any events that belong to this app
        PolicyCache cache = policyCache;
        if (app != null && !app.isEmpty()) {
            // The cache lock is static, so removals here are serialized with any other holder of
            // PolicyCache.cacheLock. The next loadPolicy for this app misses the cache.
            PolicyCache.cacheLock.lock();
            try {
                if (cache.policies.containsKey(app)) {
                    cache.policies.remove(app);
                }
            } finally {
                PolicyCache.cacheLock.unlock();
            }
        }

        // needToWake is used only when staged events existed but none of them were requeued.
        boolean needToWake = uploadManager.refreshFrequency(app);
        EventStagingStore store = createEventStore(context);
        ArrayList<AnalyticsEvent> stagedEvents = store.getEventsForAppId(app);
        if (stagedEvents.isEmpty()) {
            Tracer2.error(TAG, "No action taken as there are no events for appid: " + app);
        } else {
            boolean newItemsInQueue = false;
            for (AnalyticsEvent evt : stagedEvents) {
                // Cut off Semantics Filter
                AnalyticsFilter filter = new SemanticsFilter();
                // A rejected event is not requeued, but the delete below still removes it from the
                // staging store, so it is dropped.
                if (filter.isFiltered(evt)) {
                    // Reject from queue
                    continue;
                }
                evt.enablePipe(filter.getPipe());

                // The transform runs only when it accepts the event. Both pipes are flagged
                // regardless, so handleEvent skips them later.
                filter = new SemanticsTransform();
                if (filter.accept(evt)) {
                    filter.process(evt);
                }
                evt.enablePipe(filter.getPipe());

                // add appends at the tail, behind any events already waiting for a drain.
                eventQueue.add(evt);
                newItemsInQueue = true;
            }

            // Every staged event for the app is deleted once the loop ends. Each one is then
            // either in the in-memory queue or dropped.
            createEventStore(context).deleteEventsForAppId(app);

            // A drain is scheduled only if events were requeued. During startup the started flag
            // blocks it, and the events wait for a later drain.
            if (newItemsInQueue) {
                scheduleDrain();
            } else if (needToWake) {
                CspTaskScheduler.getInstance(context).notifyScheduler(context);
            }


        }
    }

    /**
     * Filled by the startup runnable. handleEvent reads it only from drains, which cannot run
     * before started is set.
     */
    ArrayList<AnalyticsFilter> pipes = null;

    /**
     * Handles every event in the deque, including ones pushed while the drain is running. It then
     * passes the stored events to the upload queue in one call and notifies the scheduler when
     * queueEvents returns true.
     */
    Runnable queueDrainer = new Runnable() {
        @Override
        public void run() {

            ArrayList<AnalyticsEvent> filteredEvents = new ArrayList<>();
            while (eventQueue.size() > 0) {
                AnalyticsEvent e = eventQueue.pop();
                // Null events and events whose format is unknown are discarded without any store
                // write.
                if (null != e && e.format != EventFormat.unknown) {
                    Tracer2.info(TAG, "analyticsModel handling new event");

                    if (handleEvent(e)) {
                        filteredEvents.add(e);
                    }

                }
            }

            boolean notify = uploadManager.queueEvents(filteredEvents);
            if (notify) {
                CspTaskScheduler.getInstance(context).notifyScheduler(context);
            }

        }
    };

    /**
     * A new staging store object is created on every call.
     */
    public static EventStagingStore createEventStore(Context cxt) {
        return new EventStagingStore(cxt);
    }


    /**
     * Both flags must be true. A call made earlier leaves its events in the deque until a later
     * call succeeds.
     */
    private void scheduleDrain() {
        // Will allow draining if serviceEnabled is true & started is true
        if (serviceEnabled.get() && started.get()) {
            // A shut-down or missing executor silently skips the drain, and the queued events
            // remain in the deque.
            if (null != executor && ! executor.isShutdown()) {
                executor.submit(queueDrainer);
            }
        }
    }
}
