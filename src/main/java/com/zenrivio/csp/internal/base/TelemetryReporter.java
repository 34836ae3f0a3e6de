package com.zenrivio.csp.internal.base;

import android.content.Context;

import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.telemetry.AggregationRequest;
import com.zenrivio.csp.internal.base.telemetry.EventBatch;
import com.zenrivio.csp.internal.base.telemetry.EventQueue;
import com.zenrivio.csp.internal.base.telemetry.EventReporter;
import com.zenrivio.csp.internal.base.telemetry.Origin;
import com.zenrivio.csp.internal.base.telemetry.TelemetryEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is a wrapper for EventReporter and performs similar fxns.
 * An instance of EventBatch is created for this specific Reporter and
 * can be enabled/disabled by CSP Manager.
 * 
 */
public class TelemetryReporter {
	public boolean enabled = true;
	long startTime;
    EventBatch eventData;
    private static final String TAG = "h";

    /**
     * Constructor for TelemetryReporter. Creates the event batch when CSP Manager has telemetry enabled.
     */
    public TelemetryReporter()
    {
        // Assignment, not comparison: enabled takes the manager's state, and when false no batch
        // is created, so every method guarded by enabled returns early.
        if (enabled = CspManager.isEnabled())
        {
        	eventData = new EventBatch();
            eventData.origin = new Origin();
            eventData.header = new TelemetryEvent();
            startTime = System.currentTimeMillis();
        }
    }
    
    /**
     * Reports each tracked event of this batch through EventReporter
     * @param _appContext Application context
     */
    public final void sendEvents(Context _appContext)
    {
    	// Guarded by enabled; eventData is null when the reporter was built disabled.
    	if (enabled == false) return;
    	if (eventData.events != null)
    	{
	    	for (AggregationRequest event: eventData.events) {  
	    		new EventReporter(_appContext); 
	    		EventReporter.reportEvent(eventData.origin, event);
	        }

    	}
    }

    /**
     * Send the event for consumption to the eventManager. The internal state would need to be re-populated for a future send.
     */
    public final void flush()
    {
        if (enabled == false) return;
        if (eventData.header != null && eventData.header.name != null && !eventData.header.name.isEmpty())
        {
        	// Elapsed milliseconds since construction: built at 100000 and flushed at 103000 gives
        	// 3000.
        	eventData.header.timeTakenMs = System.currentTimeMillis() - startTime;
        	eventData.header.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        }
        
        // A batch is submitted only if it has events or a named header; an empty reporter sends
        // nothing.
        if (eventData.header != null && ((eventData.events != null && !eventData.events.isEmpty()) || (eventData.header.name != null && !eventData.header.name.isEmpty())))
        {
	        EventQueue cspEventManager = CspManager.getConfig();
	        if (cspEventManager != null)
	        {
	        	// The same batch object is queued; calls made after flush change what the queue
	        	// later reads.
	        	cspEventManager.submit(eventData);
	        }
        }
    }

    /**
     * Sets application information that identifies the event generating object.
     * @param appId ID of the application
     * @param moduleId ID of the module within the application
     * @param subModuleId ID of the sub-module
     * @param instanceId Application specific ID that identifies the specific application instance
     */
    public final void setAppInfo (String appId, String moduleId, String subModuleId, String instanceId)
    {
        if (enabled == false) return;
    	eventData.origin.appId = appId;
    	eventData.origin.module = moduleId;
    	eventData.origin.component = subModuleId;
    	eventData.origin.location = instanceId;
    }

    /**
     * Records a label describing the potential UI element identifiers that triggered this event
     * @param location Identifier of the UI element on which this event took place
     * @param mAmplitude Value stored as the size of this event
     */
    public final void setLocation(String location, long mAmplitude)
    {
    	if (enabled == false) return;
    	eventData.header.name = location;
    	eventData.header.sizeInBytes = mAmplitude;
    }
    
    /**
     * A flag to indicate if this specific event was a particular success or failure
     * Note: this expected to be invoked once for the parent event scope. 
     * @param flag Can be true or false depending on the context of the containing scenario
     */
    public final void setFlag(boolean flag)
    {
    	if (enabled == false) return;
        if (eventData.header != null && eventData.header.name != null && !eventData.header.name.isEmpty())
            eventData.header.success = flag;
    }

    private void addEvent(String type, String name, HashMap<String, String> map)
    {
    	if (enabled == false) return;
    	// Null or empty type or name drops the event silently.
    	if (type != null && !type.isEmpty() && name != null && !name.isEmpty())
    	{
    		AggregationRequest event = new AggregationRequest();
    		event.type = type;
	        event.name = name;
	        event.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
	        Tracer2.info(TAG, "TELEMETRY Event: Location: " + eventData.origin.location +" type:"+ event.type + " name:"+event.name + " component:"+eventData.origin.component + " module:"+eventData.origin.module);
	        if (map != null)
	        {
	            for (Map.Entry<String, String> element : map.entrySet()) {
	                String key = element.getKey();
	                String value = element.getValue();
	                // The attribute map is created lazily, so an empty map leaves attributes null.
	                if (event.attributes == null) event.attributes = new HashMap<String, String>();
	                event.attributes.put(key, value);
	            }
	        }
	
	        // Add to eventBatch
	        if (eventData.events == null) eventData.events = new ArrayList<AggregationRequest>();
	        eventData.events.add(event);
    	}
    }
    
    /**
     * Track any trackable entity 
     * @param type Type of trackable entity (e.g. class or function name, success or failure code, memory usage, etc.)
     * @param name Name of trackable entity
     * @param map Any related key=value pair that are tracked
     */
    public final void trackEvent(String type, String name, HashMap<String, String> map)
    {
    	addEvent(type, name, map);
    }
    
    /**
     * Track a trackable boolean entity, e.g. success / failure
     * @param flag Value of boolean entity
     */
    public final void trackBinary(String name, boolean flag)
    {
    	HashMap<String, String> map = new HashMap<String, String>();
    	if (flag)
    	{
    		map.put("is_success", "1");
    	}
    	else
    	{
    		map.put("is_success", "0");
    	}
    	
    	trackEvent("binary", name, map);
    }
    
    /**
     * Track a named event, e.g. event tracked for just counting purpose
     * @param name Name of the event
     */
    public final void trackNamed (String name)
    {
    	HashMap<String, String> map = new HashMap<String, String>();
    	// An empty map is passed, so named events carry no attributes.
    	trackEvent("named", name, map);
    }
    
    /**
     * Track the error event
     * @param description More details on the error
     * @param map Any extra attributes that describe this error
     */
    public final void trackError (String description, HashMap<String, String> map)
    {
    	addEvent("error", description, map);
    }
    
    /**
     * Track application log
     * @param description More details on the log
     * @param map Any extra attributes that describe this log
     */
    public final void trackLog (String description, HashMap<String, String> map)
    {
    	addEvent("log", description, map);
    }

}
