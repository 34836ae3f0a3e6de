/*
 * Matches non-raw events against the regex rules in config.recordBatch. config.enabledFlag picks
 * blacklist mode (block on a match) or whitelist mode (block when nothing matches). Rules are
 * tested against a copy of the event whose registration keys are lowercased, and its event data
 * map is shared with the original. The loop stops at the first matching rule. A rule that throws
 * is counted as invalid and skipped, and if every rule is invalid the event is kept. Raw events, a
 * missing batch and an empty batch all leave the event unfiltered.
 */
package com.zenrivio.csp.internal.base.analytics.filter;

import android.content.Context;

import com.zenrivio.csp.internal.base.analytics.AnalyticsConfig;
import com.zenrivio.csp.internal.base.analytics.AnalyticsEvent;
import com.zenrivio.csp.internal.base.analytics.AnalyticsFilter;
import com.zenrivio.csp.internal.base.analytics.AnalyticsPipe;
import com.zenrivio.csp.internal.base.analytics.AnalyticsRecord;
import com.zenrivio.csp.internal.base.analytics.EventFormat;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.constants.Result2;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexFilter implements AnalyticsFilter {
    private static final String TAG = "d";
    AnalyticsConfig config;

    @Override
    public final void init(Context context) {

    }

    @Override
    public final void setConfig(AnalyticsConfig configuration) {
        this.config = configuration;
    }

    @Override
    public final boolean isFiltered(AnalyticsEvent analyticsEvent) {
        boolean result = false;

        if ((analyticsEvent == null) || (config == null)) {
            return result;
        }

        //do not apply this filter to raw events
        if(analyticsEvent.format == EventFormat.raw)
            return result;
        if ((config.recordBatch == null) || (config.recordBatch.records.isEmpty())) {
            return result;
        }

        //rules are evaluated on a copy whose registration keys are lowercased
        String componentName = analyticsEvent.getComponent();
        // Holds the outcome of the last rule evaluated. After the loop it is the matching rule's
        // result, or else the result of the final rule tried.
        Result2<Boolean> rresult = new Result2<>();
        AnalyticsEvent analyticsEventCopy = new AnalyticsEvent();
        analyticsEventCopy.format = analyticsEvent.format;
        // The same map object is assigned, so the copy's event data is the original's and its keys
        // keep their case.
        analyticsEventCopy.eventData = analyticsEvent.eventData;
        HashMap<String,String> registrationData = analyticsEvent.registrationData;
        if(registrationData != null) {
            for (Map.Entry<String, String> mapItem : registrationData.entrySet()) {
                // Registration keys are lowercased because containsKey is case-sensitive. A rule
                // data key must therefore be lowercase: "Component" in the event becomes
                // "component", which a rule key "Component" would not find.
                String key = (String) mapItem.getKey();
                if(null != key) {
                    key = key.toLowerCase(); //NOSONAR
                }
                analyticsEventCopy.putRegistrationValue(key, mapItem.getValue());
            }
        }

        //evaluate rule list, stop at first match
        int invalidRuleCount = 0;
        for (AnalyticsRecord regexRecord : config.recordBatch.records) {
            rresult = evaluateRule(analyticsEventCopy, regexRecord);
            // An invalid rule leaves value FALSE. If the last rule tried is invalid and no earlier
            // rule matched, the result counts as no match.
            if (!rresult.success) {
                invalidRuleCount++;
                Tracer2.error(TAG, "Regex rule invalid :" +regexRecord.id);
                continue;
            }
            Boolean curResult = rresult.value;
            if (curResult == null || !curResult) {
                //try next rule
                continue;
            }

            //got a match
            Tracer2.info(TAG, String.format(" regex match : appid:%s eventtype:%s module:%s regexrule:%s",analyticsEvent.getEventValue("applicationid"), analyticsEvent.getEventValue("eventtype"), componentName, regexRecord.id));
            break;
        }

        //if all rules are invalid, do not filter the event
        if(invalidRuleCount == config.recordBatch.records.size()) {
            Tracer2.info(TAG, String.format("All rules invalid for : appid:%s eventtype:%s module:%s",analyticsEvent.getEventValue("applicationid"), analyticsEvent.getEventValue("eventtype"), componentName));
            return false;
        }

        if (config.enabledFlag) {
            //blacklist: filter event on match
            result = (rresult.value != null && rresult.value);
            if(result){
                Tracer2.info(TAG, String.format("blocked event for appid:%s eventtype:%s module:%s reason:Module in Blacklist",analyticsEvent.getEventValue("applicationid"), analyticsEvent.getEventValue("eventtype"), componentName));
            }
        }
        else {
            //whitelist: filter event on no match
            result = (rresult.value != null && !rresult.value);
            if(result){
                Tracer2.info(TAG, String.format("blocked event for appid:%s eventtype:%s module:%s reason:Module not in whitelist",analyticsEvent.getEventValue("applicationid"), analyticsEvent.getEventValue("eventtype"), componentName));
            }
        }

        return result;
    }

    @Override
    public final void process(AnalyticsEvent analyticsEvent) {

    }

    @Override
    public final boolean accept(AnalyticsEvent analyticsEvent) {
        return false;
    }

    @Override
    public final AnalyticsPipe getPipe() {
        return AnalyticsPipe.REGEX_FILTER;
    }

    /**
     * Records with isAndroid use AND: every header regex must match the event data, and then every
     * data regex must match the registration data. Other records use OR: any header match or any
     * data match is enough. Any exception, such as an invalid pattern, sets success to false,
     * leaving value FALSE.
     */
    private static Result2<Boolean> evaluateRule(AnalyticsEvent event, AnalyticsRecord regexRecord) {
        Result2<Boolean> result=new Result2<>();
        result.value = Boolean.FALSE;
        result.success = true;
        try {
            if (regexRecord.isAndroid) {
                if (allValuesMatch(event.eventData, regexRecord.header)) {
                    result.value = allValuesMatch(event.registrationData, regexRecord.data);
                }
            } else if (anyValueMatches(event.eventData, regexRecord.header)) {
                result.value = true;
            } else {
                result.value = anyValueMatches(event.registrationData, regexRecord.data);
            }
        } catch (Exception ex) {
            result.success = false;
        }
        return result;
    }

    //true if any(or) of the pairs in regexMap match to eventMap
    private static boolean anyValueMatches(HashMap<String, String> eventMap, HashMap<String, String> regexMap) {
        for (String key : regexMap.keySet()) {
            if (eventMap.containsKey(key)) {
                String regexValue = regexMap.get(key);
                String eventValue = eventMap.get(key);
                // Each pattern is compiled again on every call, with no caching.
                Pattern regexExpression = Pattern.compile(regexValue, Pattern.CASE_INSENSITIVE);
                Matcher regexMatcher = regexExpression.matcher(eventValue);
                if (regexMatcher.find()) {
                    Tracer2.info(TAG, String.format("Match for Key:%s value:%s", key, eventMap.get(key)));
                    return true;
                }
            }
        }
        return false;
    }

    //true if all(and) of the pairs in regexMap match to eventMap
    private static boolean allValuesMatch(HashMap<String, String> eventMap, HashMap<String, String> regexMap) {
        for (Map.Entry<String, String> mapItem : regexMap.entrySet()) {
            String key = mapItem.getKey();
            if (eventMap.containsKey(key)) {
                String regexValue = regexMap.get(key);
                String eventValue = eventMap.get(key);
                Pattern regexExpression = Pattern.compile(regexValue, Pattern.CASE_INSENSITIVE);
                Matcher regexMatcher = regexExpression.matcher(eventValue);
                if (!regexMatcher.find()) {
                    Tracer2.info(TAG, String.format("Match failed for Key:%s value:%s", key, eventMap.get(key)));
                    return false;
                }
            }
        }
        return true;
    }


}
