/*
 * Reads every stored value from the tb_initproperties table into a list, opening a database
 * connection for the read and closing it again on every path, including after an exception.
 */
package com.zenrivio.csp.internal.base.scheduler;

import android.content.Context;
import android.database.Cursor;

import com.zenrivio.csp.internal.base.database.ConnectionManager;
import com.zenrivio.csp.internal.base.database.DBCategory;
import com.zenrivio.csp.internal.base.database.DatabaseHandle;
import com.zenrivio.csp.internal.base.database.TableRegistry;
import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class CspInitPropertiesStore
{
    private static final ReentrantLock storeLock = new ReentrantLock(true);
    private static final String logTag = "e";
    private Context context = null;

    public CspInitPropertiesStore(Context ctx){
        context = ctx;
    }

    /**
     * Returns null, not an empty list, when the connection fails to open, when the table has no
     * rows, or when the query throws, so callers must check for null; otherwise the values come
     * back in cursor order.
     */
    public final ArrayList<String> loadInitProperties(){

        DBCategory category =  TableRegistry.getPrimaryCategory("tb_initproperties");
        ConnectionManager manager = ConnectionManager.getInstance();
        DatabaseHandle connection =  manager.getConnection(category);
        Cursor reader = null;
        ArrayList<String>lastExec =  null;

        try{
            // Returning here still passes through the finally block, so close is called even on a
            // connection that did not open.
            if(!connection.open(context,true)){
                return null;
            }

            reader = connection.query("select value from tb_initproperties", (String[]) null);

            if (reader.moveToFirst()) {
                lastExec = new ArrayList<String>();
                do{
                    lastExec.add(reader.getString(0));
                }while(reader.moveToNext());
            }
        }
        catch(Exception ex)
        {
            Tracer2.error(logTag, "Exception in get : "+ex.getMessage());
        }
        finally{
            // The cursor is closed only if the query got far enough to create it.
            if (reader != null && !reader.isClosed())
                reader.close();

            connection.close();
        }

        return lastExec;
    }
}
