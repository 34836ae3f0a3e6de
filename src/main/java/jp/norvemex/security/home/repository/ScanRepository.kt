/*
 * Defines the data-access contract for scan logs and stored content items. Log queries mostly come
 * in pairs over a from-to range, one returning the matching records and one returning their count.
 * The pairs are split by category (virus scan, Sagiwall, Wi-Fi check, spam call, spam message) and
 * by threat records versus all scan records. Most log queries hand back LiveData, so callers
 * observe results instead of reading them once. Content operations and unread counts instead
 * suspend and return plain values.
 */
package jp.norvemex.security.home.repository

import androidx.lifecycle.LiveData
import jp.norvemex.room.ScanLog
import jp.norvemex.room.content.data.ContentEntity

/**
 * Several suspend members still return LiveData, so a caller must both be in a coroutine and then
 * observe the result to get values.
 */
interface ScanRepository {
    fun getLogs(): LiveData<List<ScanLog>>
    fun getThreatLogs(): LiveData<List<ScanLog>>
    fun countAllThreatLog(): LiveData<Long>
    fun insert(scanLog: ScanLog)
    suspend fun fetchTreatLogsPeriod(from: Long, to:Long): LiveData<List<ScanLog>>
    suspend fun fetchScanLogsPeriod(from: Long, to:Long): LiveData<List<ScanLog>>
    fun countAllThreat(from: Long, to: Long): LiveData<Long>
    fun countAllScan(from: Long, to: Long): LiveData<Long>
    suspend fun getTreatVirusScan(from: Long, to: Long): LiveData<List<ScanLog>>
    suspend fun countThreatVirusScan(from: Long, to: Long): LiveData<Long>
    suspend fun getScanVirusScan(from: Long, to: Long): LiveData<List<ScanLog>>
    suspend fun countScanVirusScan(from: Long, to: Long): LiveData<Long>
    suspend fun fetchThreatSagiwall(from: Long, to: Long): LiveData<List<ScanLog>>
    suspend fun countThreatSagiwall(from: Long, to: Long): LiveData<Long>
    suspend fun countScanSagiwall(from: Long, to: Long): LiveData<Long>
    suspend fun fetchThreatWifiCheck(from: Long, to: Long): LiveData<List<ScanLog>>
    suspend fun countThreatWifiCheck(from: Long, to: Long): LiveData<Long>
    suspend fun fetchScanWifiCheck(from: Long, to: Long): LiveData<List<ScanLog>>
    suspend fun countScanWifiCheck(from: Long, to: Long): LiveData<Long>
    suspend fun fetchThreatSpamCall(from: Long, to: Long): LiveData<List<ScanLog>>
    suspend fun countThreatSpamCall(from: Long, to: Long): LiveData<Long>
    suspend fun fetchScanSpamCall(from: Long, to: Long): LiveData<List<ScanLog>>
    suspend fun countScanSpamCall(from: Long, to: Long): LiveData<Long>
    suspend fun fetchThreatSpamMessage(from: Long, to: Long): LiveData<List<ScanLog>>
    suspend fun countThreatSpamMessage(from: Long, to: Long): LiveData<Long>
    suspend fun fetchScanSpamMessage(from: Long, to: Long): LiveData<List<ScanLog>>
    suspend fun countScanSpamMessage(from: Long, to: Long): LiveData<Long>
    /**
     * The content members work on ContentEntity items apart from the scan log members, and
     * getContentById may yield null.
     */
    suspend fun saveContent(contentList: List<ContentEntity>)
    suspend fun fetchContent(): List<ContentEntity>
    suspend fun insertOrUpdate(item: ContentEntity)
    suspend fun getContentById(id: String): ContentEntity?
    suspend fun delete(content: ContentEntity)
    fun fetchLiveDataAllContent(): LiveData<List<ContentEntity>>
    /**
     * The unread counts return a plain Long read once, unlike the observable counts above.
     */
    suspend fun countUnreadWifiThreat(): Long
    suspend fun countUnreadVirusScanThreat(): Long
    fun getLatestLog(): LiveData<ScanLog?>
    fun fetchUnreadWifiAndVirusThreatLogs(): LiveData<List<ScanLog>>
}
