/*
 * Keeps pairs of temporary ids in tb_devicenonceinfo. saveNonce adds one pair, getNonces lists
 * every second id paired with a given first id, and deleteAll empties the table. Each method opens
 * its own connection from ConnectionManager, closes it in finally, and reports failure by an empty
 * list or false instead of throwing.
 */
package com.zenrivio.csp.internal.base.enrollment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenrivio.csp.internal.base.database.ConnectionManager;
import com.zenrivio.csp.internal.base.database.DBCategory;
import com.zenrivio.csp.internal.base.database.DatabaseHandle;
import com.zenrivio.csp.internal.base.database.TableRegistry;
import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.util.ArrayList;

public class NonceStore {

    private static final String TAG = NonceStore.class.getSimpleName();

    private Context context;

    public NonceStore(Context context) {
        this.context = context;
    }

    /**
     * A failed open returns an empty list rather than null, so an empty result covers both no
     * matches and an unavailable database.
     */
    public final ArrayList<String> getNonces(String tempId1) {
        ArrayList<String> tempId2List = new ArrayList<>();
        DBCategory category = TableRegistry
                .getPrimaryCategory("tb_devicenonceinfo");
        DatabaseHandle connHandle = ConnectionManager.getInstance().getConnection(
                category);
        Cursor cursor = null;

        try {
            if (!connHandle.open(context, true)) {
                return tempId2List;
            }

            String query = "SELECT tempid2 FROM tb_devicenonceinfo where tempid1=?";
            // tempId1 is bound to the ? placeholder as a selection argument rather than
            // concatenated into the query text.
            cursor = connHandle.query(query, new String[]{tempId1});

            if (null != cursor && cursor.moveToFirst()) {
                do {
                    final String tempid2 = cursor.getString(0);
                    tempId2List.add(tempid2);
                } while (cursor.moveToNext());
            }
        }
        catch (Exception exception) {
            Tracer2.error(TAG, "Exception in get : " + exception.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            connHandle.close();
        }
        return tempId2List;
    }

    /**
     * Inserts a new row on each call without looking for an existing pair, and reports a row id of
     * zero or less as false.
     */
    public final boolean saveNonce(String tempId1, String tempId2) {
        DBCategory category = TableRegistry
                .getPrimaryCategory("tb_devicenonceinfo");
        DatabaseHandle connHandle = ConnectionManager.getInstance().getConnection(
                category);

        try {
            if (!connHandle.open(context, true)) {
                return false;
            }

            ContentValues values = new ContentValues();
            values.put("tempid1", tempId1);
            values.put("tempid2", tempId2);

            long rowId = connHandle.insert("tb_devicenonceinfo", values);
            if (rowId <= 0) {
                return false;
            }
        } catch (Exception ex) {
            Tracer2.error(TAG, "Exception in CspDeviceIdStore Store : "
                    + ex.getMessage());
            return false;
        } finally {
            connHandle.close();
        }
        return true;
    }

    /**
     * Returns false whenever no row was deleted, so an already empty table reports false just as a
     * failed open or an exception does.
     */
    public final boolean deleteAll() {
        DBCategory category = TableRegistry
                .getPrimaryCategory("tb_devicenonceinfo");
        DatabaseHandle connHandle = ConnectionManager.getInstance().getConnection(
                category);
        try {
            if (!connHandle.open(context, true)) {
                return false;
            }

            long rowId = connHandle.delete("tb_devicenonceinfo", null, null);
            if (rowId <= 0) {
                return false;
            }
        } catch (Exception ex) {
            Tracer2.error(TAG, "Exception in delete : " + ex.getMessage());
            return false;
        } finally {
            connHandle.close();
        }
        return true;
    }
}
