/*
 * Holds the Room migrations that move the database from version 1 to 2 and from 2 to 3 by creating
 * new tables. Each statement uses IF NOT EXISTS and only adds objects, so existing tables are left
 * alone. Running the statements on a database that already has these objects changes nothing.
 */
package com.melrovik.sdk.numbersearch

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal object DatabaseMigrations {
    val migration1To2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `my_phone_number` (" +
                    "`number` TEXT NOT NULL, " +
                    "`name` TEXT, " +
                    "`number_type` INTEGER NOT NULL, " +
                    "`category` INTEGER NOT NULL, " +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                    ");"
            )
            // The unique index allows at most one row per number, so a second insert with the same
            // number meets a constraint conflict.
            database.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS " +
                    "`index_my_phone_number_number` " +
                    "ON `my_phone_number` " +
                    "(`number`);"
            )
            database.execSQL(
                "CREATE INDEX IF NOT EXISTS " +
                    "`index_my_phone_number_number_type` " +
                    "ON `my_phone_number` " +
                    "(`number_type`);"
            )
        }
    }

    val migration2To3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // This step adds only the log table and creates no index for it.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `operation_log` (" +
                    "`number` TEXT NOT NULL, " +
                    "`reason` INTEGER NOT NULL, " +
                    "`type` TEXT NOT NULL, " +
                    "`datetime` INTEGER NOT NULL, " +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                    ");"
            )
        }
    }
}
