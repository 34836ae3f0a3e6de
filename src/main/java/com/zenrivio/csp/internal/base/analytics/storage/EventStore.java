/*
 * Stores analytics events as rows of the tb_events table and reads them back for upload, grouped
 * by application id and event type, then deletes uploaded rows by row id. Each public method gets
 * a connection for the table's primary category from ConnectionManager, opens it with the stored
 * context, and closes it in a finally block once opened. The only instance state is that context.
 * Read methods put each row's rowid into the event's rawBody, which gives callers the ids that
 * deleteEvents expects. Rows whose format is neither json nor raw are read and purged separately
 * by getOldCspEvents and deleteOldCspEvents.
 */
package com.zenrivio.csp.internal.base.analytics.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.core.util.Pair;

import com.zenrivio.csp.internal.base.analytics.AnalyticsEvent;
import com.zenrivio.csp.internal.base.analytics.EventFormat;
import com.zenrivio.csp.internal.base.database.ConnectionManager;
import com.zenrivio.csp.internal.base.database.DBCategory;
import com.zenrivio.csp.internal.base.database.DatabaseHandle;
import com.zenrivio.csp.internal.base.database.TableRegistry;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.report.UploadStatus;
import com.zenrivio.csp.internal.base.setup.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class EventStore {
    private static final String logTag = "c";
    private Context context = null;

    /**
     * Filters on format so that legacy rows are excluded, and caps each read at 900 rows; a caller
     * has to read again after deleting a batch to reach any remaining rows.
     */
    private static String selectEventsQuery = "select rowid,data,rawdata,eventformat from tb_events " +
            "where appId=? and eventType=? and eventformat IN (?,?) limit 900;";

    public EventStore(Context context)
    {
        this.context = context;
    }

    /**
     * Returns true only if an insert produced a positive row id. Every validation failure, open
     * failure or exception gives false, and the event is not stored.
     */
    public final boolean storeEvent(AnalyticsEvent event)
    {
        DBCategory cat = TableRegistry.getPrimaryCategory("tb_events");
        DatabaseHandle dbh = ConnectionManager.getInstance().getConnection(cat);

        String appId = null;
        String eventType = null;
        String sourceId = null;
        String eventFormat = null;
        String rawData = null;
        String jsonData = null;
        boolean result = false;

        // This check runs after the connection is fetched but before it is opened, so the early
        // return leaves nothing open.
        if (event == null)
        {
            // No event detected
            Tracer2.error(logTag, "Event null while storing event");
            return false;
        }

        if (event.format == EventFormat.unknown)
        {
            Tracer2.error(logTag, "eventFormat unknown while storing event");
            return false;
        }

        try {
            if (!dbh.open(context, true))
            {
                Tracer2.error(logTag, "Failed to open database while storing event");
                return false;
            }

            // The casts throw ClassCastException if a stored value is not a String; the catch
            // below turns that into false.
            appId = (String)event.getEventValue("applicationid");
            eventType = (String)event.getEventValue("eventtype");

            if (!DataUtils.isNotEmpty(appId) || !DataUtils.isNotEmpty(eventType))
            {
                Tracer2.error(logTag, "AppId/EventType invalid while storing");
                return false;
            }

            // source id is not mandatory
            sourceId = (String)event.getEventValue("sourceid");
            // An empty or missing source id is stored as the four-letter text "null", not as SQL
            // NULL.
            if (!DataUtils.isNotEmpty(sourceId))
                sourceId = "null";

            eventFormat = event.format.eventFormatName;
            rawData = event.rawData;
            // The row keeps both the serialized JSON and the raw body; readEvents later uses the
            // format column to choose which one to parse.
            jsonData = event.toJsonString(true);

            if (!DataUtils.isNotEmpty(jsonData))
            {
                Tracer2.error(logTag, "JsonData is null or empty.");
                return false;
            }

            ContentValues values = new ContentValues();
            values.put("appId", appId);
            values.put("eventType", eventType);
            values.put("sourceId", sourceId);
            values.put("data", jsonData);
            values.put("rawdata", rawData);
            values.put("eventformat", eventFormat);
            values.put("version", 1);

            if (dbh.insert("tb_events", values) > 0){
                result = true;
            }

        } catch (Exception e) {
            Tracer2.error(logTag, "Exception in Store : " + e.getMessage());
        } finally {
            dbh.close();
        }

        return result;
    }

    /**
     * Returns false for a null or empty list, an open failure, an exception, or when no rows
     * matched. Progress and failures are written to uploadStatus, which may be null.
     */
    public final boolean deleteEvents(ArrayList<String> rowIdList, UploadStatus uploadStatus) {
        if(rowIdList == null) {
            return false;
        }
        if(rowIdList.isEmpty()) {
            return false;
        }
        int deletedRows = 0;

        String delEventRetStat = "delete_event_size";
        DBCategory category = TableRegistry.getPrimaryCategory("tb_events");
        DatabaseHandle dbh = ConnectionManager.getInstance().getConnection(category);
        try {
            // The requested count is recorded before the database is opened, so it is reported
            // even when the open fails.
            recordStat(uploadStatus, delEventRetStat, "" + rowIdList.size());
            if(!dbh.open(context, true)) {
                Tracer2.error(logTag, "Failed to open database while deleting");
                recordStat(uploadStatus, "delete_opendb_failure", "Open db failed in delete events");
                return false;
            }
            // The ids are deleted in subsets because each subset is written into a single IN
            // clause. The SQL statement therefore never holds the whole list.
            List<List<String>> subsets = DataUtils.partition(rowIdList);
            String delEventsExceptionRetStat = "";
            String affectedRowsRetStat = "";

            recordStat(uploadStatus, "delete_batch_size", ""+subsets.size());
            StringBuilder errorBuilder = new StringBuilder();
            StringBuilder affectedRowsBuilder = new StringBuilder();
            // All subset deletes run in one transaction. A subset that throws is caught and logged
            // without stopping the others, and the transaction is still marked successful. Rows
            // from subsets that succeeded are committed.
            dbh.getDatabase().beginTransaction();
            for(List<String> subList : subsets) {
                long affectedRows = 0;
                // The row ids are joined straight into the SQL text and not bound as arguments, so
                // each entry must be a numeric rowid string, such as those readEvents places in
                // rawBody.
                String whereClause = "rowid IN ("+ DataUtils.join2(subList,",")+")";

                try {
                    affectedRows = dbh.delete("tb_events", whereClause , null);
                    affectedRowsBuilder.append("subset_size=" + subList.size() + ":" + "affected_rows=" + affectedRows + "::");
                } catch (Exception e) {
                    Tracer2.error(logTag, e.getMessage());
                    errorBuilder.append("::batch_size:" + subList.size() + ":" + e.getMessage());
                }
                // A failed subset adds 0. For example, subsets of 3 and 2 ids where only the first
                // one succeeds give deletedRows = 3.
                deletedRows += affectedRows;

            }
            delEventsExceptionRetStat = errorBuilder.toString();
            affectedRowsRetStat = affectedRowsBuilder.toString();
            dbh.getDatabase().setTransactionSuccessful();
            dbh.getDatabase().endTransaction();

            recordStat(uploadStatus,"delete_exception", delEventsExceptionRetStat);
            recordStat(uploadStatus,"affected_rows", affectedRowsRetStat);
            recordStat(uploadStatus,"total_affected_rows", String.valueOf(deletedRows));

            if(deletedRows <= 0) {
                return false;
            }
        } catch (Exception e) {
            Tracer2.error(logTag, "Exception in Delete : " + e.getMessage());
            recordStat(uploadStatus,"delete_exception", e.getMessage());
            return false;
        }
        finally {
            dbh.close();
        }

        return true;
    }

    /**
     * Does nothing when uploadStatus is null, so all statistics are optional.
     */
    private static void recordStat(UploadStatus uploadStatus, String statName, String statVal) {
        if(uploadStatus!= null) {
            uploadStatus.appendStatus(statName, statVal);
        }
    }

    /**
     * Returns null if the open fails, or if the query throws before the list is created. Otherwise
     * it returns the distinct non-empty (appId, eventType) pairs among json and raw rows, which
     * may be an empty list.
     */
    public final ArrayList<Pair<String, String>> getUniqueAppIdsAndEventTypes() {
        ArrayList<Pair<String, String>> appIds = null;
        Cursor cursor = null;

        DBCategory cat = TableRegistry.getPrimaryCategory("tb_events");
        DatabaseHandle dbh = ConnectionManager.getInstance().getConnection(cat);

        try {
            if (!dbh.open(context, true)) {
                Tracer2.error(logTag, "Failed to open database while gettingUniqueAppIdToEventType");
                return null;
            }

            cursor = dbh.query("select DISTINCT appid, eventtype from tb_events where eventformat IN (?,?);", new String[]{EventFormat.json.eventFormatName, EventFormat.raw.eventFormatName});
            appIds = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    String appId = cursor.getString(0);
                    String eventType = cursor.getString(1);

                    // Pairs where either value is null or empty are skipped, so a later
                    // getEventsForAppIdAndEventType call is never made with an empty key.
                    if (DataUtils.isNotEmpty(appId) && DataUtils.isNotEmpty(eventType)) {
                        Pair<String, String> pair = Pair.create(appId, eventType);
                        appIds.add(pair);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Tracer2.error(logTag, "Exception in get : " + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            dbh.close();
        }

        return appIds;
    }


    /**
     * Returns null when the open fails. Otherwise it returns at most 900 parsed events; rows that
     * fail to parse still appear, with format unknown.
     */
    public final ArrayList<AnalyticsEvent> getEventsForAppIdAndEventType(String appId, String eventType) {
        ArrayList<AnalyticsEvent> events = null;
        Cursor cursor = null;

        DBCategory cat = TableRegistry.getPrimaryCategory("tb_events");
        DatabaseHandle dbh = ConnectionManager.getInstance().getConnection(cat);

        try {
            if (!dbh.open(context, true)) {
                Tracer2.error(logTag, "Failed to open database while getEventsForAppIdAndEventType");
                return null;
            }

            cursor = dbh.query(selectEventsQuery, new String[]{appId, eventType, EventFormat.json.eventFormatName, EventFormat.raw.eventFormatName});
            events = new ArrayList<>();
            if (cursor.moveToFirst()) {
                // readEvents starts with a do-while and reads the current row before moving, so it
                // must only be called after moveToFirst has returned true.
                events = readEvents(cursor, events);
            }
        } catch (Exception e) {
            Tracer2.error(logTag, "Exception in get : " + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            dbh.close();
        }
        return events;
    }

    /**
     * Reads every row whose format column is neither json nor raw, with no row limit. readEvents
     * then tries to parse each such row as JSON.
     */
    public final ArrayList<AnalyticsEvent> getOldCspEvents() {

        ArrayList<AnalyticsEvent> events = null;
        Cursor cursor = null;

        DBCategory cat = TableRegistry.getPrimaryCategory("tb_events");
        DatabaseHandle dbh = ConnectionManager.getInstance().getConnection(cat);

        try {
            if (!dbh.open(context, true)) {
                Tracer2.error(logTag, "Failed to open database while getOldCspEvents");
                return null;
            }
            events = new ArrayList<>();
            // The list is created before the query here, unlike in getEventsForAppIdAndEventType,
            // so an exception in the query returns an empty list and not null.
            cursor = dbh.query("select rowid,data,rawdata,eventformat from tb_events where eventformat NOT IN (?,?);", new String[]{EventFormat.json.eventFormatName, EventFormat.raw.eventFormatName});
            if (cursor.moveToFirst()) {
                events = readEvents(cursor, events);
            }
        } catch (Exception e) {
            Tracer2.error(logTag, "Exception in get : " + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            dbh.close();
        }

        return events;
    }

    public final boolean deleteOldCspEvents( ) {
        DBCategory cat = TableRegistry.getPrimaryCategory("tb_events");
        DatabaseHandle dbh = ConnectionManager.getInstance().getConnection(cat);

        try {
            if(!dbh.open(context, true)) {
                Tracer2.error(logTag, "Failed to open database while deleting event");
                return false;
            }
            // Deletes the same set of rows that getOldCspEvents reads. Returns false when there
            // were none, as well as on failure.
            long count = dbh.delete("tb_events", "eventformat NOT IN (?,?);", new String[]{EventFormat.json.eventFormatName, EventFormat.raw.eventFormatName});
            if( count <= 0)
                return false;
        } catch (Exception e) {
            Tracer2.error(logTag, "Exception in delete : " + e.getMessage());
            return false;
        }
        finally {
            dbh.close();
        }

        return true;
    }

    /**
     * Turns each row into an AnalyticsEvent, starting at the cursor's current row, and appends it
     * to the given list, which is also the return value. The cursor must already be on a valid
     * row.
     */
    private static ArrayList<AnalyticsEvent> readEvents(Cursor cursor, ArrayList<AnalyticsEvent> events) {
        do {
            AnalyticsEvent event = null;
            String rowid = null;
            String data = null;
            String rawData = null;
            String eventFormatName = null;
            boolean parseStatus = false;

            rowid = cursor.getString(0);
            data = cursor.getString(1);
            rawData = cursor.getString(2);
            eventFormatName = cursor.getString(3);

            event = new AnalyticsEvent(EventFormat.unknown, false);
            // The rowid is carried in rawBody so that the caller can pass it back to deleteEvents
            // after a successful upload.
            event.rawBody = rowid;

            // Only an exact raw format, ignoring case, goes through loadRaw. Every other format,
            // including legacy ones, is parsed as JSON from the data column. A null format value
            // would throw here, and the caller's catch would handle it.
            if(eventFormatName.equalsIgnoreCase(EventFormat.raw.eventFormatName)) {
                event.format = EventFormat.raw;
                parseStatus = event.loadRaw(data, rawData);
            }else {
                event.format = EventFormat.json;
                parseStatus = event.loadFromJson(data);
            }

            // A failed parse marks the event unknown but still adds it to the list, so its rowid
            // stays available for deletion. storeEvent would refuse to store such an event again.
            if (!parseStatus)
                event.format = EventFormat.unknown;
            events.add(event);
        } while (cursor.moveToNext());

        return events;
    }


    /**
     * Unlike the other readers, this never returns null; it returns an empty list on an open
     * failure. It also covers rows of every format, legacy ones included.
     */
    public final ArrayList<String> getUniqueApps() {
        ArrayList<String> appIds = new ArrayList<>();
        Cursor cursor = null;

        DBCategory cat = TableRegistry.getPrimaryCategory("tb_events");
        DatabaseHandle dbh = ConnectionManager.getInstance().getConnection(cat);

        try {
            if (!dbh.open(context, true)) {
                Tracer2.error(logTag, "Failed to open database while getting uniqueApps");
                return appIds;
            }
            cursor = dbh.query("select distinct appid from tb_events;", null );
            if (cursor.moveToFirst()) {
                // Move over each entry in the result set
                do {
                    String appId = cursor.getString(0);
                    if (DataUtils.isNotEmpty(appId)) {
                        appIds.add(appId);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Tracer2.error(logTag, "Exception in get : " + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            dbh.close();
        }

        return appIds;
    }

}
