/*
 * Room DAO for DebugLog rows, with single-row insert, update and delete plus two read queries.
 */
package jp.norvemex.room.debug

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
abstract class DebugLogDao {
    @Insert
    abstract fun insert(log: DebugLog): Long

    @Update
    abstract fun update(log: DebugLog)

    @Query("select * from DebugLog order by _id limit 200")
    abstract fun getAllDebugLog(): List<DebugLog>

    /**
     * The literal 6 equals CATEGORY_LICENSE, so only license entries come back.
     */
    @Query("select * from DebugLog where category = 6")
    abstract fun getLicenseDebugLog() : List<DebugLog>

    @Delete
    abstract fun delete(log: DebugLog)
}
