/*
 * Opens and creates one category's SQLite file, running that category's creation statements the
 * first time the file is made. getWritableDatabase opens an existing file directly. When there is
 * no file, it lets SQLiteOpenHelper create one and then records the creation time with
 * CoreInitializer. countTables is used during integrity checks to count the tables actually
 * present.
 */
package com.zenrivio.csp.internal.base.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;
import com.zenrivio.csp.internal.base.setup.FileUtils;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {
   static final String tag = "d";
   Context context;
   String databaseName;
   private String[] initStatements;
   private int version;

   public DatabaseHelper(Context context, String databaseName, String[] initStatements) {
      // The schema version is fixed at 1, so onUpgrade is never called with a real change.
      super(context, databaseName, null, 1);
      this.context = context;
      this.databaseName = databaseName;
      this.version = 1;
      this.initStatements = initStatements;
   }

   @Override
   public synchronized SQLiteDatabase getWritableDatabase() {
      File databasePath = this.context.getDatabasePath(this.databaseName);
      SQLiteDatabase database;
      // An existing file is opened directly with flag 16, which is NO_LOCALIZED_COLLATORS in
      // read-write mode. This skips the helper's onCreate and version handling.
      if (databasePath != null && databasePath.exists()) {
         database = SQLiteDatabase.openDatabase(databasePath.getAbsolutePath(), null, 16);
      } else {
         database = super.getWritableDatabase();
         if (database != null) {
            // Runs only on the path where this call created the file. The time is passed in whole
            // seconds, so 1234567 ms becomes "1234".
            CoreInitializer.setFallbackCode(String.valueOf(System.currentTimeMillis() / 1000L));
         }
      }

      return database;
   }

   @Override
   public void onCreate(SQLiteDatabase database) {
      try {
         if (this.initStatements != null && this.initStatements.length > 0) {
            for (String statement : this.initStatements) {
               database.execSQL(statement);
            }
         }
      } catch (Exception e) {
         FileUtils.deleteFile(this.context.getDatabasePath(this.databaseName).getAbsolutePath());
         Tracer2.error(tag, "Exception in onCreate :" + e.getMessage());
      }
   }

   @Override
   public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
   }

   /**
    * Returns the number of rows that tableListQuery yields, or 0 when the database or the cursor
    * is missing.
    */
   public static int countTables(SQLiteDatabase database) {
      int count = 0;
      if (database != null) {
         Cursor cursor = database.rawQuery(DatabaseScripts.tableListQuery, null);
         if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
         }
      }

      return count;
   }
}
