/*
 * Room entity for the yp_cache table, keyed by normalized number, holding a looked-up name,
 * whether a match was found, and a modification time.
 */
package com.melrovik.sdk.numbersearch.repository.yellowpage

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "yp_cache")
data class YpCache(
    @PrimaryKey
    val normalizedNumber: String,
    val name: String?,
    val found: Boolean,
    val modified: Long
) {
    // Entries are compared by hash code, which ignores the modification time
    override fun equals(other: Any?): Boolean {
        return hashCode() == other?.hashCode() || super.equals(other)
    }

    override fun hashCode(): Int {
        // Folds number, name (null as 0) and found with a factor of 31, leaving modified out.
        var result = normalizedNumber.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + found.hashCode()
        return result
    }
}
