package com.zenrivio.csp.internal.base.enrollment.context;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenrivio.csp.internal.base.database.ConnectionManager;
import com.zenrivio.csp.internal.base.database.DBCategory;
import com.zenrivio.csp.internal.base.database.DatabaseHandle;
import com.zenrivio.csp.internal.base.database.TableRegistry;
import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.util.concurrent.locks.ReentrantLock;

/**
 * @hide
 */
public final class CdcPropertyStore {

    /**
     * The lock is static, so every instance serializes its writes; it is fair, so waiting writers
     * are served in arrival order.
     */
    private static final ReentrantLock lock = new ReentrantLock(true);
    private Context context;

    /**
     *
     * @param context : context of the application
     */
    public CdcPropertyStore(Context context) {
        this.context = context;
    }

    /**
     *  Get the property value for a property name from the cdc properties table.
     * @param propertyName : key who's value is desired.
     * @return : string value if found for the property name, else null.
     */
    public final String getValue(final String propertyName) {
        String value = null;
        // getValue takes no lock, so a read can run while setValue sits between its update and its
        // insert.
        DBCategory primaryCategory = TableRegistry.getPrimaryCategory("tb_cdcproperties");
        DatabaseHandle connection =
                ConnectionManager.getInstance().getConnection(primaryCategory);
        Cursor cursor = null;
        try {
            // When the database cannot be opened, nothing is read and null comes back, the same as
            // for a missing name.
            if (connection.open(context, true)) {
                String query = "select value from tb_cdcproperties where name=?";

                cursor = connection.query(query, new String[]{propertyName});
                // Only the first matching row is read; if a name has several rows, the others are
                // ignored.
                if(cursor.moveToFirst()) {
                    value = cursor.getString(0);
                }
            }
        } catch (Exception ex) {
            // Exceptions are logged and swallowed, so a caller sees null and cannot tell a failure
            // from an absent property.
            Tracer2.error("CdcPropertyStore", "Exception in get : " + ex.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // The connection is closed on every path, including when open failed.
            connection.close();
        }
        return value;
    }

    /**
     * Set the property value for a property name in the cdc properties table.
     * @param name : key whose value is to be set.
     * @param value :  string value to be set for the given key .
     * @return : true, if successfully set, else false.
     */
    public final boolean setValue(final String name, final String value) {
        DBCategory primaryCategory = TableRegistry.getPrimaryCategory("tb_cdcproperties");
        DatabaseHandle connection = ConnectionManager.getInstance().getConnection(primaryCategory);
        // The lock is taken before the update-then-insert sequence, so two writers of one new name
        // in this process cannot both see zero updated rows and both insert.
        lock.lock();
        try {
            if (connection.open(context, true)) {
                ContentValues cv = new ContentValues();
                cv.put("value", value);
                // Seconds since the epoch, not milliseconds: 1700000000123 ms becomes
                // "1700000000".
                String ts = String.valueOf(System.currentTimeMillis()/1000);
                cv.put("lastupdated", ts);
                long rows = connection.update("tb_cdcproperties", cv,
                        "name = ?", new String[]{name});
                // Zero updated rows means the name is not stored yet, so the row is inserted, and
                // only then is the name column added.
                if (rows <= 0) {
                    cv.put("name", name);
                    rows = connection.insert("tb_cdcproperties", cv);
                }
                if (rows > 0) {
                    return true;
                }
            }
        } catch (Exception ex) {
            Tracer2.error("CdcPropertyStore", "Exception in set : " + ex.getMessage());
        } finally {
            connection.close();
            // The lock is released after the connection is closed, so the next writer never finds
            // this connection still open.
            lock.unlock();
        }
        return false;
    }
}
