/*
 * Reads the second-column value of every tb_devicecallback row into a list. It opens a connection
 * from ConnectionManager for the table's primary category, and closes the connection and the
 * cursor before returning.
 */
package com.zenrivio.csp.internal.base.enrollment;

import android.content.Context;
import android.database.Cursor;

import com.zenrivio.csp.internal.base.database.ConnectionManager;
import com.zenrivio.csp.internal.base.database.DBCategory;
import com.zenrivio.csp.internal.base.database.DatabaseHandle;
import com.zenrivio.csp.internal.base.database.TableRegistry;
import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class DeviceCallbackStore {

    private static final String TAG = DeviceCallbackStore.class
            .getSimpleName();
    private static final ReentrantLock LOCK = new ReentrantLock(true);
    private Context context;

    public DeviceCallbackStore(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the connection cannot be opened. If the query or the cursor throws, the
     * exception is only logged, so the result is an empty list or one holding just the rows added
     * before the failure.
     */
    public final ArrayList<String> getCallbacks() {

        ArrayList<String> data = new ArrayList<String>();
        DBCategory category = TableRegistry
                .getPrimaryCategory("tb_devicecallback");
        DatabaseHandle connHandle = ConnectionManager.getInstance().getConnection(
                category);

        Cursor cursor = null;

        try {
            if (!connHandle.open(context, true)) {
                return null;
            }

            String query = "SELECT * FROM tb_devicecallback";
            cursor = connHandle.query(query, null);

            if (cursor.moveToFirst()) {
                do {
                    // SELECT * makes index 1 the table's second column, so this read depends on
                    // the table's column order.
                    final String baseurl = cursor.getString(1);
                    data.add(baseurl);
                } while (cursor.moveToNext());
            }
        }

        catch (Exception exception) {
            Tracer2.error(TAG, "Exception in get : " + exception.getMessage());

        } finally {
            // Closing in finally releases the cursor and the connection on every path, including
            // the early null return, where the cursor is still null.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            connHandle.close();
        }

        return data;
    }
}
