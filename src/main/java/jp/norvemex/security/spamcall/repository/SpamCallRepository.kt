package jp.norvemex.security.spamcall.repository

import android.app.Application
import com.melrovik.sdk.numbersearch.data.CallHistory
import com.melrovik.sdk.numbersearch.data.DenyPhoneNumber
import com.melrovik.sdk.numbersearch.data.NumberInfo
import com.melrovik.sdk.numbersearch.result.TBLProcessResult
import com.melrovik.sdk.numbersearch.result.UpdateResult
import com.melrovik.sdk.numbersearch.type.CallType
import jp.norvemex.room.ScanLog
import jp.norvemex.room.spamcall.CallLogHistory

interface SpamCallRepository {

    suspend fun deleteLogs(to: Long)

    suspend fun createSDK(application: Application): TBLProcessResult<Unit>

    suspend fun updateDatabase(): UpdateResult

    fun setUpdateDatabaseSchedule(nextTime: Long?)

    suspend fun getUpdateDatabaseTime(): Long?

    suspend fun getDatabaseRevision(): Int?

    suspend fun getDenyPhoneNumber(): List<DenyPhoneNumber>

    suspend fun getDenyPhoneNumber(rowId: Int): DenyPhoneNumber

    suspend fun deleteDenyPhoneNumber(denyNumber: DenyPhoneNumber): Boolean

    suspend fun updateDenyPhoneNumber(denyNumber: DenyPhoneNumber): DenyPhoneNumber

    suspend fun deleteDenyPhoneNumbers(denyNumbers: List<DenyPhoneNumber>): Boolean

    suspend fun addDenyPhoneNumber(denyNumber: DenyPhoneNumber): DenyPhoneNumber

    suspend fun findHistoriesByPeriod(
        fromMillis: Long,
        toMillis: Long,
        orderByNewest: Boolean,
        limit: Int?
    ): List<CallHistory>

    suspend fun isEnabled(): Boolean

    suspend fun enable(enabled: Boolean)

    suspend fun getIncomingBlockMethod(): Int

    suspend fun setIncomingBlockMethod(method: Int)

    suspend fun getOutgoingBlockMethod(): Int

    suspend fun setOutgoingBlockMethod(method: Int)

    suspend fun getDeniedIncomingAlertMethod(): Int

    suspend fun setDeniedIncomingAlertMethod(method: Int)

    suspend fun getDeniedOutgoingAlertMethod(): Int

    suspend fun setDeniedOutgoingAlertMethod(method: Int)

    suspend fun getAnonymousBlockMethod(): Int

    suspend fun setAnonymousBlockMethod(method: Int)

    suspend fun getDeniedListIncomingBlockMethod(): Int

    suspend fun setDeniedListIncomingBlockMethod(method: Int)

    suspend fun getDeniedListOutgoingBlockMethod(): Int

    suspend fun setDeniedListOutgoingBlockMethod(method: Int)

    suspend fun getInternalIncomingBlockMethod(): Int

    suspend fun setInternalIncomingBlockMethod(method: Int)

    suspend fun searchNumberInfoWhileCalling(callType: CallType, number: String?): NumberInfo

    suspend fun searchNumberInfo(number: String): NumberInfo

    suspend fun callEnd(duration: Int, number: String?): TBLProcessResult<Unit>

    suspend fun getAlertPositionX(): Int

    suspend fun getAlertPositionY(): Int

    suspend fun saveAlertPosition(x: Int, y: Int)

    suspend fun insert(name: String?, numberType: Int, timestampMills: Long): Long

    suspend fun insertScanLog(log: ScanLog)

    suspend fun insertCallLogHistory(
        name: String?,
        number: String,
        numberType: Int,
        callType: Int,
        startTimestampMills: Long,
        callTime: Int,
    ): Long

    suspend fun getOutgoingCallHistory(): List<CallLogHistory>

    suspend fun getIncomingCallHistory(): List<CallLogHistory>

    suspend fun getOutgoingCallHistoryDetail(number: String): List<CallLogHistory>

    suspend fun getIncomingCallHistoryDetail(number: String): List<CallLogHistory>

    suspend fun deleteCallLogHistory(timestampMills: Long)

    suspend fun updateNumberType(number: String, name: String)

    suspend fun updateNumberType(number: String, name: String, type: Int)

    suspend fun updateDuration(to: Long, calledTime: Int)

    suspend fun countLog(): Long

    suspend fun numberReplace(number: String?): String
}
