/*
 * Persists event registrations and cached event packets in two tables reached through
 * ConnectionManager, and supplies the identity rules the dispatcher relies on. Each database
 * method opens its own connection, does one read or write, and closes it in a finally block,
 * reporting failure as false or null rather than throwing. Identities are lowercased in place
 * before they are written or compared, so keys, rows and matches behave case-insensitively.
 * buildKey, isValidIdentity and matches are static helpers the dispatcher uses for its maps and
 * routing decisions.
 */
package com.zenrivio.csp.internal.base.event;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenrivio.csp.internal.base.database.ConnectionManager;
import com.zenrivio.csp.internal.base.database.DBCategory;
import com.zenrivio.csp.internal.base.database.DatabaseHandle;
import com.zenrivio.csp.internal.base.database.TableRegistry;
import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This is class responsible for reading and writing to the event database
 */
public class EventStore {
    private Context context;
    private static final String TAG = "g";

    public EventStore(Context context)
    {
        this.context = context;
    }

    /**
     * Upserts one registration: it validates and lowercases the identity, then tries an update of
     * the two data columns for that identity. A full row is inserted only when no existing row was
     * updated.
     */
    public final boolean storeContext(EventRegistration registration)
    {
        Tracer2.info(TAG,"storing the context");
        final DBCategory category = TableRegistry.getPrimaryCategory("tb_cspeventcontext");
        final DatabaseHandle db = ConnectionManager.getInstance().getConnection(category);
        boolean result = true;
        try {
            // The database is opened before the identity is checked, so an invalid identity still
            // opens a connection; the finally block closes it on every return.
            boolean bOpened = db.open(context, true);
            if (!bOpened) {
                Tracer2.error(TAG, "Failed to open database while storing event");
                return false;
            }

            // The caller's objects are used directly, so the lowercasing below also changes
            // registration.identity for the caller. A null context makes the put calls throw,
            // which is caught and reported as false.
            final EventIdentity identity = registration.identity;
            final EventContextData contextData = registration.context;

            // make sure identity is valid
            if (!isValidIdentity(identity)) {
                return false;
            }

            // make the identity case insensitive
            normalize(identity);

            final ContentValues values = new ContentValues();
            values.put("registrationdata", contextData.registrationData);
            values.put("passthrudata", contextData.passthruData);

            //check if an entry for the same key exist
            final long cnt = db.update("tb_cspeventcontext", values, "appid=? AND eventid=? AND category=? AND eventappid=?", new String[]{identity.appId, identity.eventId, identity.category, identity.eventAppId});

            // No row updated means no registration for this lowercased identity exists yet, so the
            // key columns are added to the same values and the row is inserted.
            if (cnt <= 0) {
                values.put("appid",identity.appId);
                values.put("eventid", identity.eventId);
                values.put("category",identity.category);
                values.put("eventappid", identity.eventAppId);
                if (db.insert("tb_cspeventcontext", values) <= 0) {
                    return false;
                }
            }
        }
        catch (Exception e)
        {
            Tracer2.error(TAG,"Exception in storeEvent : " + e.getMessage());
            return false;
        }
        finally {
            db.close();
        }

        return result;
    }

    /**
     * Get the event registration from db
     */
    public final ArrayList<EventRegistration> getContexts()
    {
        Tracer2.info(TAG,"getting all contexts");
        final DBCategory category = TableRegistry.getPrimaryCategory("tb_cspeventcontext");
        final DatabaseHandle db = ConnectionManager.getInstance().getConnection(category);
        Cursor cursor = null;
        try {
            boolean bOpened = db.open(context,true);
            if(bOpened) {
                // Reads every registration without a filter; each row becomes an EventRegistration
                // whose identity comes from columns 0 to 3 and whose context comes from columns 4
                // and 5.
                cursor = db.query("select appid,eventid,category,eventappid,registrationdata,passthrudata from tb_cspeventcontext",null);
                ArrayList<EventRegistration>registrations = new ArrayList<EventRegistration>();
                if(cursor.moveToFirst())
                {
                    do
                    {
                        EventIdentity identity = new EventIdentity();
                        identity.appId = cursor.getString(0);
                        identity.eventId = cursor.getString(1);
                        identity.category = cursor.getString(2);
                        identity.eventAppId = cursor.getString(3);

                        EventContextData context = new EventContextData();
                        context.registrationData = cursor.getString(4);
                        context.passthruData = cursor.getString(5);
                        EventRegistration r = new EventRegistration();
                        r.context = context;
                        r.identity = identity;
                        registrations.add(r);
                    }while (cursor.moveToNext());
                }

                // An empty table yields an empty list; null is returned only when the database
                // cannot be opened or reading throws.
                return registrations;
            }
        }
        catch (Exception e)
        {
            Tracer2.error(TAG,"Exception in getAppRegistration : " + e.getMessage());
        }
        finally {
            if(cursor != null && !cursor.isClosed())
                cursor.close();

            db.close();
        }

        return null;
    }

    /**
     * Get the events from db
     */
    public final HashMap<String,EventPacket> getCachedEvents()
    {
        Tracer2.info(TAG,"getting all contexts");
        final DBCategory category = TableRegistry.getPrimaryCategory("tb_cspeventcache");
        final DatabaseHandle db = ConnectionManager.getInstance().getConnection(category);
        Cursor cursor = null;
        try {
            boolean bOpened = db.open(context,true);
            if(bOpened) {
                // The rowid column keys the returned map so the dispatcher can later delete
                // exactly the rows it processed.
                cursor = db.query("select rowid,appid,eventid,category,eventdata,version from tb_cspeventcache",null);
                HashMap<String,EventPacket>packetList = new HashMap<String,EventPacket>();
                if(cursor.moveToFirst()) {
                    do {
                        String rowId = cursor.getString(0);
                        EventPacket packet = new EventPacket();
                        EventIdentity identity = new EventIdentity();
                        // The appid column holds the event's eventAppId as written by storeEvent,
                        // so both appId and eventAppId are filled from it.
                        identity.eventAppId = cursor.getString(1);
                        identity.appId = identity.eventAppId;
                        identity.eventId = cursor.getString(2);
                        identity.category = cursor.getString(3);
                        packet.identity = identity;
                        packet.data = cursor.getString(4);
                        packet.version = cursor.getString(5);
                        packetList.put(rowId, packet);
                    } while (cursor.moveToNext());
                }

                // HashMap order is unspecified, so packets are not returned in posting order.
                return packetList;
            }
        }
        catch (Exception e)
        {
            Tracer2.error(TAG,"Exception in getAppRegistration : " + e.getMessage());
        }
        finally {
            if(cursor != null && !cursor.isClosed())
                cursor.close();

            db.close();
        }

        return null;
    }

    public final boolean storeEvent(EventPacket packet)
    {
        Tracer2.info(TAG,"storing the event");
        final DBCategory category = TableRegistry.getPrimaryCategory("tb_cspeventcache");
        final DatabaseHandle db = ConnectionManager.getInstance().getConnection(category);
        boolean result = true;
        try {
            boolean bOpened = db.open(context, true);
            if (!bOpened) {
                Tracer2.error(TAG, "Failed to open database while storing event");
                return false;
            }

            // eventId and category are required and must be non-empty; eventAppId and data may be
            // null.
            if(packet == null || packet.identity == null || packet.identity.eventId  == null ||packet.identity.eventId.isEmpty() || packet.identity.category == null || packet.identity.category.isEmpty())
                return false;

            // appId is optional, but when given it must equal eventAppId ignoring case. For
            // example, appId App with eventAppId app passes, appId App with eventAppId other is
            // rejected, and a null eventAppId fails any non-empty appId.
            if(packet.identity.appId !=null && !packet.identity.appId.isEmpty() && !packet.identity.appId.equalsIgnoreCase(packet.identity.eventAppId)) {
                Tracer2.error(TAG,"packet eventappid=" + packet.identity.eventAppId + "not matching with ppAppid=" + packet.identity.appId);
                return false;
            }

            // make the identity case insensitive
            normalize(packet.identity);

            final ContentValues values = new ContentValues();
            // Only eventAppId is stored in the appid column; appId has already been checked to be
            // empty or the same value.
            values.put("appid", packet.identity.eventAppId);
            values.put("eventid", packet.identity.eventId);
            values.put("category", packet.identity.category);
            values.put("eventdata", packet.data);
            values.put("version", packet.version);

            // Each call inserts a new row, so posting the same packet twice caches it twice.
            final long cnt = db.insert("tb_cspeventcache", values);

            if (cnt <= 0) {
                return false;
            }
        }
        catch (Exception e)
        {
            Tracer2.error(TAG,"Exception in storeEvent : " + e.getMessage());
            return false;
        }
        finally {
            db.close();
        }

        return result;
    }

    /**
     * Delete the passed on rows from a database
     * @param rows row ids to delete
     * @return false if the database could not be opened or deletion failed
     */
    public final boolean deleteEvents(ArrayList<String>rows)
    {
        final DBCategory category = TableRegistry.getPrimaryCategory("tb_cspeventcache");
        final DatabaseHandle db = ConnectionManager.getInstance().getConnection(category);
        boolean result = true;
        try {
            boolean bOpened = db.open(context,true);
            if(!bOpened)
                return false;
            // Rows are deleted one statement per id; an exception stops the loop, leaving later
            // ids in the table, and returns false.
            for(String rowId : rows) {
              db.execSql(String.format("delete from tb_cspeventcache where rowid='%s'", rowId));
            }
        }
        catch (Exception e)
        {
            Tracer2.error(TAG,"Exception in delete : " + e.getMessage());
            return false;
        }
        finally {
            db.close();
        }

        return result;
    }

    /**
     * Build a key from eventidentity
     * @param identity event identity
     * @return the key, or null if any identity part is missing
     */
    public static String buildKey(EventIdentity identity)
    {
        if(identity == null || identity.appId == null || identity.eventId == null || identity.category == null || identity.eventAppId == null)
            return null;

        // Parts are joined with underscores in fixed order: appId app, eventId ev, category cat,
        // eventAppId x gives app_ev_cat_x.
        return identity.appId + "_" + identity.eventId + "_" + identity.category + "_" + identity.eventAppId;
    }

    /**
     * Requires all four identity fields to be non-null and non-empty; unlike buildKey, an empty
     * string fails here.
     */
    public static boolean isValidIdentity(EventIdentity identity)
    {
        if(identity == null || identity.appId ==null || identity.appId.isEmpty() || identity.category == null || identity.category.isEmpty() || identity.eventId == null || identity.eventId.isEmpty() || identity.eventAppId ==null || identity.eventAppId.isEmpty())
        {
            Tracer2.error(TAG, "Not Valid Identity");
            return false;
        }

        return true;
    }


    /**
     * Lowercases each non-null identity field in place, changing the caller's object.
     */
    private static void normalize(EventIdentity identity)
    {
        if(identity == null)
            return;

        if(identity.appId !=null)
            identity.appId = identity.appId.toLowerCase();

        if(identity.eventId!=null)
            identity.eventId = identity.eventId.toLowerCase();

        if(identity.category !=null)
            identity.category = identity.category.toLowerCase();

       if(identity.eventAppId !=null)
           identity.eventAppId = identity.eventAppId.toLowerCase();
    }

    /**
     * Decides whether a packet is delivered to a registration or listener. eventId and category
     * must match, eventAppId is compared only when the packet carries a non-empty one, and the
     * registration's appId is not compared. For example, registered ev/cat/x matches a packet
     * ev/cat whose eventAppId is empty or X, but not y.
     */
    public static boolean matches(EventIdentity registered,EventIdentity packet)
    {
        if(registered == null ||  packet == null)
            return false;

        // make the identity all case insensitive
        normalize(registered);
        // Both arguments are lowercased in place before comparing, so the stored registration
        // changes as a side effect.
        normalize(packet);

        // do the mandatory matches
        if(packet.eventId == null || packet.eventId.equalsIgnoreCase(registered.eventId) == false)
        {
            Tracer2.info(TAG,"event id mismatch registerd" + registered.eventId + " packet:" + packet.eventId);
            return false;
        }

        if(packet.category == null || packet.category.equalsIgnoreCase(registered.category) == false)
        {
            Tracer2.info(TAG, "category id mismatch registerd" + registered.category + " packet:" + packet.category);
            return false;
        }

        //do optional matches
        // 1. event app id
        if(packet.eventAppId != null && !packet.eventAppId.isEmpty() && packet.eventAppId.equalsIgnoreCase(registered.eventAppId) == false)
        {
            Tracer2.info(TAG,"eventappid id mismatch registerd" + registered.eventAppId + " packet:" + packet.eventAppId);
            return false;
        }

        return true;
    }
}
