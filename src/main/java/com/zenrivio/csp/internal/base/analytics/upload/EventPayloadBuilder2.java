/*
 * Groups raw-format analytics events into size-limited upload payloads that share one set of
 * request headers. buildPayloads first checks that there are events, an app id, an event type and
 * an enrollment client id. It then builds a base header map and walks the events, adding each
 * event's data to the current batch. When the next event would push the batch past the config's
 * level, it closes the batch through addPayload and starts a new one. addPayload copies the
 * headers as they stand at that moment, adds the event count and format, and appends one
 * UploadPayload to the result list.
 */
package com.zenrivio.csp.internal.base.analytics.upload;

import android.content.Context;

import com.zenrivio.csp.internal.base.analytics.AnalyticsConfig;
import com.zenrivio.csp.internal.base.analytics.AnalyticsEvent;
import com.zenrivio.csp.internal.base.analytics.EventFormat;
import com.zenrivio.csp.internal.base.enrollment.basic.BasicEnrollment;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.setup.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class EventPayloadBuilder2 {
   private final String tag = "f";
   Context context;
   AnalyticsConfig config;
   String sourceId;
   String eventType;
   String appId;

   public EventPayloadBuilder2(Context context, AnalyticsConfig config, String sourceId, String appId, String eventType) {
      this.context = context;
      this.config = config;
      this.sourceId = sourceId;
      this.eventType = eventType;
      this.appId = appId;
   }

   /**
    * Returns null when there is no event, no app id, no event type or no client id. Returns an
    * empty list when every event is skipped by the raw-format filter. Example with level 100 and
    * event sizes 60, 50 and 30: the first event starts a batch at 60. The second gives 110, which
    * is over 100, so the first payload is closed with one row and the batch restarts at 50. The
    * third gives 80 and joins the batch, so the final payload holds two rows.
    */
   public final ArrayList<UploadPayload> buildPayloads(ArrayList<AnalyticsEvent> events) {
      if (events.isEmpty()) {
         return null;
      } else if (!DataUtils.isNotEmpty(this.appId) || !DataUtils.isNotEmpty(this.eventType)) {
         return null;
      } else if (!DataUtils.isNotEmpty((new BasicEnrollment(this.context, "YOUR_CSP_APP_ID", (byte) 0)).getClientId())) {
         Tracer2.error(this.tag, "Device id could not be fetched for setting to event upload header");
         return null;
      } else {
         ArrayList<UploadPayload> payloads = new ArrayList<>();
         HashMap<String, String> headers = new HashMap<>();
         headers.put("CSP-EventType", this.eventType);
         if (this.config.excludeList != null && !this.config.excludeList.isEmpty()) {
            // The source id header is only added when the config lists "sourceid"
            Iterator<String> iterator = this.config.excludeList.iterator();
            while (iterator.hasNext()) {
               if ("sourceid".equalsIgnoreCase(iterator.next())) {
                  headers.put("sourceid", this.sourceId);
                  break;
               }
            }
         }

         // The policy_id header is set for every payload, even when config.name is null.
         headers.put("policy_id", this.config.name);
         ArrayList<String> rowIds = new ArrayList<>();
         // Each of these three values is taken from the first qualifying event that carries it.
         // Later events never replace it. A payload closed before the value turns up is built
         // without that header.
         String fieldNames = null;
         String storageCode = null;
         String rawVersion = null;
         int batchSize = 0;
         String body = "";

         for (AnalyticsEvent event : events) {
            // Null events, events in a non-raw format and events with empty rawData are skipped
            // and never counted toward the batch size.
            if (event != null && event.format == EventFormat.raw && event.rawData != null && !event.rawData.isEmpty()) {
               if (fieldNames == null || fieldNames.isEmpty()) {
                  fieldNames = event.getEventValue("fieldnames");
                  if (fieldNames != null && !fieldNames.isEmpty()) {
                     headers.put("fieldnames", fieldNames);
                  }
               }

               if (storageCode == null || storageCode.isEmpty()) {
                  storageCode = event.getEventValue("storage_code");
                  if (storageCode != null && !storageCode.isEmpty()) {
                     headers.put("storage_code", storageCode);
                  }
               }

               if (rawVersion == null || rawVersion.isEmpty()) {
                  rawVersion = event.getEventValue("rawversion");
                  if (rawVersion != null && !rawVersion.isEmpty()) {
                     headers.put("rawversion", rawVersion);
                  }
               }

               // Because the limit test needs batchSize > 0, one event larger than level still
               // goes out alone in its own payload instead of being dropped.
               long eventSize = event.getSize();
               // Starts a new payload once the configured size limit would be exceeded
               if (batchSize > 0 && batchSize + eventSize > this.config.level) {
                  this.addPayload(headers, rowIds, body, payloads);
                  rowIds.clear();
                  body = "";
                  batchSize = 0;
               }

               // The row ids are kept in the same order as the body lines, one "\n"-terminated
               // line per event.
               rowIds.add(event.rawBody);
               body = body + event.rawData + "\n";
               // The running total is kept as an int, so the long event size is narrowed each time
               // it is added.
               batchSize = (int) (batchSize + eventSize);
            }
         }

         // Closes the last open batch. Without this step, the events added after the final split
         // would never be uploaded.
         if (!rowIds.isEmpty()) {
            this.addPayload(headers, rowIds, body, payloads);
         }

         return payloads;
      }
   }

   private void addPayload(HashMap<String, String> headers, ArrayList<String> rowIds, String body, ArrayList<UploadPayload> payloads) {
      UploadPayload payload = new UploadPayload();
      payload.appId = this.appId;
      payload.eventType = this.eventType;
      // The copy keeps this payload's headers fixed. Later header puts in the loop change only the
      // shared map, and event-count differs for each payload.
      HashMap<String, String> payloadHeaders = new HashMap<>(headers);
      payloadHeaders.put("event-count", String.valueOf(rowIds.size()));
      payloadHeaders.put("csp-eventformat", "raw");
      payload.headers = payloadHeaders;
      payload.body = body;
      new ArrayList();
      // rowIds is copied because the caller clears and reuses the same list for the next batch.
      payload.rowIds = new ArrayList<>(rowIds);
      payload.contentType = "application/text";
      payloads.add(payload);
   }
}
