/*
 * Queues telemetry event batches and processes them on a single worker thread, using a cached
 * policy to decide per component whether to drop, fully report or aggregate each event. The
 * constructor builds the store and the PolicyListener. When the listener is not yet enabled, it
 * reloads the policy and registers the listener with the dispatcher for policyrefresh events,
 * keeping the registration result in the listener's enabled flag. submit pushes a batch and
 * schedules queueProcessor. isReady uploads stored aggregates and isBusy flushes memory items to
 * the database, both by delegating to TelemetryStore.
 */
package com.zenrivio.csp.internal.base;

import android.content.Context;

import com.zenrivio.csp.internal.base.event.EventContextData;
import com.zenrivio.csp.internal.base.event.EventIdentity;
import com.zenrivio.csp.internal.base.event.EventDispatcher;
import com.zenrivio.csp.internal.base.event.ListenerRegistration;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.telemetry.AggregationRequest;
import com.zenrivio.csp.internal.base.telemetry.EventBatch;
import com.zenrivio.csp.internal.base.telemetry.EventQueue;
import com.zenrivio.csp.internal.base.telemetry.Origin;
import com.zenrivio.csp.internal.base.telemetry.PolicyListener;
import com.zenrivio.csp.internal.base.telemetry.TelemetryEvent;
import com.zenrivio.csp.internal.base.telemetry.TelemetryStore;
import com.zenrivio.csp.internal.constants.Result2;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class TelemetryManager implements EventQueue {
	private Context context;												//Application context
	private EventDispatcher config;											//pointer to dispatcher configuration
	/**
	 * Touched only inside synchronized(eventQueue), since ArrayDeque has no locking of its own.
	 * push and poll both work at the head, so the newest batch is taken first.
	 */
	private Deque<EventBatch> eventQueue;									//free flowing queue
	private PolicyListener dispatcher;										//aggregation dispatcher
	private TelemetryStore store;											//aggregation store
	/**
	 * A single thread, so queued runs of queueProcessor execute one after another and never
	 * overlap.
	 */
	private ExecutorService executor;										//executor for queue processor
	private AtomicBoolean initialized = new AtomicBoolean(false);			//initialization state of aggregator
	private static final String TAG = "g";
		
	public TelemetryManager (Context ctx, EventDispatcher eventConfig)
	{
		context = ctx;
		config = eventConfig;
		eventQueue = new ArrayDeque<EventBatch>();
		executor = Executors.newFixedThreadPool(1);
		initialized.compareAndSet(false , true);
		//aggregation initialization
		store = new TelemetryStore(ctx);
		TelemetryStore.initAggregation();
		dispatcher = new PolicyListener(ctx, store);
		//load the aggregation policy and register for policy refresh events
		if (!dispatcher.enabled)
		{
			// The dispatcher is stored on the listener before registration is tried, even when it
			// is null.
			dispatcher.eventSink = eventConfig;
			dispatcher.policy.reloadPolicy();
			if (eventConfig != null)
			{
				Tracer2.info(PolicyListener.TAG, "trying to register with eventdispatcher for policy refresh");
				ListenerRegistration registration = new ListenerRegistration();
				registration.listener = dispatcher;
				EventContextData channel = new EventContextData();
				channel.registrationData = "telemetry.csppolicy";
				registration.context = channel;
				EventIdentity descriptor = new EventIdentity();
				descriptor.appId = "YOUR_CSP_APP_ID";
				descriptor.eventAppId = "YOUR_CSP_APP_ID";
				descriptor.eventId = "policyrefresh";
				descriptor.category = "core";
				registration.identity = descriptor;
				// A new random id is made on each construction and passed to addListener. The
				// boolean it returns becomes the listener's enabled flag, which gates all event
				// handling in queueProcessor.
				dispatcher.policyId = UUID.randomUUID().toString();
				dispatcher.enabled = eventConfig.addListener(registration, dispatcher.policyId);
			}
			else
			{
				Tracer2.error(PolicyListener.TAG, "Dispatch object is empty");
			}
			if (!dispatcher.enabled)
			{
				Tracer2.error(PolicyListener.TAG, "load failure");
			}
		}
	}
	
	/**
	* Encodes the given events and appends to queue for upload
	* @param batch
	* @return boolean
	*/	
	@Override
	public final boolean submit(EventBatch batch)
	{
		// Nothing in this class clears the flag after the constructor sets it, so this rejects a
		// batch only if the flag was never set.
		if (!initialized.get()) {
			return false;
		}

		synchronized (eventQueue)
		{
			eventQueue.push(batch);
		}
		
		if (executor != null && !executor.isShutdown())
		{
			// Each submit schedules another run. A run drains the whole queue, so later runs may
			// find it empty and return at once.
			executor.submit(queueProcessor);
		}
		
		return true;
	}
	
	/**
	* Upload aggregation events
	* @return boolean
	*/		
	@Override
	public final boolean isReady()
	{
		Tracer2.info(TAG, "uploadinng telemtry store events");
		return store.uploadEvents();
	}
	
	/**
	* Write memory data to disk and purge the data from db
	* @return boolean
	*/	
	@Override
	public final boolean isBusy()
	{
		Tracer2.info(TAG, "Syncing memory items to DB");
		return store.flushToDatabase();
	}
	
	private EventBatch nextBatch()
	{
		synchronized (eventQueue)
		{
			return eventQueue.poll();
		}
	}
	
	Runnable queueProcessor = new Runnable() 
    {
        @Override
        public void run() 
        {
        	EventBatch b;
        	while ((b = nextBatch()) != null) 
	    	{
        		if (b != null)
        		{
        			Origin origin = b.origin;
        			TelemetryEvent header = b.header;
        			// The header is recorded only when the listener is enabled and aggregation is
        			// on. If it is skipped, the batch's events are still examined.
        			if (dispatcher.enabled && origin != null && header != null)
        			{
        				if (!dispatcher.policy.aggregationEnabled.get())
        				{
        					Tracer2.info(PolicyListener.TAG, "FCAggregation is disabled.So dropping fc event.");
        				}
        				else if (dispatcher.store != null)
        				{
        					dispatcher.store.recordEvent(origin, header);
        				}
        			}
        			if (b.events == null)
        			{
        				continue;
        			}
        			for (AggregationRequest event : b.events)
        			{
        				if (!dispatcher.enabled || origin == null || event == null)
        				{
        					continue;
        				}
        				PolicyListener.CachedPolicy policy = dispatcher.policy;
        				// reporting mode of the component: 0 disabled, 1 full reporting, 2 aggregation
        				Integer mode = null;
        				// The component's own entry is tried first, then the default entry. With
        				// no match, mode stays null and the event is skipped.
        				if (policy.componentFlags != null)
        				{
        					if (policy.componentFlags.containsKey(origin.component))
        					{
        						mode = policy.componentFlags.get(origin.component);
        					}
        					else if (policy.componentFlags.containsKey("default"))
        					{
        						mode = policy.componentFlags.get("default");
        					}
        				}
        				if (mode == null)
        				{
        					continue;
        				}
        				int modeValue = mode;
        				// Mode values other than 0, 1 and 2 match no branch, so the event is
        				// dropped without a log line.
        				if (modeValue == 0)
        				{
        					Tracer2.info(PolicyListener.TAG, "Events disabled for component:" + origin.component);
        				}
        				else if (modeValue == 1)
        				{
        					Tracer2.info(PolicyListener.TAG, "Full reporting for component:" + origin.component);
        					dispatcher.reportFull(origin, event);
        				}
        				else if (modeValue == 2)
        				{
        					if (dispatcher.store == null)
        					{
        						Tracer2.error(PolicyListener.TAG, "Aggregation model is empty.So dropping");
        						continue;
        					}
        					Tracer2.info(PolicyListener.TAG, "doing aggregation for component:" + origin.component);
        					// On success the result holds the running count for this event. A
        					// failed result drops the event without any full report.
        					Result2<Long> result = dispatcher.store.recordAggregate(origin, event);
        					if (result.success)
        					{
        						long count = result.value;
        						Integer threshold = null;
        						if (policy.eventThresholds != null)
        						{
        							if (policy.eventThresholds.containsKey(event.type))
        							{
        								threshold = policy.eventThresholds.get(event.type);
        							}
        							else if (policy.eventThresholds.containsKey("default"))
        							{
        								threshold = policy.eventThresholds.get("default");
        							}
        						}
        						// Full reporting continues while the count is at or below the
        						// threshold for the event type or the default. With a threshold of
        						// 5, counts 1 to 5 are reported and the sixth onward is only
        						// aggregated. No threshold means no full report.
        						if (threshold != null && count <= threshold.intValue())
        						{
        							dispatcher.reportFull(origin, event);
        						}
        						else
        						{
        							Tracer2.info(PolicyListener.TAG, "Threshold crossed" + count + ".So no full reporting for event" + event.name);
        						}
        					}
        				}
        			}
        		}
	        }
        }
    };
}
