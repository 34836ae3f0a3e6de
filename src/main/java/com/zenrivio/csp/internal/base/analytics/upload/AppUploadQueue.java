/*
 * Keeps the schedule of (app id, event type) pairs that have stored analytics events. loadApps
 * rebuilds the list from the event store, queueEvents adds pairs seen in new events, and
 * refreshFrequency updates per-pair delays from the policy cache. getNextApp returns the head of
 * the list after a lazy sort by RetryEntry.TIME_ORDER. The list, the queuedKeys set and
 * sortPending are shared between these methods. getNextApp, queueEvents and refreshFrequency take
 * the static lock and do nothing until ready becomes true, while loadApps does neither.
 */
package com.zenrivio.csp.internal.base.analytics.upload;

import android.content.Context;

import androidx.core.util.Pair;

import com.zenrivio.csp.internal.base.analytics.AnalyticsConfig;
import com.zenrivio.csp.internal.base.analytics.AnalyticsEvent;
import com.zenrivio.csp.internal.base.analytics.CompositeKey;
import com.zenrivio.csp.internal.base.analytics.PolicyCache;
import com.zenrivio.csp.internal.base.analytics.RetryEntry;
import com.zenrivio.csp.internal.base.analytics.storage.EventStore;
import com.zenrivio.csp.internal.base.analytics.storage.UploadInfoStore;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Manages the upload queue of app id / event type pairs for analytics events.
 */
public class AppUploadQueue
{
    //Variables
    public static final String TAG  = "a";


    /**
     * Static and fair, so all instances serialize on one lock and waiting threads acquire it in
     * arrival order.
     */
    public static ReentrantLock lock = new ReentrantLock(true);

    /**
     * Starts false and no method here sets it, so the three guarded methods return null or false
     * until some other caller sets it.
     */
    public AtomicBoolean ready = new AtomicBoolean(false);

    public Context context;
    PolicyCache config;
    /**
     * Last upload time in seconds for each pair, filled by recordUploadTime; loadApps reads only
     * this in-memory map, not UploadInfoStore.
     */
    public HashMap<CompositeKey,Long> lastUploadTimes;
    List<RetryEntry> queue;
    /**
     * Used as a set of pairs already in the queue; lookups depend on CompositeKey's equals and
     * hashCode.
     */
    HashMap<CompositeKey,Boolean> queuedKeys;
    /**
     * Set whenever the queue or a delay changes; getNextApp sorts once and then clears it.
     */
    AtomicBoolean sortPending = new AtomicBoolean(false);

    /**
     * Constructor - initializes all variable
     */
    public AppUploadQueue(Context ctx, PolicyCache config)
    {
        this.context = ctx;
        this.config = config;
        this.queue = new ArrayList<RetryEntry>();
        this.lastUploadTimes = new HashMap<CompositeKey, Long>();
        this.queuedKeys = new HashMap<CompositeKey, Boolean>();
    }

    /**
     * Replaces the queue with one entry for each distinct pair from the event store, then sets
     * each entry's timestamp and delay. It runs without taking the lock.
     */
    public final void loadApps(){
        Tracer2.info(TAG,"populating apps from db");
        queue.clear();
        queuedKeys.clear();
        ArrayList<RetryEntry> loaded = new ArrayList<RetryEntry>();

        EventStore db = new EventStore(this.context);
        ArrayList<Pair<String,String>> result = db.getUniqueAppIdsAndEventTypes();
        if(result != null){
            for(Pair<String,String> entry : result) {
                RetryEntry retry = new RetryEntry();
                retry.key = entry.first;
                retry.payload = entry.second;
                retry.timestamp = 0;
                retry.delaySeconds = 0;

                loaded.add(retry);
            }
        }

        queue = loaded;
        for(RetryEntry temp : queue){
            CompositeKey key = new CompositeKey();
            key.first = temp.key;
            key.second = temp.payload;
            queuedKeys.put(key,true);

            long frequencyadjustedTime = 0;
            // A remembered time is kept unless it is more than five days (432000 seconds) ahead of
            // now, in which case it is clamped to now. For example, with now at 1000000 a stored
            // 1500000 exceeds 1432000, so the entry gets 1000000. Pairs never uploaded start at
            // now.
            if(lastUploadTimes.containsKey(key)){
                frequencyadjustedTime = lastUploadTimes.get(key);
                if (frequencyadjustedTime > (System.currentTimeMillis()/1000) + (5*24*3600)){
                    frequencyadjustedTime = System.currentTimeMillis()/1000;
                }
            }
            else{
                frequencyadjustedTime = System.currentTimeMillis()/1000;
            }
            temp.timestamp = frequencyadjustedTime;
            // delaySeconds comes from the policy's count; with no policy it stays 0.
            AnalyticsConfig config = this.config.getPolicy(temp.key,temp.payload);
            if(config != null) {
                temp.delaySeconds = config.count;
            }
        }
        sortPending.set(true);
    }

    /**
     * Records the time both in memory and through UploadInfoStore.
     */
    public final void recordUploadTime(CompositeKey key,long time)
    {
        lastUploadTimes.put(key,time);
        UploadInfoStore p =  new UploadInfoStore(context);
        p.storeUploadInfo(key.first,key.second,time);
    }

    /*
        Returns next app to be processed
         */
    public final RetryEntry getNextApp()
    {
        // Checked before locking, so a queue that is not ready returns at once.
        if(!ready.get())
            return null;

        lock.lock();

        RetryEntry result = null;
        try {

            if (queue.isEmpty()) {
                Tracer2.info(TAG, "no apps in queue for report event");
                return null;
            }

            // The sort happens only when something has changed since the last sort.
            if (sortPending.get()) {
                sortPending.set(false);

                Tracer2.info(TAG, "sorting apps-eventtype in queue count:" + queue.size());
                //sort the queue
                Collections.sort(queue, RetryEntry.TIME_ORDER);
            }

            // The head is returned without being removed, so repeated calls return the same entry
            // until a re-sort or loadApps changes the order. The returned entry is the live object
            // held in the queue.
            result = queue.get(0);
            Tracer2.info(TAG, String.format("next app to run is appid:%s eventtype:%s frequency:%d lastruntime:%d", result.key, result.payload, result.delaySeconds, result.timestamp));
        }
        finally {
            lock.unlock();
        }
        return result;
    }

    /**
     * Adds a queue entry for each pair not yet queued and returns true only when at least one
     * newly added pair came from a non-compressed event. events must be non-null; an empty list or
     * a queue that is not ready returns false.
     */
    public final boolean queueEvents(ArrayList<AnalyticsEvent> events){
        boolean startDispatcher = false;
        if(!ready.get())
            return false;

        if(events.isEmpty())
            return false;


        lock.lock();
        try {
            for (AnalyticsEvent rec : events) {
                CompositeKey temp = new CompositeKey();
                temp.first = rec.getEventValue("applicationid");
                temp.second = rec.getEventValue("eventtype");
                // Pairs already queued, including repeats within the same batch, are skipped
                // entirely, so they never make the result true.
                if (!queuedKeys.containsKey(temp)) {

                    RetryEntry entry = new RetryEntry();
                    entry.key = temp.first;
                    entry.payload = temp.second;

                    entry.timestamp = System.currentTimeMillis() / 1000;;

                    Tracer2.info(TAG, String.format("Overwriting last upload time for appid:%s eventtype:%s to current time:%s ", entry.key, entry.payload, String.valueOf(entry.timestamp)));

                    // A newly queued pair gets the current time as its last upload time, stored in
                    // memory and persisted.
                    recordUploadTime(temp, entry.timestamp);

                    AnalyticsConfig config = this.config.getPolicy(entry.key, entry.payload);
                    if (config != null) {
                        entry.delaySeconds = config.count;
                    }
                    Tracer2.info(TAG, String.format("adding appid:%s eventtype:%s freq:%d to queue", temp.first, temp.second, entry.delaySeconds));

                    queue.add(entry);
                    queuedKeys.put(temp, true);
                    sortPending.set(true);

                    if (!rec.compressed) {
                        startDispatcher = true;//if there is a single non-compressed then we should start dispatcher
                    }
                }
            }
            Tracer2.info(TAG, "shouldwakeup scheduler is" + String.valueOf(startDispatcher));

        }
        finally {
            lock.unlock();
        }
        return startDispatcher;
    }

    /**
     * Updates delaySeconds for every queued entry whose key matches appId, ignoring case, taking
     * count from the policy for that entry's event type. Returns true if any delay changed.
     */
    public final boolean refreshFrequency(String appId){
        if(!ready.get())
            return false;

        // An appId rejected by CoreInitializer.isValidToken leaves the queue untouched.
        if(!CoreInitializer.isValidToken(appId))
            return false;

        lock.lock();
            boolean startDispatcher = false;
            try {
                for (RetryEntry entry : queue) {
                    if(entry.key.equalsIgnoreCase(appId)){
                        AnalyticsConfig config = this.config.getPolicy(appId,entry.payload);
                        // Entries with no policy, or whose count is unchanged, are left as they
                        // are.
                        if (config != null && config.count != entry.delaySeconds) {
                            Tracer2.info(TAG,String.format("updating frequency for appid:%s eventtype:%s frequency:%d",appId,entry.payload,config.count));
                            entry.delaySeconds = config.count;
                            startDispatcher = true;
                        }
                    }
                }
                if(startDispatcher){
                    sortPending.set(true);
                }
                Tracer2.info(TAG, "shouldwakeup scheduler is " + String.valueOf(startDispatcher));
            }
            finally {
                lock.unlock();
            }
        return startDispatcher;
    }


    /**
     * Factory for an UploadInfoStore; recordUploadTime constructs its own store instead.
     */
    public static UploadInfoStore createUploadTimeStore(Context con){
        return new UploadInfoStore(con);
    }
}
