/*
 * Contract for adding license log text and suspendingly reading DebugLog entries back.
 */
package jp.norvemex.security.log.repository

import jp.norvemex.room.debug.DebugLog

interface DebugLogRepository {

    fun inserLicenseLog(data: String)
    suspend fun getLicenseLog(): List<DebugLog>
}
