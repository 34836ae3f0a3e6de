/*
 * Represents one analytics event, either as parsed JSON maps (event fields plus nested
 * registration fields) or as a raw string. loadFromJson parses the JSON, pulls the "event_data"
 * entry out into its own map and lowercases a few identifier fields; toJsonObject rebuilds the
 * nested layout. getSize, getComponent and the put/get helpers read the same two maps, so a
 * maintainer changing the layout must keep parsing and serializing in step.
 */
package com.zenrivio.csp.internal.base.analytics;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenrivio.csp.internal.base.json.JsonExtractor;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.setup.DataUtils;

public class AnalyticsEvent {
    private static final String TAG = "a";
    public HashMap<String, String> eventData;
    public HashMap<String, String> registrationData;
    public String rawData;
    public String rawBody;
    public EventFormat format;
    public boolean compressed = false;
    /**
     * Records which pipes are switched on for this event; enablePipe only ever stores true, so an
     * absent key means the pipe was never enabled.
     */
    public HashMap<AnalyticsPipe, Boolean> pipeFlags;

    public AnalyticsEvent() {
        this(EventFormat.unknown, false);
    }

    public AnalyticsEvent(EventFormat format, boolean compressed) {
        this.format = format;
        this.compressed = compressed;
        this.pipeFlags = new HashMap<>();
    }

    public final void enablePipe(AnalyticsPipe pipe) {
        this.pipeFlags.put(pipe, true);
    }

    /**
     * For raw events this counts rawData characters, e.g. "abcd" gives 4; for every other format
     * it sums DataUtils.totalLength over both maps and ignores rawData.
     */
    public final long getSize() {
        long s = 0L;

        if (this.format == EventFormat.raw) {
            s = (this.rawData != null) ? this.rawData.length() : 0L;
        } else {
            s = DataUtils.totalLength(this.eventData) + DataUtils.totalLength(this.registrationData);
        }

        return s;
    }

    /**
     * Succeeds only if the JSON header parses and rawData is non-empty; rawData is stored even
     * when it is empty, but the result is then false.
     */
    public final boolean loadRaw(String eventJson, String rawData) {
        boolean status;

        if (loadFromJson(eventJson)) {
            this.rawData = rawData;
            status = DataUtils.isNotEmpty(rawData);
        } else {
            status = false;
        }

        return status;
    }

    /**
     * After a successful parse, applicationid, eventtype and sourceid are lowercased so later
     * comparisons ignore case, e.g. "MyApp" becomes "myapp"; keys holding null are left as they
     * are.
     */
    public final boolean loadFromJson(String payload) {
        boolean status = false;

        status = parseEventJson(payload);

        if (!status)
            return status;

        ArrayList<String> keys = new ArrayList<String>();

        keys.add("applicationid");
        keys.add("eventtype");
        keys.add("sourceid");

        for (String key : keys) {
            if (this.eventData.containsKey(key)) {
                String value = this.eventData.get(key);
                if (value != null)
                    this.eventData.put(key, value.toLowerCase());
            }
        }

        return status;
    }

    /**
     * The nested "event_data" string is removed from the event map and parsed as its own JSON into
     * registrationData, so it never appears twice. If it is absent, registrationData keeps any
     * earlier value. Any exception is logged and reported as false.
     */
    private boolean parseEventJson(String jsonStr) {
        boolean retval = false;
        JsonExtractor jsonx = new JsonExtractor();

        try {
            jsonx.load(jsonStr, false);
            this.eventData = jsonx.getHashMap("event", true, true);

            String eventRegistration = this.eventData.remove("event_data");
            if (eventRegistration != null) {
                jsonx.load(eventRegistration, false);
                this.registrationData = jsonx.getAllStrings();
            }

            retval = true;
        } catch (Exception e) {
            Tracer2.error(TAG, "Exception in loadFromJson :" + e.getMessage());
        }

        return retval;
    }

    /**
     * With wrap true the result is {"event": {...}}, otherwise just the inner object. Registration
     * data is nested under "event_data" and event fields are added at the same level. On a
     * JSONException the outer object built so far is returned.
     */
    public final JSONObject toJsonObject(boolean wrap) {
        JSONObject jobj = new JSONObject();

        try {
            JSONObject event = new JSONObject();

            if (this.registrationData != null) {
                JSONObject eventData = new JSONObject();
                for (String key : this.registrationData.keySet())
                    eventData.put(key, this.registrationData.get(key));

                event.put("event_data", eventData);
            }

            if (this.eventData != null) {
                for (String key : this.eventData.keySet()) {
                    event.put(key, this.eventData.get(key));
                }
            }

            jobj.put("event", event);

            if (wrap)
                return jobj;

            return jobj.getJSONObject("event");

        } catch (JSONException ex) {
            Tracer2.error(TAG, "Exception in toJSON " + ex.getMessage());
            return jobj;
        }
    }

    public final String toJsonString(boolean wrap) {
        return toJsonObject(wrap).toString();
    }

    public final String getEventValue(String key) {
        String value = null;
        if (this.eventData != null && this.eventData.containsKey(key) == true)
            value = this.eventData.get(key);
        return value;
    }

    /**
     * The event map's component wins; only JSON-format events fall back to the registration map.
     * An empty or missing value yields null, and a found value is lowercased.
     */
    public final String getComponent() {
        String value = getEventValue("component");

        if (value != null && !value.isEmpty()) {
            value = value.toLowerCase();
        } else if (this.format == EventFormat.json) {
            value = null;
            if (this.registrationData != null && this.registrationData.containsKey("component"))
                value = this.registrationData.get("component");

            if (value != null && !value.isEmpty())
                value = value.toLowerCase();
            else
                value = null;
        } else {
            value = null;
        }

        return value;
    }

    /**
     * An empty or null key is ignored; with returnOnExist an existing entry, even one holding
     * null, is kept unchanged.
     */
    public final void putEventValue(String key, String value, boolean returnOnExist) {

        if (key == null || key.isEmpty())
            return;

        if (returnOnExist == true && hasEventValue(key) == true)
            return;

        if (this.eventData == null)
            this.eventData = new HashMap<String, String>();

        this.eventData.put(key, value);
    }

    private boolean hasEventValue(String key) {
        boolean found = false;

        if (this.eventData != null && this.eventData.containsKey(key) == true)
            found = true;

        return found;
    }

    /**
     * Creates the registration map on first use and overwrites any existing value for the key.
     */
    public final void putRegistrationValue(String key, String value) {
        if (key == null || key.isEmpty()) 
            return;

        if(this.registrationData == null)
            this.registrationData = new HashMap<String, String>();

        this.registrationData.put(key, value);
    }
}
