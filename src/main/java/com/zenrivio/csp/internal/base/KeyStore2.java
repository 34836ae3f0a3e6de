/*
 * Caches per-app credential records read from the tb_keystore table. get looks in the static cache
 * by app id; on a miss it builds an instance whose constructor reads the row and sets the shared
 * loaded flag. Only instances whose load succeeded are cached, so a failed lookup returns null and
 * goes back to the database on the next call.
 */
package com.zenrivio.csp.internal.base;

import android.content.Context;
import android.database.Cursor;

import com.zenrivio.csp.internal.base.database.ConnectionManager;
import com.zenrivio.csp.internal.base.database.DBCategory;
import com.zenrivio.csp.internal.base.database.DatabaseHandle;
import com.zenrivio.csp.internal.base.database.TableRegistry;
import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.util.HashMap;

/**
 * KeyStore caches the keys for quick reference. Upon creation, it loads the key 
 * state (i.e. key + secret stored).
 *
 */
public class KeyStore2
{
	public  String  appId;
	private String  key;
	private String  secret;
	private String  token;
	public  String  description;
	public  String label;
	private final String tableName = "tb_keystore";
	public   int     maxRecords=1000; 
	public   int     retryCount=6;
	/**
	 * Static map from app id to a loaded instance; this class only ever adds to it.
	 */
	private static   HashMap<String, KeyStore2>  cache = new HashMap<String,KeyStore2>();
    private static final String TAG = "i";
	/**
	 * Static, so it holds the outcome of the most recent constructor run, which get reads right
	 * after construction.
	 */
	private static boolean loaded;
	
	private KeyStore2(Context context, String appId)
	{
		loaded = loadFromDatabase(context, appId);
	}
	public final String getKey()
	{
		return (key==null)?"":key;	
	}
	public final String getSecret()
	{
		return (secret==null)?"":secret;	
	}
	public static KeyStore2 get(Context ctx, String appId)
	{
		if (cache.containsKey(appId))
			return cache.get(appId);
		else 
		{
			KeyStore2 store =  new KeyStore2(ctx, appId);
			if (loaded)
			{
				cache.put(appId, store);
			}
			else
			{
				store = null;
			}
			
			return store;
		}
	}
	private boolean loadFromDatabase(Context context, String id) {
		boolean rv = false;
		Cursor cursor = null;
		DBCategory category = TableRegistry.getPrimaryCategory(tableName);
		DatabaseHandle handle = ConnectionManager.getInstance().getConnection(category);
		try {
			// Stays false when the handle does not open or no row matches, so nothing is cached.
			if(handle.open(context, true)) {
				String sql = "SELECT * from " + tableName + " WHERE app_id=?";
				cursor = handle.query(sql, new String[] { id });
				// Only the first matching row is read, and columns are taken by index 1 through 7,
				// so the table's column order must match these reads.
				if(cursor.moveToFirst()) {
					rv      = true;
					appId   = id;
					key     = cursor.getString(1);
					// Key, secret and token are checked in turn. A null or empty value at any step
					// ends the load with rv false and leaves the later fields unset.
					if((key == null) || (key.isEmpty())) {
						rv  = false;
					}
					else {
						secret  = cursor.getString(2);
						if((secret == null) || (secret.isEmpty())) {
							rv  = false;
						}
						else {
							token  = cursor.getString(3);
							if((token == null) || (token.isEmpty())) {
								rv  = false;
							} else {									
								String val = cursor.getString(4);								
								// An empty column keeps the default of 1000 or 6. A non-numeric
								// value makes Integer.valueOf throw NumberFormatException, and the
								// catch turns that into a failed load.
								if (val != null && !val.isEmpty())
											maxRecords = Integer.valueOf(val);
										
								val = cursor.getString(5);								
								if (val != null && !val.isEmpty())
									retryCount = Integer.valueOf(val);
								
								description = cursor.getString(6);
								if (description == null || description.isEmpty())
									description = "";
								
								label = cursor.getString(7);
								if (label == null || label.isEmpty())
									label = "";
								}
							}
						}
					}
				}
			} catch (Exception e) {
				Tracer2.error(TAG, "Exception in getDbValue : " + e.getMessage());
				rv = false;
			} finally {         	
	            if( cursor!=null && (!cursor.isClosed()) )
	                cursor.close();

	            // Closed on every path, including when open returned false.
	            handle.close();
			}			
			return rv;		
	}
}
