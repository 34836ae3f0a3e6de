/*
 * A single process-wide dispatcher persists posted event packets through EventStore and relays
 * them to matching subscribers. There are two kinds of subscriber: in-process listeners held only
 * in memory, and registrations saved to the context table and mirrored in a map that is reloaded
 * when the instance is built. post caches a packet and queues dispatchTask on a one-thread
 * executor. Each run reads every cached packet, calls matching listeners, routes the packet to
 * each matching registration through CspManager, and deletes the rows it visited.
 */
package com.zenrivio.csp.internal.base.event;

import android.content.Context;

import com.zenrivio.csp.internal.base.CspManager;
import com.zenrivio.csp.internal.base.TelemetryReporter;
import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This is class responsible for event receiving and event dispatching.
 * Posted events are stored and then relayed to in process listeners and registered clients.
 */
public class DefaultEventDispatcher implements EventDispatcher {
    /**
     * Single shared instance; volatile so the double-checked locking in getInstance publishes a
     * fully built dispatcher to other threads.
     */
    private static volatile DefaultEventDispatcher instance = null;
    private static final String TAG = "b";
    /**
     * In-process listeners keyed by the caller's listenerId; adding under an existing id replaces
     * the earlier listener.
     */
    private ConcurrentHashMap<String,ListenerRegistration>listeners;
    /**
     * Mirror of persisted registrations keyed by EventStore.buildKey; dispatchTask iterates it on
     * the executor thread while register may add entries from other threads.
     */
    private ConcurrentHashMap<String,EventRegistration> registrations;
    private ExecutorService executor;
    private Context context;

    private DefaultEventDispatcher(Context context)
    {
        this.context = context;
        init();
    }

    private void init()
    {
        Tracer2.info(TAG,"Init event disptacher");
        // One worker thread runs queued dispatch tasks one after another, so two runs never read
        // and delete the same cached rows at the same time.
        executor = Executors.newFixedThreadPool(1);
        registrations = new ConcurrentHashMap<String,EventRegistration>();
        listeners = new ConcurrentHashMap<String,ListenerRegistration>();

        // load existing registrations from persistent storage to in memory map
        EventStore store = new EventStore(context);
        // Null when the database cannot be opened or the query fails, in which case the dispatcher
        // starts with no registrations.
        ArrayList<EventRegistration>savedRegistrations = store.getContexts();
        if(savedRegistrations != null) {
            for (EventRegistration r : savedRegistrations) {
                // Stored identities were lowercased by storeContext before writing, so these keys
                // match the ones register builds.
                String key = store.buildKey(r.identity);
                registrations.put(key,r);
            }
        }
    }

    /**
     * Only the context passed on the first call is used; later calls return the existing instance
     * and ignore their argument.
     */
    public static DefaultEventDispatcher getInstance(Context context)
    {
        if(instance == null)
        {
            synchronized (DefaultEventDispatcher.class){
                if(instance == null)
                    instance = new DefaultEventDispatcher(context);
            }
        }

        return instance;
    }

    /**
     * Register packet contextual data
     *
     * @param registration event identity and its contextual data
     * @return true if registered successfully
     */
    public final boolean register(EventRegistration registration) {
        boolean success = false;
        try {

            // A registration lacking its identity or its context is rejected. The passthrough
            // limit is on string length in chars, so 1024 passes and 1025 is rejected before
            // anything is persisted. A null passthruData throws here and is caught below, also
            // giving false.
            if(registration.context != null && registration.identity != null) {
                // check if context passthru data length is not excessive
                if (registration.context.passthruData.length() > 1024) {
                    Tracer2.error(TAG, String.format("maximum context data size is %d",Integer.valueOf(1024)));
                    return false;
                }

                EventStore store = new EventStore(context);
                // storeContext validates and lowercases the identity in place before writing; the
                // map is updated only after the write succeeds, so a rejected registration leaves
                // no in-memory entry.
                if(!store.storeContext(registration)){
                    Tracer2.error(TAG,String.format("Failed to register for ppappid=%s eventid=%s category=%s eventappid=%s",registration.identity.appId,registration.identity.eventId,registration.identity.category,registration.identity.eventAppId));
                    return false;
                }

                Tracer2.info(TAG,String.format("register successfull for ppappid=%s eventid=%s category=%s eventappid=%s",registration.identity.appId,registration.identity.eventId,registration.identity.category,registration.identity.eventAppId));

                // build registration map once the registration is successfull
                String key = store.buildKey(registration.identity);
                // The identity is already lowercased here, so appId App, eventId Ev, category Cat,
                // eventAppId X gives key app_ev_cat_x; registering the same identity again
                // overwrites the entry.
                registrations.put(key, registration);
                success = true;

            }else
            {
                Tracer2.error(TAG,"Invalid input to register");
            }
        }
        catch (Exception e)
        {
            Tracer2.error(TAG,"Exception in register " + e.getMessage());
        }

        return success;
    }

    /**
     * register a listener
     * @return true if success false otherwise
     */
    @Override
    public final boolean addListener(ListenerRegistration registration,String listenerId)
    {
        // check validity of the input
        EventStore store = new EventStore(context);
        // Only the identity is validated: all four fields must be non-empty, while the listener
        // and context are not checked.
        if(registration.identity == null || !store.isValidIdentity(registration.identity)){
            Tracer2.error(TAG,"event identity invalid");
            return false;
        }

        listeners.put(listenerId,registration);
        return true;
    }

    /**
     * Task to dispatch a packet either to in process listener or to external client
     */
    Runnable dispatchTask = new Runnable() {
        @Override
        public void run() {

            try {
                // Each run drains the whole event cache rather than a single packet, so one run
                // can deliver packets from several earlier post calls, and a later run may find
                // nothing left.
                EventStore store = new EventStore(context);
                HashMap<String, EventPacket> packets = store.getCachedEvents();
                if (packets == null || packets.size() == 0) {
                    Tracer2.info(TAG, "No pending events");
                    return;
                }

                ArrayList<String> rowIds = new ArrayList<String>();
                try {
                for (String rowid : packets.keySet()) {
                    // get packet
                    EventPacket packet = packets.get(rowid);
                    // The id is recorded before the packet is processed, so a packet whose
                    // delivery throws is still deleted, while packets not yet reached stay cached
                    // for the next run.
                    rowIds.add(rowid);
                    if (packet != null && packet.identity != null) {

                        Tracer2.info(TAG, String.format("processing packet : eventid:%s category:%s appid:%s data:%s", packet.identity.eventId, packet.identity.category, packet.identity.eventAppId, packet.data));
                        // notify in process listeners if any
                        for (String id : listeners.keySet()) {
                            ListenerRegistration r = listeners.get(id);
                            if (r != null) {
                                EventStore eventStore = new EventStore(context);
                               // matches lowercases both identities in place, so the stored
                               // listener identity and the packet are changed as a side effect.
                               boolean matched =  eventStore.matches(r.identity, packet.identity);
                                if (matched) {
                                    Tracer2.info(TAG,"match detected");
                                    // The boolean returned by onEvent is ignored; an exception
                                    // from a listener ends this run's loop and is logged by the
                                    // outer catch.
                                    r.listener.onEvent(packet);
                                }else {
                                    Tracer2.info(TAG,"match failed");
                                }
                            }
                        }

                        // forward to external registrations
                        TelemetryReporter reporter = new TelemetryReporter();
                        try {
                            for (String id : registrations.keySet()) {
                                EventRegistration r = registrations.get(id);
                                if (r != null) {
                                    EventStore eventStore = new EventStore(context);
                                    boolean matched = eventStore.matches(r.identity, packet.identity);
                                    if (matched) {
                                        reporter.setAppInfo(packet.identity.eventAppId, "core", "eventdispatcher", "CspEventDispatcher.forwardtoExternalListeners");
                                        Tracer2.info(TAG, "match detected");
                                        CspManager.getInstance(context);
                                        // Each matching registration gets its own routeToClient
                                        // call with its stored context data, so one packet can
                                        // reach several clients; a false result is only logged.
                                        if (CspManager.routeToClient(packet, r.context) == true) {
                                            reporter.trackNamed("Dispatched Event. Id:" + packet.identity.eventId + "Category:" + packet.identity.category);
                                        } else {
                                            Tracer2.error(TAG, "Processing failed");
                                        }
                                    } else {
                                        Tracer2.info(TAG, "match failed");
                                    }
                                }
                            }
                        } finally {
                            reporter.flush();
                        }
                    }
                }

                } finally {
                    // delete all rows queued so far, even if a listener or routing throws
                    store.deleteEvents(rowIds);
                }
            }
            catch (Exception e)
            {
                Tracer2.error(TAG,"Exception in processing events" + e.getMessage());
            }
        }
    };
    /**
     * post a packet to dispatcher
     * @param packet  packet details of the post including the meta data, if any
     * @return true if the posting is successful else false
     */
    @Override
    public final boolean post(EventPacket packet) {
        try {
            EventStore store = new EventStore(context);
            // storeEvent runs first, so if the executor is missing or shut down the packet is
            // already cached yet post still returns false.
            if(!store.storeEvent(packet) || executor == null || executor.isShutdown()){
                String ppappid="";
                String eventId="";
                String category="";
                String eventappid="";
                if (packet.identity != null) {
                    eventId = packet.identity.eventId;
                    category = packet.identity.category;
                    eventappid = packet.identity.eventAppId;
                    ppappid = packet.identity.appId;
                    Tracer2.error(TAG,String.format("Post even failed ppappid=%s eventid=%s category=%s eventappid=%s", ppappid, eventId, category, eventappid));
                } else {
                    Tracer2.error(TAG, "Post even failed invalid packet");
                }
                return false;
            }

            // identity is non-null here because storeEvent accepts only packets with one. The task
            // queued next is submitted after the row is committed, so its run finds this packet
            // unless an earlier queued run has already delivered and deleted it.
            Tracer2.info(TAG,String.format("Post even successfull ppappid=%s eventid=%s category=%s eventappid=%s",packet.identity.appId,packet.identity.eventId,packet.identity.category,packet.identity.eventAppId));
            // dispatch the packet after success storage
            executor.execute(dispatchTask);

            return true;
        }catch (Exception e)
        {
            Tracer2.error(TAG,"Exception in Post " + e.getMessage());
        }

        return false;
    }
}
