/*
 * Stages analytics events as rows of the tb_staging table and reads them back by application id.
 * Each method looks up the connection for the table's primary category through ConnectionManager,
 * opens it, runs a single insert, query or delete, and closes it in a finally block, so calls do
 * not depend on one another's order. A caller can list the app ids that have staged rows with
 * getUniqueAppIds, rebuild their events with getEventsForAppId, and remove them with
 * deleteEventsForAppId. Failures are logged through Tracer and reported as false or an empty list
 * rather than thrown.
 */
package com.zenrivio.csp.internal.base.analytics.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenrivio.csp.internal.base.analytics.AnalyticsEvent;
import com.zenrivio.csp.internal.base.analytics.EventFormat;
import com.zenrivio.csp.internal.base.database.ConnectionManager;
import com.zenrivio.csp.internal.base.database.DBCategory;
import com.zenrivio.csp.internal.base.database.DatabaseHandle;
import com.zenrivio.csp.internal.base.database.TableRegistry;
import com.zenrivio.csp.internal.base.tracer.Tracer;
import com.zenrivio.csp.internal.base.setup.DataUtils;

import java.util.ArrayList;

/**
 * Persistance layer for storing events
 *
 */
public class EventStagingStore {
    private static final String TAG = "b";
    /**
     * Passed to every dbHandle.open call; nothing else reads it.
     */
    private Context context;

    public EventStagingStore(Context context){
        this.context = context;
    }

    /**
     * Store the event in persistance storage.
     * @param event Event to be stored.
     * @return true if the event was inserted
     */
    public final boolean storeEvent(AnalyticsEvent event){
        // Every method does this same lookup, so all of them work on the database that holds
        // tb_staging.
        DBCategory category = TableRegistry.getPrimaryCategory("tb_staging");
        DatabaseHandle dbHandle = ConnectionManager.getInstance().getConnection(category);
        // The handle is fetched but not yet opened, so returning here leaves nothing to close;
        // later returns inside the try still reach the finally close.
        if(event==null) {
            Tracer.e(TAG,"Event null while storing event");
            return false;
        }
        try {
            if(dbHandle.open(context,true)==false){
                Tracer.e(TAG,"failed to open database in insert");
                return false;
            }

            String appId = event.getEventValue("applicationid");
            String eventType = event.getEventValue("eventtype");

            // A row needs a known format and a non-empty appId and eventType, because appId is the
            // key that the read and delete methods select on.
            if(event.format == EventFormat.unknown || !DataUtils.isNotEmpty(appId) || !DataUtils.isNotEmpty(eventType)){
                Tracer.e(TAG,"eventFormat unknown or appID/eventType invalid while storing event");
                return false;
            }

            String sourceId = event.getEventValue("sourceid");

            // A missing source id is stored as the four-letter text NULL, not as SQL null; an
            // event with no sourceid ends up with sourceId "NULL".
            if(!DataUtils.isNotEmpty(sourceId))sourceId = "NULL";
            String format = event.format.eventFormatName;
            String rawData =  event.rawData;
            // The JSON form goes into the data column and the raw body into rawdata; if the JSON
            // form is empty, nothing is inserted.
            String jsonVal = event.toJsonString(true);
            if(!DataUtils.isNotEmpty(jsonVal)) return false;

            ContentValues values = new ContentValues();
            values.put("appId", appId);
            values.put("eventType", eventType);
            values.put("sourceId", sourceId);
            values.put("data", jsonVal);
            values.put("rawdata", rawData);
            values.put("eventformat", format);
            values.put("version", 1);
            // Only a positive row id counts as success; anything else falls through to the final
            // return false after the finally block has closed the handle.
            long rowId = dbHandle.insert("tb_staging",values);
            if(rowId>0) return true;
        }
        catch(Exception e) {
            Tracer.e(TAG,"Exception in Insert : " + e.getMessage());
            return false;
        }
        finally{
            dbHandle.close();
        }
        return false;
    }

    /**
     * Store all events in the arraylist
     * @param events  events to be stored.
     * @return true if at least one event was stored
     */
    public final boolean storeEvents(ArrayList<AnalyticsEvent> events){
        // Each event is stored on its own open and close, so one failure does not stop the rest;
        // for three events where only the second fails, the result is still true.
        boolean result = false;
        if(events == null || events.isEmpty()) return result;
        for(AnalyticsEvent event : events){
            if(storeEvent(event)) result = true;
        }
        return result;
    }

    /**
     * Returns an arraylist of events for an app id
     * @param appId application id
     * @return events staged for the app id
     */
    public final ArrayList<AnalyticsEvent> getEventsForAppId(String appId) {
        // The list is never null: it is empty for a blank appId or a failed open, and after an
        // exception it keeps the events read before the failure.
        ArrayList<AnalyticsEvent> events = new ArrayList<AnalyticsEvent>();
        DBCategory category = TableRegistry.getPrimaryCategory("tb_staging");
        DatabaseHandle dbHandle = ConnectionManager.getInstance().getConnection(category);
        if(!DataUtils.isNotEmpty(appId)) return events;
        Cursor cResult = null;
        try {
            if (dbHandle.open(context, true) == false) {
                Tracer.e(TAG,"Failed to open database while getEventsForAppId");
                return events;
            }
            // The columns are read by index 0 to 3 below, in the same order as this select lists
            // them.
            cResult = dbHandle.query("select rowid,data,rawdata,eventformat from tb_staging where appid=?", new String[]{appId});
            if (cResult.moveToFirst()) {
                do {
                    String rowId = cResult.getString(0);
                    String jVal = cResult.getString(1);
                    String rVal = cResult.getString(2);
                    String fmt = cResult.getString(3);
                    boolean result = false;
                    AnalyticsEvent event = new AnalyticsEvent();
                    // The row id string is kept in rawBody, so each returned event carries the id
                    // of the row it came from.
                    event.rawBody = rowId;
                    // The format column picks the loader: json parses the data column, raw passes
                    // both data and rawdata, and any other value leaves result false.
                    if(fmt.equalsIgnoreCase(EventFormat.json.eventFormatName)){
                        event.format = EventFormat.json;
                        result = event.loadFromJson(jVal);

                    }else if(fmt.equalsIgnoreCase(EventFormat.raw.eventFormatName)) {
                        event.format = EventFormat.raw;
                        result = event.loadRaw(jVal,rVal);
                    }
                    // Events that fail to load stay in the list, marked unknown; storeEvent would
                    // refuse to store such an event again.
                    if(!result) event.format = EventFormat.unknown;
                    events.add(event);
                } while (cResult.moveToNext());
            }
        }
        catch(Exception e){
            Tracer.e(TAG,"Exception occurred in getting EventsForAppId"+appId);
        }
        finally{
            // The cursor is closed before its handle; it is null here if the failure came before
            // the query.
            if(cResult!=null && !cResult.isClosed()) {
                cResult.close();
            }
            dbHandle.close();
        }
        return events;
    }

    /**
     * Returns arraylist of unique app_ids which are present in the analytics staging
     * @return unique app ids
     */
    public final ArrayList<String> getUniqueAppIds(){
        ArrayList<String> appIds = new ArrayList<String>();
        DBCategory category = TableRegistry.getPrimaryCategory("tb_staging");
        DatabaseHandle dbHandle = ConnectionManager.getInstance().getConnection(category);
        Cursor cResult = null;
        try {
            if (dbHandle.open(context, false) == false) {
                Tracer.e(TAG,"Failed to open database while getUniqueApps");
                return appIds;
            }
            // distinct gives one row per appId; blank values are skipped below.
            cResult = dbHandle.query("select distinct appId from tb_staging;", null);
            if (cResult.moveToFirst()) {
                do {
                    String appId = cResult.getString(0);
                    if(DataUtils.isNotEmpty(appId)) appIds.add(appId);
                }while (cResult.moveToNext());
            }
        }
        catch(Exception e){
            Tracer.e(TAG,"Exception in getUniqueAps");
        }
        finally{
            if(cResult!=null && !cResult.isClosed()){
                cResult.close();
            }
            dbHandle.close();
        }
        return appIds;
    }

    /**
     * deletes all staged events for a particular app id
     * @param appId application id
     * @return true if any rows were deleted
     */
    public final boolean deleteEventsForAppId(String appId){
        DBCategory category = TableRegistry.getPrimaryCategory("tb_staging");
        DatabaseHandle dbHandle = ConnectionManager.getInstance().getConnection(category);
        try {
            if(dbHandle.open(context,true)) {
                // Success means at least one row was removed, so an appId with no staged rows
                // returns false without any error.
                long rowsAffected = dbHandle.delete("tb_staging", "appId=?", new String[]{appId});
                if(rowsAffected>0L) return true;
            }
            else{
                // A failed open is logged only, and the method returns false at the end.
                Tracer.e(TAG,"Unable to open database while deletingEventsForAppID");
            }
        } catch (Exception e) {
            Tracer.e(TAG,"Exception in delete : " + e.getMessage());
            return false;
        } finally {
            dbHandle.close();
        }
        return false;
    }
}
