/*
 * Numeric codes stored in ScanLog.scanResult and ScanLog.type, matched as literals by ScanLogDao
 * queries.
 */
@file:JvmName("ScanLogKt")

package jp.norvemex.room

const val RESULT_CLEAN:Int = 0
const val RESULT_RISKY:Int = 1

const val SCAN_TYPE_VIRUS:Int = 1
const val SCAN_TYPE_WIFI:Int = 2
const val SCAN_TYPE_SAGIWALL:Int = 3
const val SCAN_TYPE_SPAMCALL:Int = 4
const val SCAN_TYPE_SPAMMESSAGE:Int = 5
