/*
 * Defines the single scan_database Room database that stores the scan, whitelist, call-history and
 * debug logs, and hands out one DAO per log kind. getDatabase builds it once per process from the
 * application context. It caches the result in a volatile field that is checked first without a
 * lock and again under the companion's monitor. The schema version is 5, and MIGRATION_1_2 is the
 * only migration added to the builder.
 */
package jp.norvemex.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import jp.norvemex.room.debug.DebugLogDao
import jp.norvemex.room.sagiwall.SagiwallDao
import jp.norvemex.room.spamcall.CallLogHistoryDao
import jp.norvemex.room.spamcall.SpamCallDao
import jp.norvemex.room.spammessage.SpamMessageDao
import jp.norvemex.room.virusscan.VirusScanLogDao
import jp.norvemex.room.wifi.WifiScanLogDao

/**
 * Each listed class maps to one table, and Room checks the stored schema against these classes
 * when it opens the file at version 5.
 */
@Database(
        entities = [
            jp.norvemex.room.sagiwall.SagiwallScanLog::class,
            jp.norvemex.room.sagiwall.SagiwallWhitelists::class,
            jp.norvemex.room.wifi.WifiScanLog::class,
            jp.norvemex.room.spamcall.SpamCallLog::class,
            jp.norvemex.room.spammessage.SpamMessageLog::class,
            jp.norvemex.room.virusscan.VirusScanLog::class,

            ScanLog::class,
            jp.norvemex.room.spamcall.CallLogHistory::class,
            jp.norvemex.room.debug.DebugLog::class
                  ], version = 5, exportSchema = false
)
abstract class ScanDatabase : RoomDatabase() {
    abstract fun sagiwallDao(): SagiwallDao

    abstract fun wifiScanLogDao(): WifiScanLogDao

    abstract fun spamCallDao(): SpamCallDao

    abstract fun spamMessageDao(): SpamMessageDao

    abstract fun virusScanLogDao(): VirusScanLogDao

    abstract fun scanLogDao(): ScanLogDao

    abstract fun callLogHistoryDao(): CallLogHistoryDao

    abstract fun degugLogDao(): DebugLogDao

    companion object {

        @Volatile
        private var INSTANCE: ScanDatabase? = null

        fun getDatabase(context: Context): ScanDatabase {
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }

            // INSTANCE is read again under the lock so two callers racing past the fast path share
            // one built database.
            synchronized(this){
                val instance = INSTANCE ?: Room.databaseBuilder(
                        context.applicationContext,
                        ScanDatabase::class.java,
                        "scan_database"
                )    .addMigrations(
                        MIGRATION_1_2
                )           .build()
                INSTANCE = instance
                return instance

            }
        }


        /**
         * Upgrades a version-1 file by creating the callloghistory table; IF NOT EXISTS keeps the
         * statement from failing when that table is already there.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `callloghistory` (`_id` INTEGER NOT NULL, `name` TEXT, `number` TEXT, `numberType` INTEGER NOT NULL, `callType` INTEGER NOT NULL, `startCalledOnMillis` INTEGER NOT NULL, `calledTime` INTEGER NOT NULL, PRIMARY KEY(`_id`))")
            }

        }
    }


}
