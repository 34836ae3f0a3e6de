/*
 * Category codes stored in DebugLog.category; getLicenseDebugLog filters on CATEGORY_LICENSE's
 * value 6.
 */
@file:JvmName("DebugLogKt")

package jp.norvemex.room.debug

const val CATEGORY_VIRUS = 1
const val CATEGORY_WIFI = 2
const val CATEGORY_SAGIWALL = 3
const val CATEGORY_SPAMCALL = 4
const val CATEGORY_SPAMMESSAGE = 5
const val CATEGORY_LICENSE = 6
