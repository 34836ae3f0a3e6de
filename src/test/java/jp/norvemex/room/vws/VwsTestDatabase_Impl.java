package jp.norvemex.room.vws;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class VwsTestDatabase_Impl extends VwsTestDatabase {
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `virusscanlogs` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `packagename` TEXT, `file_path` TEXT, `threat_name` TEXT NOT NULL, `riskLevel` INTEGER NOT NULL, `threat_type` INTEGER NOT NULL, `threat_variant` TEXT NOT NULL, `risk_found_time` INTEGER, `unread` INTEGER NOT NULL, `isResolve` INTEGER NOT NULL, `app_name` TEXT, `app_version` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `wifiscanlogs` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `risk_level` INTEGER, `risk_found_time` INTEGER, `risk_type` INTEGER, `unread` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sagiwalllogs` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `information` TEXT NOT NULL, `type` TEXT NOT NULL, `caption` TEXT, `description` TEXT, `url` TEXT, `timestampMills` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sagiwall_whitelists` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT NOT NULL, `method` TEXT NOT NULL)");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "vws-test", "vws-test");
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(callback).build());
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "virusscanlogs", "wifiscanlogs", "sagiwalllogs", "sagiwall_whitelists");
  }

  @Override
  public void clearAllTables() {
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    return new HashMap<Class<?>, List<Class<?>>>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }
}
