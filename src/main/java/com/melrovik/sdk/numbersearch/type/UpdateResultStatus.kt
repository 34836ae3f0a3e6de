/*
 * Statuses that UpdateResult can carry: rejected, updated or error.
 */
package com.melrovik.sdk.numbersearch.type

enum class UpdateResultStatus {
    REJECTED,
    UPDATED,
    ERROR
}
