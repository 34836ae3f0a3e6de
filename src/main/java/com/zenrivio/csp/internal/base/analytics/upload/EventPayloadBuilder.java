/*
 * Packs json-format analytics events into size-limited upload payloads for one app id, event type
 * and source. buildPayloads walks the events and starts a new batch whenever adding the next event
 * would push the summed getSize values past the policy's level. addPayload turns each batch into
 * an UploadPayload with its own copy of the headers, the envelope's JSON body and the batch's row
 * ids. One UploadEnvelope and one header map are reused across batches.
 */
package com.zenrivio.csp.internal.base.analytics.upload;

import android.content.Context;

import com.zenrivio.csp.internal.base.analytics.AnalyticsConfig;
import com.zenrivio.csp.internal.base.analytics.AnalyticsEvent;
import com.zenrivio.csp.internal.base.analytics.EventFormat;
import com.zenrivio.csp.internal.base.enrollment.basic.BasicEnrollment;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.base.setup.DeviceUtils2;

import java.util.ArrayList;
import java.util.HashMap;

public final class EventPayloadBuilder {
    Context context;
    String appId;
    String eventType;
    String sourceId;
    AnalyticsConfig frequency;
    private final String TAG = "f";
    public EventPayloadBuilder(Context context, AnalyticsConfig frequency, String sourceId, String appId,String eventType) {
        this.context = context;
        this.frequency = frequency;
        this.sourceId = sourceId;
        this.eventType = eventType;
        this.appId = appId;
    }

    /**
     * Returns null for an empty list, an empty appId or eventType, or a missing device id; records
     * must be non-null. Null and non-json records are skipped.
     */
    public final ArrayList<UploadPayload> buildPayloads(ArrayList<AnalyticsEvent> records) {
        if (records.isEmpty()){
            return null;
        }
        if (!DataUtils.isNotEmpty(this.appId) || !DataUtils.isNotEmpty(this.eventType)){
            return null;
        }

        // The device id comes from a BasicEnrollment built for the fixed app id string.
        String deviceId = new BasicEnrollment(this.context, "e4924ad0-c513-11e3-be43-ef8523d0c858", (byte) 0).getClientId();
        if (!DataUtils.isNotEmpty(deviceId)) {
            Tracer2.error(TAG, "Device id could not be fetched for setting to event upload header");
            return null;
        }

        ArrayList<UploadPayload> payloads = new ArrayList<UploadPayload>();
        HashMap<String,String> headers = new HashMap<String,String>();
        headers.put("CSP-EventType",this.eventType);

        // The sourceid header is set only when the policy's excludeList names sourceid, compared
        // ignoring case.
        if(this.frequency.excludeList != null && !this.frequency.excludeList.isEmpty()){
            for(String param : this.frequency.excludeList){
                if("sourceid".equalsIgnoreCase(param)){
                    headers.put("sourceid", this.sourceId);
                    break;
                }
            }
        }

        // Envelope header values are computed once and shared by every batch; only events is
        // replaced between batches.
        UploadEnvelope uploadEnvelope = new UploadEnvelope();

        uploadEnvelope.affId = "0";
        uploadEnvelope.appId = this.appId;
        uploadEnvelope.clientId = deviceId;
        uploadEnvelope.collectionLogSize = "0";
        uploadEnvelope.culture = DeviceUtils2.getLocaleTag();
        uploadEnvelope.deviceOs = "android";
        uploadEnvelope.deviceType = DeviceUtils2.getDeviceType(this.context);
        uploadEnvelope.eventLogSize = "0";
        uploadEnvelope.swId = DeviceUtils2.getInstallId(context);
        uploadEnvelope.hwId = DeviceUtils2.getPersistedId(context);
        uploadEnvelope.timestamp = DeviceUtils2.getCurrentTime();
        uploadEnvelope.uploadTime = String.valueOf(DeviceUtils2.getLocalTime());
        uploadEnvelope.initiator = "CSP_SDK";
        uploadEnvelope.policyId = this.frequency.name;

        ArrayList<String> uploagdedRowIds = new ArrayList<String>();
        int tempSize = 0;

        for(AnalyticsEvent record : records){
            if(record == null)
                continue;

            if(record.format != EventFormat.json)
                continue;

            long recordSize = record.getSize();

            // Example with level 100 and sizes 60, 50, 30: 60 starts a batch. Since 60+50 exceeds
            // 100, that one-event batch is flushed and 50 starts the next. Then 50+30 fits, and
            // the final flush sends the second batch.
            if (tempSize > 0){
                // The tempSize > 0 check lets a single event larger than level still form a batch
                // of its own.
                if((tempSize + recordSize) > this.frequency.level) {
                    try {
                        //close payload and append to list because current record will breach size allocation
                        addPayload(headers, uploagdedRowIds, uploadEnvelope.toJson().toString(), payloads);
                        uploagdedRowIds.clear();
                        uploadEnvelope.events = new ArrayList<>();
                        tempSize = 0;
                    }
                    catch (OutOfMemoryError e) {
                        Tracer2.error(TAG, e.getMessage());
                        return payloads;
                    }
                }
            }
            //this could be first record or a record that is bigger than max allowed size so add it anyways in new payload
            uploagdedRowIds.add(record.rawBody);//row-id

            if(uploadEnvelope.events == null){
                uploadEnvelope.events = new ArrayList<>();
            }
            if(record != null)
                uploadEnvelope.events.add(record);

            tempSize += recordSize;
        }

        // Flushes the last batch, which always holds at least one record when any record was
        // added.
        if(!uploagdedRowIds.isEmpty()){
            //in case current size was still less than alloted
            try {
                addPayload(headers, uploagdedRowIds, uploadEnvelope.toJson().toString(), payloads);
            }catch (OutOfMemoryError e) {
                Tracer2.error(TAG, e.getMessage());
            }
        }

        return payloads;
    }

    /**
     * event-count is written into the shared map before it is copied, so each payload carries its
     * own batch size.
     */
    private void addPayload(HashMap<String,String> headers,ArrayList<String> uploagdedRowIds,
                            String body,
                            ArrayList<UploadPayload> payloads){
        UploadPayload p = new UploadPayload();
        p.appId = this.appId;
        p.eventType = this.eventType;
        headers.put("event-count",String.valueOf(uploagdedRowIds.size()));
        headers.put("csp-eventformat","json");

        // each payload keeps its own copy so later payloads do not overwrite its event count
        p.headers = new HashMap<String,String>(headers);
        p.body = body;
        p.rowIds = new ArrayList<String>();
        p.rowIds.addAll(uploagdedRowIds);
        p.contentType = "application/json";
        payloads.add(p);
    }
}
