package com.zenrivio.csp.internal.base.analytics.transform;

import android.content.Context;

import com.zenrivio.csp.internal.base.CspManager;
import com.zenrivio.csp.internal.base.analytics.AnalyticsConfig;
import com.zenrivio.csp.internal.base.analytics.AnalyticsEvent;
import com.zenrivio.csp.internal.base.analytics.AnalyticsFilter;
import com.zenrivio.csp.internal.base.analytics.AnalyticsPipe;
import com.zenrivio.csp.internal.base.analytics.EventFormat;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.setup.DeviceUtils2;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;

import java.util.ArrayList;

public class RawFormatTransform implements AnalyticsFilter {

    private static final String logTag = "";

    Context context;

    String clientId;

    AnalyticsConfig config;

    @Override
    public final void init(Context context) {
        this.context = context;
    }

    @Override
    public final void setConfig(AnalyticsConfig config) {
        this.config = config;
    }


    @Override
    public final boolean accept(AnalyticsEvent event) {

        if (config == null) return false;

        if (event == null) return false;

        if (event.format != EventFormat.json) return false;

        if (!config.active) {
            return false;
        }

        if (!config.ready) {
            return false;
        }

        if (config.pipeList == null || config.pipeList.isEmpty()) {
            return false;
        }

        CspManager.getInstance(context);
        if (DataUtils.isNotEmpty(clientId = CspManager.getDeviceId())) {
            return true;
        }

        String log = String.format("Transform not applied event for appid:%s eventtype:%s module:%s" + " reason:clientid empty",
                event.getEventValue("applicationid"),
                event.getEventValue("eventtype"),
                event.getComponent());
        Tracer2.debug(logTag, log);

        return false;
    }

    @Override
    public final void process(AnalyticsEvent event) {

        if (config == null) return;
        if (event == null) return;

        ArrayList<String> values = new ArrayList<String>();
        StringBuilder fieldNames = new StringBuilder();

        event.putEventValue("", DeviceUtils2.getPersistedId(context), true);
        event.putEventValue("", DeviceUtils2.getAppVersionName(context), true);
        event.putEventValue("clientid", clientId, true);

        boolean allValuesEmpty = true;

        if (config.pipeList == null) return;

        for (String field : config.pipeList) {
            fieldNames.append(field);
            fieldNames.append(",");
            String value = "";

            String fieldValue = field.toLowerCase();

            if (fieldValue.startsWith("")) {
                String key = fieldValue.substring(2);
                value = DataUtils.safeGet(event.registrationData, key);
            }
            else if (fieldValue.startsWith("")) {
                value = String.format(
                        "",
                        fieldValue.substring(2));
            }
            else {
                value = DataUtils.safeGet(event.eventData, fieldValue);
            }

            if(value != null && !value.isEmpty()) {
                allValuesEmpty = false;
            }

            value = (value != null) ? value : "";
            values.add(value);
        }
        String fieldNamesString = fieldNames.toString();

        if(allValuesEmpty) return;

        // values are joined with '\u0001'; newlines, separators and escaped "\n" become spaces
        event.rawData = "";
        for (String rawValue : values) {
            StringBuilder adjustedValue = new StringBuilder();

            char lastChr = 0;
            for (char chr : rawValue.toCharArray()) {
                char newChr = (chr == '\n') ? ' ' : chr;
                newChr = (chr == '\u0001') ? ' ' : newChr;
                newChr = (chr == 'n' && lastChr == '\\') ? ' ' : newChr;
                adjustedValue.append(newChr);
                lastChr = chr;
            }
            event.rawData += adjustedValue.toString();
            event.rawData += '\u0001';
        }
        event.putEventValue("fieldnames", fieldNamesString, true);
        event.putEventValue("storage_code", event.getEventValue("eventtype"), true);
        event.putEventValue("rawversion", "" + CoreInitializer.getVersionName(), true);
        event.registrationData.clear();
        event.format = EventFormat.raw;
    }

    @Override
    public final AnalyticsPipe getPipe() {
        return AnalyticsPipe.RAW_TRANSFORM;
    }

    @Override
    public final boolean isFiltered(AnalyticsEvent event) {
        return false;
    }
}
