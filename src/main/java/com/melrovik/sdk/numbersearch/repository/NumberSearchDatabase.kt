/*
 * Declares the Room schema that binds the entity classes from the sibling packages into one
 * database, with one abstract DAO accessor per table. Room generates the implementing class and
 * these accessors at build time, so callers get DAOs from a built instance instead of implementing
 * them.
 */
package com.melrovik.sdk.numbersearch.repository

import androidx.room.Database
import androidx.room.RoomDatabase
import com.melrovik.sdk.numbersearch.BlacklistDao
import com.melrovik.sdk.numbersearch.CallLogDao
import com.melrovik.sdk.numbersearch.ErrorLogDao
import com.melrovik.sdk.numbersearch.MyPhoneNumberDao
import com.melrovik.sdk.numbersearch.OperationLogDao
import com.melrovik.sdk.numbersearch.YpCacheDao
import com.melrovik.sdk.numbersearch.repository.blacklist.BlackNumber
import com.melrovik.sdk.numbersearch.repository.calllog.CallLog
import com.melrovik.sdk.numbersearch.repository.errorlog.ErrorLog
import com.melrovik.sdk.numbersearch.repository.myphonenumber.MyPhoneNumber
import com.melrovik.sdk.numbersearch.repository.operationlog.OperationLog
import com.melrovik.sdk.numbersearch.repository.yellowpage.YpCache

/**
 * Room database holding six tables; version 3, reached from older files by DatabaseMigrations.
 */
@Database(
    entities = [
        CallLog::class,
        ErrorLog::class,
        MyPhoneNumber::class,
        OperationLog::class,
        YpCache::class,
        BlackNumber::class,
    ],
    version = 3
)
/**
 * Any change to an entity's columns, indices or table name needs a higher version here. An older
 * file then needs a migration path, or Room will not open it unless the builder allows destructive
 * fallback.
 */
abstract class NumberSearchDatabase : RoomDatabase() {

    abstract fun callLogDao(): CallLogDao

    abstract fun errorLogDao(): ErrorLogDao

    abstract fun myPhoneNumberDao(): MyPhoneNumberDao

    abstract fun operationLogDao(): OperationLogDao

    abstract fun numberDao(): YpCacheDao

    abstract fun blackNumberDao(): BlacklistDao

}
