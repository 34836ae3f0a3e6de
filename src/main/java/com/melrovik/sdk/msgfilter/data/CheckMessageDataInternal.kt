/*
 * Internal, mutable wrapper that pairs a check result with a confirmation flag.
 */
package com.melrovik.sdk.msgfilter.data

internal data class CheckMessageDataInternal(
    var isConfirmed: Boolean,
    var data: CheckMessageData
)
