/*
 * Turns stored analytics events into HTTP uploads and cleans up the store. fetchUrls resolves
 * upload base URLs for each operation through service discovery. groupEventsBySource discards
 * unusable events and buckets the rest by their sourceid value. createPayloads splits each bucket
 * by format and hands it to the two payload builders, and postToUrls sends one payload to the
 * first URL that accepts it; deleteEvents removes rows by id. The methods share lastError, which
 * holds the latest discovery or HTTP failure, and telemetry, the UploadStatus that collects
 * deletion and HTTP outcomes.
 */
package com.zenrivio.csp.internal.base.analytics.upload;

import android.content.Context;

import com.zenrivio.csp.internal.base.ConfigNode;
import com.zenrivio.csp.internal.base.analytics.AnalyticsConfig;
import com.zenrivio.csp.internal.base.analytics.AnalyticsEvent;
import com.zenrivio.csp.internal.base.analytics.EventFormat;
import com.zenrivio.csp.internal.base.analytics.PolicyCache;
import com.zenrivio.csp.internal.base.analytics.RetryEntry;
import com.zenrivio.csp.internal.base.analytics.filter.SemanticsFilter;
import com.zenrivio.csp.internal.base.analytics.storage.EventStore;
import com.zenrivio.csp.internal.base.errorexception.CspHttpException;
import com.zenrivio.csp.internal.base.errorexception.ErrorDetails;
import com.zenrivio.csp.internal.base.errorexception.ErrorFactory;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.report.UploadStatus;
import com.zenrivio.csp.internal.base.model.ServiceDiscoveryClient;
import com.zenrivio.csp.internal.base.url.HttpClient;
import com.zenrivio.csp.internal.base.url.HttpResponse;
import com.zenrivio.csp.internal.constants.OpCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * Uploads analytics events stored in internal storage.
 *
 */
public class AnalyticsUploadTask extends ConfigNode
{
    //Variables

    public UploadStatus telemetry = null;
    public static final String TAG  = "c";
    /**
     * Latest failure seen, either a discovery client's errorHandler or an ErrorFactory result from
     * a failed post; fetchUrls replaces it with a fresh ErrorDetails once any operation resolves.
     */
    public ErrorDetails lastError;
    public Context context;
    public PolicyCache config;
    /**
     * Constructor - initializes all variable
     */
    public AnalyticsUploadTask(Context context, PolicyCache config)
    {
        this.context = context;
        this.config = config;
        // name and source are inherited fields, and every instance gets the same fixed values.
        this.name="analyticsuploadtask";
        this.source="scheduler";
        lastError=new ErrorDetails();
        // One UploadStatus per task, passed along by deleteEvents, groupEventsBySource and
        // postToUrls alike.
        telemetry = new UploadStatus(context);
    }

    public final void deleteEvents(ArrayList<String> rowIds){
        // A new EventStore is built on every call, and the shared telemetry object is handed over
        // with the row ids.
        new EventStore(this.context).deleteEvents(rowIds,this.telemetry);
    }

    /**
     * Returns a map from operation to its URL list, or null when operations is null or empty. The
     * map may be empty when no operation resolves, and operations with no URLs are left out of it.
     * app must be non-null because app.key is read for each operation.
     */
    public final HashMap<String,ArrayList<String>> fetchUrls(RetryEntry app,ArrayList<String> operations){
        if(operations != null && !operations.isEmpty()){
            HashMap<String,ArrayList<String>> urls = new HashMap<String, ArrayList<String>>();
            for(String op : operations){
                // A fresh client per operation means its errorHandler reflects only that
                // operation's lookups.
                ServiceDiscoveryClient sdClient =new ServiceDiscoveryClient(this.context);
                ArrayList<String> list = sdClient.getServiceUrls(app.key, OpCode.GET.value,op);
                if(list == null || list.isEmpty()){
                    //no urls for this app - fall back to the default app id
                    lastError=sdClient.errorHandler;
                    // A second lookup uses the fixed app id string; it runs for any operation that
                    // the app's own key does not resolve.
                    list = sdClient.getServiceUrls("e4924ad0-c513-11e3-be43-ef8523d0c858", OpCode.GET.value,op);
                }
                if(list != null && !list.isEmpty())
                    urls.put(op,list);
                else
                    lastError = sdClient.errorHandler;
            }
            // The error is cleared if at least one operation resolved, even when others failed; if
            // none did, lastError holds the last failing client's errorHandler.
            if(!urls.isEmpty())
                lastError = new ErrorDetails();
            return urls;
        }
        return null;
    }

    /**
     * Returns null for null or empty input; otherwise returns a map from sourceid value to events,
     * which is empty when every event was rejected. Rejected events are deleted from storage
     * before returning.
     */
    public final HashMap<String,ArrayList<AnalyticsEvent>> groupEventsBySource(ArrayList<AnalyticsEvent> records){
        if(records != null && !records.isEmpty()){
            ArrayList<String> invalidated = new ArrayList<String>();
            SemanticsFilter filter = new SemanticsFilter();
            HashMap<String,ArrayList<AnalyticsEvent>> grouped = new HashMap<String,ArrayList<AnalyticsEvent>>();
            for(AnalyticsEvent rec : records){
                // An event is rejected when its format is unknown or SemanticsFilter flags it;
                // rawBody is what gets collected as the row id for deletion.
                if(rec.format == EventFormat.unknown || filter.isFiltered(rec)){
                    invalidated.add(rec.rawBody);//row-id
                    Tracer2.error(TAG,String.format("INvalid event with rowid:%s detected.marking it for deletion", String.valueOf(rec.rawBody)));
                }else{
                    // HashMap accepts a null key, so all events without a sourceid value share one
                    // null-keyed group.
                    String sourceId = rec.getEventValue("sourceid");
                    if(grouped.containsKey(sourceId)){
                        grouped.get(sourceId).add(rec);
                    }else{
                        ArrayList<AnalyticsEvent> source = new ArrayList<AnalyticsEvent>();
                        source.add(rec);
                        grouped.put(sourceId, source);
                    }
                }
            }
            if(invalidated.size() > 0){
                // The store is opened only when at least one event was rejected, and it is
                // obtained through createEventDatabase.
                EventStore db = createEventDatabase(this.context);
                db.deleteEvents(invalidated, telemetry);
            }
            return grouped;
        }
        return null;
    }

    /**
     * For each sourceid group, raw events go to EventPayloadBuilder2 and json events go to
     * EventPayloadBuilder. Both builders get the policy, the group key and the app's key and
     * payload, and all their payloads are collected into one list. A null or empty map yields
     * null.
     */
    public final ArrayList<UploadPayload> createPayloads(RetryEntry app, AnalyticsConfig policy, HashMap<String,ArrayList<AnalyticsEvent>> recordGroups){
        if(recordGroups != null && !recordGroups.isEmpty()){
            //time to format events based on source
            ArrayList<UploadPayload> payloads = new ArrayList<UploadPayload>();
            for(Map.Entry<String, ArrayList<AnalyticsEvent>> group : recordGroups.entrySet()){
                String sourceId = group.getKey();
                //copy json events to their own list
                ArrayList<AnalyticsEvent> jsonRecords = new ArrayList<AnalyticsEvent>();
                ArrayList<AnalyticsEvent> compressedRecords = new ArrayList<AnalyticsEvent>();
                for(AnalyticsEvent randomRec : group.getValue()){
                    // Events whose format is neither raw nor json land in neither list and produce
                    // no payload.
                    if(randomRec.format == EventFormat.raw) {
                        compressedRecords.add(randomRec);
                    }else if(randomRec.format == EventFormat.json){
                        jsonRecords.add(randomRec);
                    }
                }

                //use above two lists to create the payloads

                EventPayloadBuilder builder = new EventPayloadBuilder(context, policy,sourceId,app.key,app.payload);
                // buildPayloads returns null when jsonRecords is empty, so a group with only raw
                // events adds nothing here.
                ArrayList<UploadPayload> uPayloads = builder.buildPayloads(jsonRecords);
                if(uPayloads != null && !uPayloads.isEmpty()){
                    payloads.addAll(uPayloads);
                }
                EventPayloadBuilder2 builder2 = new EventPayloadBuilder2(context, policy, sourceId, app.key, app.payload);
                ArrayList<UploadPayload> uPayload2 = null;
                // An OutOfMemoryError while building raw payloads is logged, and that group's raw
                // events are left out; json payloads already added stay in the list.
                try {
                    uPayload2 = builder2.buildPayloads(compressedRecords);
                }catch (OutOfMemoryError e) {
                    Tracer2.error(TAG,e.getMessage());
                }
                if (uPayload2 != null && !uPayload2.isEmpty()) {
                    payloads.addAll(uPayload2);
                }

            }
            return payloads;
        }
        return null;
    }

    /**
     * Tries urls in order and returns true at the first post that does not throw CspHttpException.
     * Returns false when every attempt fails or no URL is usable. urls must not be null, and other
     * exception types are not caught here.
     */
    public final boolean postToUrls(String instu,ArrayList<String> urls,UploadPayload payload){
        boolean applicationLevelSuccess = false;
        for(String url : urls){
            // Entries that are null, empty or the literal text null in any case are skipped
            // without a request.
            if(url != null && !url.isEmpty() && !url.equalsIgnoreCase("null")){

                applicationLevelSuccess = false;
                String http_response = "null";
                int http_response_code = -1;

                // Each attempt uses a new HttpClient tied to the payload's appId and instu, with
                // this task set as its parent.
                HttpClient client = new HttpClient(this.context, payload.appId, instu);
                client.setParent(this);
                try {
                    if (payload.headers != null) {
                        for (Map.Entry<String, String> header : payload.headers.entrySet()) {
                            client.addHeader(header.getKey(),header.getValue());
                        }
                    }

                    // Verbose output is switched on only for instru payloads that belong to the
                    // fixed app id.
                    if(payload.eventType.equalsIgnoreCase("instru") && payload.appId.equalsIgnoreCase("e4924ad0-c513-11e3-be43-ef8523d0c858")) {
                        client.verbose = true;
                    }
                    // The endpoint is formed by appending PostAnalyticsData to the discovered base
                    // URL.
                    HttpResponse response = client.doHttpPost(url + "PostAnalyticsData", payload.body, payload.contentType,"e4924ad0-c513-11e3-be43-ef8523d0c858");

                    Tracer2.info(TAG, "Successfully uploaded telemetry record to server");

                    // A null response still counts as success; the status then records the
                    // placeholders null and -1.
                    if(response != null){
                        http_response = response.body;
                        http_response_code = response.statusCode;
                    }
                    telemetry.appendStatus("http_response",http_response);
                    telemetry.appendStatus("url",url);
                    telemetry.appendStatus("http_response_code",String.valueOf(http_response_code));
                    applicationLevelSuccess = true;
                    break;
                }catch (CspHttpException e) {
                    if(client.response != null) {
                        ErrorDetails details = ErrorFactory.create(client.response, payload.appId, instu);
                        lastError = details;
                        http_response = client.response.body;
                        http_response_code = client.response.statusCode;
                    }

                    telemetry.setStatus("http_response",http_response);
                    telemetry.setStatus("url",url);
                    telemetry.setStatus("http_response_code",String.valueOf(http_response_code));
                    telemetry.setStatus("http_exception",e.getMessage());

                    Tracer2.error(TAG, String.format("REST call failed, %s", e.getMessage()));
                }

            }
        }

        return applicationLevelSuccess;
    }

    /**
     * Factory for the store used when deleting rejected events.
     */
    public static EventStore createEventDatabase(Context con){
        return new EventStore(con);
    }
}
