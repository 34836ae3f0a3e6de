/*
 * Holds one shared, reference-counted SQLite connection for each database category. The connection
 * manager builds these once, in a lazily created singleton. Each ManagedConnection is tied to a
 * file name and the table-creation scripts for its category. open raises a counter and opens the
 * writable database only on the first holder. close lowers it and closes the database when it
 * drops to zero. Callers are expected to pair every open with a close, as EnvironmentStore does.
 * open can also run an integrity check and hand a corrupted file to DatabaseUtils for recovery,
 * reporting the problem through TelemetryReporter. openDbHandle, by contrast, gives an unmanaged
 * read handle that the caller owns.
 */
package com.zenrivio.csp.internal.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.zenrivio.csp.internal.base.TelemetryReporter;
import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ConnectionManager {
   private HashMap<DBCategory, DatabaseHandle> connections = null;
   private static volatile ConnectionManager instance = null;
   private final String tag = "c";

   public static ConnectionManager getInstance() {
      if (instance == null) {
         synchronized(ConnectionManager.class) {
            if (instance == null) {
               instance = new ConnectionManager();
            }
         }
      }

      return instance;
   }

   private ConnectionManager() {
      this.connections = new HashMap<>();
      // Only these four categories get a connection. getConnection returns null for any category
      // missing from this map.
      this.connections.put(DBCategory.CORE, new ConnectionManager.ManagedConnection(DBCategory.CORE.getFileName(), DatabaseScripts.coreTableScripts));
      this.connections.put(DBCategory.PP, new ConnectionManager.ManagedConnection(DBCategory.PP.getFileName(), DatabaseScripts.appTableScripts));
      this.connections.put(DBCategory.REPORT, new ConnectionManager.ManagedConnection(DBCategory.REPORT.getFileName(), DatabaseScripts.eventTableScripts));
      this.connections.put(DBCategory.IAC, new ConnectionManager.ManagedConnection(DBCategory.IAC.getFileName(), DatabaseScripts.pluginTableScripts));
   }

   public final DatabaseHandle getConnection(DBCategory category) {
      return this.connections.get(category);
   }

   /**
    * Builds a helper with no creation scripts and returns its readable database, or null if
    * opening throws. The handle is not reference-counted, so the caller must close it.
    */
   public final SQLiteDatabase openDbHandle(Context context, String name) {
      SQLiteDatabase database = null;

      try {
         database = (new DatabaseHelper(context, name, (String[])null)).getReadableDatabase();
      } catch (Exception e) {
         Tracer2.error(this.tag, "Exception occurred in getDbHandle. Returning null.");
      }

      return database;
   }

   /**
    * openCount tracks how many callers currently hold the connection. The database field is shared
    * by all of them and is reopened when the count goes from zero to one.
    */
   final class ManagedConnection implements DatabaseHandle {
      private SQLiteDatabase database;
      private String[] schema;
      private AtomicInteger openCount = new AtomicInteger();
      private String dbName;

      ManagedConnection(String dbName, String[] schema) {
         this.dbName = dbName;
         this.database = null;
         this.schema = schema;
      }

      @Override
      public final String getName() {
         return this.dbName;
      }

      @Override
      public final SQLiteDatabase getDatabase() {
         return this.database;
      }

      @Override
      public final boolean open(Context context, boolean checkIntegrity) {
         this.openConnection(context);
         if (this.database == null) {
            Tracer2.error("CspDatabase", "openDB Failed");
            return false;
         } else {
            if (checkIntegrity && Build.VERSION.SDK_INT >= 11 && this.database != null && !this.database.isDatabaseIntegrityOk()) {
               Tracer2.error("CspDatabase", this.dbName + " found corrupted.");
               TelemetryReporter reporter = new TelemetryReporter();

               try {
                  reporter.setAppInfo("YOUR_CSP_APP_ID", "telemetry", "coreapi", "CspDBFactory.CspDatabase.doIntegrityCheck");
                  reporter.trackError(this.dbName + " found corrupted.", null);

                  try {
                     DatabaseUtils.recoverDatabase(context, this, reporter);
                  } catch (Exception e) {
                     reporter.trackError("Exception occurred in DBUtils.repairAndFix method for " + this.dbName, null);
                     Tracer2.debug("CspDatabase", "Exception occurred in DBUtils.repairAndFix method for " + this.dbName);
                  }
               } finally {
                  reporter.sendEvents(context);
               }
            }

            return true;
         }
      }

      @Override
      public final boolean close() {
         return this.closeConnection();
      }

      @Override
      public final Cursor query(String sql, String[] args) {
         return this.database.rawQuery(sql, args);
      }

      @Override
      public final ArrayList<String> queryColumn(String sql, String[] args) {
         ArrayList<String> values = new ArrayList<>();
         Cursor cursor = this.query(sql, args);
         if (cursor != null) {
            try {
               if (cursor.moveToFirst()) {
                  for (int i = 0; i < cursor.getColumnCount(); ++i) {
                     values.add(cursor.getString(i));
                  }
               }
            } finally {
               if (!cursor.isClosed()) {
                  cursor.close();
               }
            }
         }

         return values;
      }

      @Override
      public final long update(String table, ContentValues values, String whereClause, String[] whereArgs) {
         return (long)this.database.update(table, values, whereClause, whereArgs);
      }

      @Override
      public final long insert(String table, ContentValues values) {
         // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE. A row that clashes with an
         // existing key replaces it rather than failing.
         return this.database.insertWithOnConflict(table, (String)null, values, 5);
      }

      @Override
      public final long delete(String table, String whereClause, String[] whereArgs) {
         return (long)this.database.delete(table, whereClause, whereArgs);
      }

      @Override
      public final void execSql(String sql) {
         this.database.execSQL(sql);
      }

      @Override
      public final void attach(Context context) {
         DatabaseHelper helper = this.createHelper(context);
         TelemetryReporter reporter = new TelemetryReporter();

         try {
            reporter.setAppInfo("YOUR_CSP_APP_ID", "telemetry", "coreapi", "CspDBOpenHelper.performCSPDBTableIntegrityCheck");
            int expectedCount = TableRegistry.getTablesForCategory(helper.databaseName).size();
            int actualCount = DatabaseHelper.countTables(this.getDatabase());
            if (expectedCount != actualCount) {
               Tracer2.error(DatabaseHelper.tag, "Table count mismatch in " + this.getName() + " where query has " + expectedCount + " tables and db has " + actualCount + " tables");
               reporter.trackLog("Table count mismatch in " + this.getName() + " where query has " + expectedCount + " tables and db has " + actualCount + " tables", null);
               DatabaseUtils.recoverDatabase(helper.context, this, reporter);
            }
         } finally {
            reporter.flush();
         }

      }

      @Override
      public final void reset() {
         try {
            this.openCount.set(0);
            if (this.database != null && this.database.isOpen()) {
               this.database.close();
            }

            this.database = null;
         } catch (Exception e) {
            Tracer2.error("CspDatabase", "Exception at resetDBConnection : " + e.getMessage());
         }

      }

      private synchronized void openConnection(Context context) {
         try {
            // The count rises before the open is attempted. A first open that fails therefore
            // leaves the count at 1 until the reset to zero below, so the next caller retries the
            // open.
            if (this.openCount.incrementAndGet() == 1) {
               this.database = this.createHelper(context).getWritableDatabase();
            }
         } catch (Exception e) {
            this.database = null;
            Tracer2.error("CspDatabase", "Exception at openDBConnection : " + e.getMessage());
         }

         if (this.database == null) {
            this.openCount.set(0);
         }

      }

      private synchronized boolean closeConnection() {
         boolean closed = true;

         try {
            // Extra closes push the count below zero. It is then reset to 0, so the next open is
            // again treated as the first. The database field is left pointing at the closed object
            // and is replaced on that next first open.
            if (this.openCount.decrementAndGet() <= 0) {
               if (this.database != null && this.database.isOpen()) {
                  this.database.close();
               }

               this.openCount.set(0);
            }
         } catch (Exception e) {
            closed = false;
            Tracer2.error("CspDatabase", "Exception at closeDBConnection : " + e.getMessage());
         }

         return closed;
      }

      private synchronized DatabaseHelper createHelper(Context context) {
         return new DatabaseHelper(context, this.dbName, this.schema);
      }
   }
}
