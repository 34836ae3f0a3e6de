/*
 * Reports an update's status, database revision, and next and last update times in milliseconds.
 */
package com.melrovik.sdk.numbersearch.result

import com.melrovik.sdk.numbersearch.type.UpdateResultStatus

data class UpdateResult(
    val status: UpdateResultStatus,
    val dbRevision: Int,
    val nextUpdateTimeMillis: Long,
    val lastUpdatedTimeMillis: Long
)
