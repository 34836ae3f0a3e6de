/*
 * Normalizes each event into a fixed schema: it shortens the instrumentation event type, stamps
 * locale, platform and version values, then trims the event's data map to a fixed list of known
 * keys. For JSON events it also rebuilds the registration map, lowercasing listed keys, and keeps
 * only the keys allowed for that event type. accept never rejects, context and config are ignored,
 * and isFiltered never drops an event, so the class holds no state and only process does work.
 */
package com.zenrivio.csp.internal.base.analytics.transform;

import android.content.Context;

import com.zenrivio.csp.internal.base.analytics.AnalyticsConfig;
import com.zenrivio.csp.internal.base.analytics.AnalyticsEvent;
import com.zenrivio.csp.internal.base.analytics.AnalyticsFilter;
import com.zenrivio.csp.internal.base.analytics.AnalyticsPipe;
import com.zenrivio.csp.internal.base.analytics.EventFormat;
import com.zenrivio.csp.internal.base.setup.DeviceUtils2;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class SemanticsTransform implements AnalyticsFilter {

    private static final String logTag = "";

    @Override
    public final void init(Context context) {

    }

    @Override
    public final void setConfig(AnalyticsConfig config) {

    }

    /**
     * Every event, null included, is accepted; process does its own null and event-type checks.
     */
    @Override
    public final boolean accept(AnalyticsEvent event) {
        return true;
    }

    @Override
    public final void process(AnalyticsEvent event) {
        if(event == null) return;

        // eType keeps the value read here, so after an 'instrumentation' type is rewritten to
        // 'instru' below, the registration-field lookup still sees the original spelling, which
        // the instrumentation branch of getFieldsForEventType accepts either way.
        String eType = event.getEventValue("eventtype");
        // Events with no event type are left untouched: none of the stamping or filtering below
        // runs for them.
        if(! DataUtils.isNotEmpty(eType))
            return;

        // Matching ignores case, so 'Instrumentation' and 'INSTRUMENTATION' are both shortened.
        if(eType.equalsIgnoreCase("instrumentation")) {
            event.putEventValue("eventtype", "instru", false);
        }


        event.putEventValue("sourceid", "NULL", true);
        event.putEventValue("", DeviceUtils2.getLocaleTag(), true);
        event.putEventValue("initiator", "", true);
        event.putEventValue("csp_version", CoreInitializer.getVersionName(), true);
        event.putEventValue("platform", "android"+"|" + DeviceUtils2.getOsVersion(), true);

        // Runs after the stamping above, so a stamped key that lands in eventData survives only if
        // it is on the known-field list.
        event.eventData = filterFields(event.eventData, getKnownFieldNames());

        // Only JSON events get their registration map rebuilt and filtered.
        if(event.format == EventFormat.json) {

            lowerCaseKeys(event);
            // For a type such as 'Log', lowercased to 'log', the 23-field exception list applies
            // and every other registration key is removed; for an unrecognized type the list is
            // empty and filterFields returns the map unchanged.
            event.registrationData = filterFields(event.registrationData, getFieldsForEventType(eType));
        }
    }

    @Override
    public final boolean isFiltered(AnalyticsEvent event) {
        return false;
    }

    @Override
    public final AnalyticsPipe getPipe() {
        return AnalyticsPipe.SEMANTICS_TRANSFORM;
    }

    /**
     * Returns a new map holding only the listed keys that are present, matched exactly and
     * case-sensitively; a null or empty list, or null data, returns the input map itself
     * unfiltered. Listed keys absent from the data are skipped rather than added as null.
     */
    private static HashMap<String, String> filterFields(HashMap<String, String> eventData,
                                                        ArrayList<String> fieldNameArray){
        if(fieldNameArray == null || fieldNameArray.isEmpty() || eventData == null) return eventData;
        HashMap<String, String> data = new HashMap<>();
        for(String field: fieldNameArray){
            if(eventData.containsKey(field)){
                data.put(field, eventData.get(field));
            }
        }
        return data;
    }

    /**
     * Rebuilds registrationData into a new map where keys whose lowercase form is in the lookup
     * set are stored lowercased and all others keep their spelling; a null key stays null. If two
     * keys lowercase to the same listed name, the one iterated later wins, and HashMap iteration
     * order is unspecified.
     */
    private static void lowerCaseKeys(AnalyticsEvent event) {
        ArrayList<String> fieldNameArray = getFieldsForEventType("");
        Set<String> lowercaseKeySet =  new HashSet<String>(fieldNameArray);
        HashMap<String, String> eventDict = new HashMap<String, String>();
        if(event.registrationData == null) {
            return ;
        }

        for (String key:event.registrationData.keySet()){
            String lowerCase = null;
            if(key == null){
                lowerCase = key;
            }
            else {
                lowerCase = key.toLowerCase();
            }

            if(lowercaseKeySet.contains(lowerCase)){
                eventDict.put(lowerCase, event.registrationData.get(key));
            }
            else{
                eventDict.put(key, event.registrationData.get(key));
            }
        }
        event.registrationData = eventDict;

    }

    /**
     * Builds a new list on each call, lowercasing every entry with Locale.ENGLISH so the result
     * does not depend on the device locale. Because filterFields matches exactly, 'isHashed' is
     * stored as 'ishashed', and an eventData key spelled 'isHashed' is not kept.
     */
    private static ArrayList<String> getKnownFieldNames(){

        ArrayList<String> knownFields = new ArrayList<String>();

        knownFields.add("applicationid".toLowerCase(Locale.ENGLISH));
        knownFields.add("eventtype".toLowerCase(Locale.ENGLISH));
        knownFields.add("timestamp".toLowerCase(Locale.ENGLISH));
        knownFields.add("sourceid".toLowerCase(Locale.ENGLISH));
        knownFields.add("emailid".toLowerCase(Locale.ENGLISH));
        knownFields.add("profileid".toLowerCase(Locale.ENGLISH));
        knownFields.add("userid".toLowerCase(Locale.ENGLISH));
        knownFields.add("profileuid".toLowerCase(Locale.ENGLISH));
        knownFields.add("groupid".toLowerCase(Locale.ENGLISH));
        knownFields.add("category".toLowerCase(Locale.ENGLISH));
        knownFields.add("processid".toLowerCase(Locale.ENGLISH));
        knownFields.add("eventid".toLowerCase(Locale.ENGLISH));
        knownFields.add("eventseverity".toLowerCase(Locale.ENGLISH));
        knownFields.add("eventsource".toLowerCase(Locale.ENGLISH));
        knownFields.add("".toLowerCase(Locale.ENGLISH));
        knownFields.add("initiator".toLowerCase(Locale.ENGLISH));
        knownFields.add("channelid".toLowerCase(Locale.ENGLISH));
        knownFields.add("csp_version".toLowerCase(Locale.ENGLISH));
        knownFields.add("platform".toLowerCase(Locale.ENGLISH));
        knownFields.add("rawversion".toLowerCase(Locale.ENGLISH));
        knownFields.add("fieldnames".toLowerCase(Locale.ENGLISH));
        knownFields.add("storage_code".toLowerCase(Locale.ENGLISH));
        knownFields.add("isHashed".toLowerCase(Locale.ENGLISH));

        return knownFields;
    }

    /**
     * Maps an event type to the registration keys it may keep; the two maps serve only as lookup
     * sets and their values are never read. '*' must match exactly, while the other groups are
     * checked against the lowercased type, so 'WARNING' selects the exception list and 'Instru'
     * the instrumentation list; any other type yields an empty list, which filterFields treats as
     * no restriction.
     */
    private static ArrayList<String> getFieldsForEventType(String eType){

        ArrayList<String> arrayFields = new ArrayList<String>();

        HashMap<String, String> exceptionTypeStrings = new HashMap<>();
        exceptionTypeStrings.put("log", "log");
        exceptionTypeStrings.put("exception", "exception");
        exceptionTypeStrings.put("warning", "warning");
        exceptionTypeStrings.put("tracking", "tracking");

        HashMap<String, String> instrumentationTypeStrings =  new HashMap<>();
        instrumentationTypeStrings.put("instru", "instru");
        instrumentationTypeStrings.put("instrumentation", "instrumentation");

        if(eType.equals("*")) {

            arrayFields.add("datacenter");
            arrayFields.add("machinename");
            arrayFields.add("component");
            arrayFields.add("methodname");
            arrayFields.add("mintime");
            arrayFields.add("maxtime");
            arrayFields.add("avgtime");
            arrayFields.add("");
            arrayFields.add("");
            arrayFields.add("");
            arrayFields.add("callcount");
            arrayFields.add("refreshtimerinterval");
            arrayFields.add("vendorid");
            arrayFields.add("additionalinfo");
            arrayFields.add("appdomainname");
            arrayFields.add("callduration");
            arrayFields.add("callingapplication");
            arrayFields.add("createdby");
            arrayFields.add("errorid");
            arrayFields.add("logreferenceid");
            arrayFields.add("logtype");
            arrayFields.add("message");
            arrayFields.add("priority");
            arrayFields.add("requestcontext");
            arrayFields.add("responsecontext");
            arrayFields.add("severity");
            arrayFields.add("stacktrace");
            arrayFields.add("statedata");
            arrayFields.add("url");
            arrayFields.add("epochtime");
            arrayFields.add("applicationname");
            arrayFields.add("averagerequestsize");

        }else if(exceptionTypeStrings.containsKey(eType.toLowerCase())) {

            //exceptionTypeFields

            arrayFields.add("additionalinfo");
            arrayFields.add("appdomainname");
            arrayFields.add("callduration");
            arrayFields.add("callingapplication");
            arrayFields.add("component");
            arrayFields.add("createdby");
            arrayFields.add("datacenter");
            arrayFields.add("errorid");
            arrayFields.add("logreferenceid");
            arrayFields.add("logtype");
            arrayFields.add("machinename");
            arrayFields.add("message");
            arrayFields.add("methodname");
            arrayFields.add("priority");
            arrayFields.add("requestcontext");
            arrayFields.add("responsecontext");
            arrayFields.add("severity");
            arrayFields.add("stacktrace");
            arrayFields.add("statedata");
            arrayFields.add("url");
            arrayFields.add("vendorid");
            arrayFields.add("epochtime");
            arrayFields.add("applicationname");
        }else if(instrumentationTypeStrings.containsKey(eType.toLowerCase())) {

            arrayFields.add("additionalinfo");
            arrayFields.add("datacenter");
            arrayFields.add("machinename");
            arrayFields.add("component");
            arrayFields.add("methodname");
            arrayFields.add("mintime");
            arrayFields.add("maxtime");
            arrayFields.add("avgtime");
            arrayFields.add("");
            arrayFields.add("");
            arrayFields.add("");
            arrayFields.add("callcount");
            arrayFields.add("refreshtimerinterval");
            arrayFields.add("errorid");
            arrayFields.add("vendorid");
            arrayFields.add("averagerequestsize");
            arrayFields.add("message");
            arrayFields.add("severity");
            arrayFields.add("applicationname");
        }

        return arrayFields;
    }
}
