/*
 * Room DAO for the error_log table that counts, inserts, lists in rowId order, clears, and trims
 * the table to its newest rows.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.repository.errorlog.ErrorLog
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import io.reactivex.Single

@Dao
interface ErrorLogDao {
    @Query("SELECT COUNT(*) FROM error_log")
    fun countErrorLogs(): Single<Int>

    /**
     * Keeps only the :limit rows with the highest rowId; with 120 rows and limit 100, the 20
     * oldest are deleted.
     */
    @Query("DELETE FROM error_log WHERE rowId NOT IN (SELECT rowId FROM error_log ORDER BY rowId DESC LIMIT :limit)")
    fun deleteErrorLogs(limit: Int)

    @Insert
    fun addErrorLog(log: ErrorLog)

    @Query("DELETE FROM error_log")
    fun clearErrorLogs()

    @Query("SELECT * FROM error_log ORDER BY rowId ASC")
    fun getErrorLogs(): Single<List<ErrorLog>>

}
