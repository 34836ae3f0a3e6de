/*
 * Reads and writes a single environment string in the tb_environment table. The table is reached
 * through the category TableRegistry chooses and the shared connection from ConnectionManager.
 * Each method opens the connection with an integrity check and closes it in finally, so the
 * reference count stays balanced.
 */
package com.zenrivio.csp.internal.base.environment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenrivio.csp.internal.base.database.ConnectionManager;
import com.zenrivio.csp.internal.base.database.DBCategory;
import com.zenrivio.csp.internal.base.database.DatabaseHandle;
import com.zenrivio.csp.internal.base.database.TableRegistry;
import com.zenrivio.csp.internal.base.logging.Tracer2;

public class EnvironmentStore {
   private Context context;
   private static final String tag = "a";

   public EnvironmentStore(Context context) {
      this.context = context;
   }

   /**
    * Returns the env value from the first row. It returns "" when the open fails, the table has no
    * row, or the query throws.
    */
   public final String getStoredEnvironment() {
      String environment = "";
      DBCategory category = TableRegistry.getPrimaryCategory("tb_environment");
      DatabaseHandle handle = ConnectionManager.getInstance().getConnection(category);
      Cursor cursor = null;

      try {
         if (!handle.open(this.context, true)) {
            return "";
         }

         cursor = handle.query("SELECT env from tb_environment", (String[])null);
         if (cursor.moveToFirst()) {
            environment = cursor.getString(0);
         }
      } catch (Exception e) {
         Tracer2.error(tag, "Exception in getDbValue : " + e.getMessage());
      } finally {
         if (cursor != null && !cursor.isClosed()) {
            cursor.close();
         }

         handle.close();
      }

      return environment;
   }

   /**
    * Null or empty input is stored as ".". When the stored value already matches, ignoring case,
    * it returns true without writing. When a different value is stored, only a log line notes it,
    * and the new value still replaces it.
    */
   public final boolean setEnvironment(String environment) {
      if (environment == null || environment.isEmpty()) {
         environment = ".";
      }

      Tracer2.debug(tag, "Setting Environment to: ".concat(String.valueOf(environment)));
      String storedEnvironment = this.getStoredEnvironment();
      if (!storedEnvironment.isEmpty()) {
         if (storedEnvironment.compareToIgnoreCase(environment) == 0) {
            Tracer2.debug(tag, "Environment was previously set to : ".concat(String.valueOf(environment)));
            return true;
         }

         Tracer2.debug(tag, "Upgrade not possible for " + environment + ", already environment was set to : " + storedEnvironment);
      }

      DBCategory category = TableRegistry.getPrimaryCategory("tb_environment");
      DatabaseHandle handle = ConnectionManager.getInstance().getConnection(category);

      try {
         if (!handle.open(this.context, true)) {
            return false;
         }

         ContentValues values = new ContentValues();
         values.put("env", environment);
         // All existing rows are deleted before the insert, so the table holds at most one
         // environment row. The method reports success only when insert returns a positive row id.
         handle.delete("tb_environment", (String)null, (String[])null);
         if (handle.insert("tb_environment", values) > 0L) {
            Tracer2.debug(tag, "Setting Environment was succesfully, Set Env : ".concat(String.valueOf(environment)));
            return true;
         }
      } catch (Exception e) {
         Tracer2.error(tag, "Exception in setEnvironment : " + e.getMessage());
      } finally {
         handle.close();
      }

      Tracer2.debug(tag, "Failed to set env : ".concat(String.valueOf(environment)));
      return false;
   }
}
