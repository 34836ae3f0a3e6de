/*
 * Blacklist row keyed by hashed number, so each hash holds exactly one level.
 */
package com.melrovik.sdk.numbersearch.repository.blacklist

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "blacklist")
data class BlackNumber(

    @PrimaryKey
    val hashedNumber: String,
    val level: Int
) {
    companion object
}
