/*
 * Persists telemetry events as JSON strings in the tb_telemetrystore table, reaching the database
 * through the connection handle for that table's primary category. storeEvents inserts each string
 * under a new random UUID id, and loadEvents reads all stored strings back. Both open the handle,
 * do their work and close it in a finally block.
 */
package com.zenrivio.csp.internal.base.telemetry;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenrivio.csp.internal.base.database.ConnectionManager;
import com.zenrivio.csp.internal.base.database.DBCategory;
import com.zenrivio.csp.internal.base.database.DatabaseHandle;
import com.zenrivio.csp.internal.base.database.TableRegistry;
import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stores and loads telemetry events in the telemetry database.
 */
public class TelemetryStore2 {

    static final String TAG = "j";
    private static final ReentrantLock lock = new ReentrantLock(true);
    Context context;
    /**
     * Function to initialise the class .
     *
     * @param context context
     */

    public TelemetryStore2(Context context) {
        this.context = context;
    }


    public static DatabaseHandle getDatabase(DBCategory category) {
        return ConnectionManager.getInstance().getConnection(category);
    }

    /**
     * Returns null, not an empty list, when the table has no rows, the database fails to open or
     * the query throws, so callers must check for null. Rows are not deleted after reading.
     */
    public final ArrayList<String> loadEvents() {
        ArrayList<String> telemetrylist = null;
        Cursor c = null;
        DatabaseHandle db = null;

        DBCategory category = TableRegistry.getPrimaryCategory("tb_telemetrystore");
        db = getDatabase(category);
        try {
            String statement = "select id,jsonvalue  from tb_telemetrystore ";

            if (db.open(context, false)) {
                c = db.query(statement, null);
                if (c.moveToFirst()) {
                    telemetrylist = new ArrayList<String>();
                    do {
                        // Column 1 is jsonvalue because the select lists id first.
                        String telemetryItem = c.getString(1);
                        telemetrylist.add(telemetryItem);
                    } while (c.moveToNext());
                }
            } else {
                Tracer2.error(TAG, "Failed to open report database while retrieving");
            }
        } catch (Exception e) {
            Tracer2.error(TAG, "Exception in get : " + e.getMessage());
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            db.close();
        }
        return telemetrylist;
    }

    /**
     * Returns true only when the database opens and every insert gives a non-negative row id, so
     * an empty list yields true. The first failed insert returns false at once while the finally
     * still closes the handle, and a null list throws inside the try and yields false.
     */
    public final boolean storeEvents(ArrayList<String> telemetrylist) {
        boolean rc = false;
        ContentValues initialValues;

        DBCategory category = TableRegistry.getPrimaryCategory("tb_telemetrystore");
        DatabaseHandle db = getDatabase(category);

        try {
            if (db.open(context, false)) {

                for (String jsonstring : telemetrylist) {
                    initialValues = new ContentValues();
                    //create id of randomuuid
                    initialValues.put("id", UUID.randomUUID().toString());
                    initialValues.put("jsonvalue", jsonstring);
                    long rc2 = db.insert("tb_telemetrystore", initialValues);
                    if (rc2 < 0) {
                        return false;
                    }
                }
                rc = true;

            } else {
                Tracer2.error(TAG, "Unable to open ReportDatabase");
            }
        } catch (Exception e) {
            Tracer2.error(TAG, "Exception in Store : " + e.getMessage());
        } finally {
            db.close();
        }
        return rc;
    }


}
