/*
 * Persists and reads back the last execution second of each scheduled task, keyed by name, in the
 * tb_tasks table. storeTaskExecution upserts one row by trying an update first and inserting when
 * no row changed, while loadTaskExecutions reads all rows into a name to time map. Each call opens
 * and closes its own connection, and writes are serialized across all instances by a class-wide
 * fair lock.
 */
package com.zenrivio.csp.internal.base.scheduler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenrivio.csp.internal.base.database.ConnectionManager;
import com.zenrivio.csp.internal.base.database.DBCategory;
import com.zenrivio.csp.internal.base.database.DatabaseHandle;
import com.zenrivio.csp.internal.base.database.TableRegistry;
import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class CspTaskStore
{
    private Context context;
    /**
     * Static, so writes made from separate CspTaskStore objects do not interleave; being fair, it
     * is granted to the thread that has waited longest.
     */
    private final static ReentrantLock dbLock = new ReentrantLock(true);
    public CspTaskStore(Context ctx)
    {
        context = ctx;
    }

    /**
     * Returns true only when the update or the insert reports a positive count, and false on open
     * failure, on a null or empty name, or on any exception. The time is stored as its decimal
     * string, so 12345 becomes "12345".
     */
    public final boolean storeTaskExecution(String taskName, long lastExec)
    {
        String lastExecutionTime = String.valueOf(lastExec);

        DBCategory category = TableRegistry.getPrimaryCategory("tb_tasks");
        ConnectionManager manager = ConnectionManager.getInstance();
        DatabaseHandle connection = manager.getConnection(category);
        dbLock.lock();
        try {
            if (!connection.open(context, true)) {
                Tracer2.error("CspTaskStore", "Failed to open database while storing tasks");
                return false;
            }

            if (taskName == null || taskName.isEmpty()) {
                Tracer2.error("CspTaskStore", "taskname passed to task store is empty");
                return false;
            }

            ContentValues cv = new ContentValues();
            cv.put("name", taskName);
            cv.put("lastExecution", lastExecutionTime);

            // Updating first keeps one row per task; a count of zero or less means no row exists
            // yet, so the insert follows.
            long res = connection.update("tb_tasks", cv, "name=?", new String[]{taskName, });

            if (res <= 0)
                res = connection.insert("tb_tasks", cv);

            if (res > 0)
                return true;

            return false;
        } catch (Exception ex) {
            Tracer2.error("CspTaskStore", "Exception in Store : "+ex.getMessage());
        } finally {
            // The nested finally releases the lock even if closing the connection throws.
            try {
                connection.close();
            } finally {
                dbLock.unlock();
            }
        }
        return false;
    }

    /**
     * Never returns null: the result is an empty map on open failure, or the rows read so far when
     * an exception stops the read, for example a lastExecution value that Long.valueOf cannot
     * parse.
     */
    public final HashMap<String, Long> loadTaskExecutions()
    {
        DBCategory category = TableRegistry.getPrimaryCategory("tb_tasks");
        ConnectionManager manager = ConnectionManager.getInstance();
        DatabaseHandle connection = manager.getConnection(category);
        Cursor reader = null;
        HashMap<String, Long> results = new HashMap<String, Long>();
        try {
            if (!connection.open(context, true)) {
                Tracer2.error("CspTaskStore", "Failed to open database for retrieving task");
                return results;
            }

            String filter = "SELECT name,lastExecution from tb_tasks";
            reader = connection.query(filter, (String[]) null);

            if (reader.moveToFirst()) {
                do {
                    results.put(reader.getString(0), Long.valueOf(reader.getString(1)));
                } while (reader.moveToNext());
            }

            return results;
        }catch(Exception ex) {
            Tracer2.error("CspTaskStore", "Exception in get : "+ex.getMessage());
        } finally{
            if (reader != null && !reader.isClosed())
                reader.close();
            connection.close();
        }
        return results;
    }

}
