/*
 * Implements ScanRepository by forwarding each call straight to one of two DAOs. Scan log members
 * go to the DAO from ScanDatabase, and content members go to the DAO from ContentsDatabase. Both
 * DAOs are obtained once during construction from the injected Context and kept for the object's
 * lifetime. No method adds filtering, caching or threading of its own. Each result, LiveData or
 * plain value, is exactly what the matching DAO call returns.
 */
package jp.norvemex.security.home.repository

import android.content.Context
import androidx.lifecycle.LiveData
import javax.inject.Inject
import jp.norvemex.room.ContentsDatabase
import jp.norvemex.room.ScanDatabase
import jp.norvemex.room.ScanLog
import jp.norvemex.room.ScanLogDao
import jp.norvemex.room.content.ContentDao
import jp.norvemex.room.content.data.ContentEntity

/**
 * Built through constructor injection. The Context is used only to open the two databases in the
 * field initializers below and is not stored as a property.
 */
class ScanRepositoryImpl @Inject constructor(
    context: Context
) : ScanRepository {
    /**
     * Scan log DAO, shared by every log query, count and insert in this class.
     */
    val dao: ScanLogDao = ScanDatabase.getDatabase(context).scanLogDao()
    /**
     * Content DAO from a separate database, used only by the ContentEntity members.
     */
    val contentDao: ContentDao = ContentsDatabase.getDatabase(context).contentDao()
    override fun getLogs(): LiveData<List<ScanLog>> = dao.getAllLog()
    override fun getThreatLogs(): LiveData<List<ScanLog>> = dao.getAllThreatLog()
    override fun countAllThreatLog(): LiveData<Long> = dao.countAllThreatLog()
    /**
     * Non-suspending, so the insert runs on whichever thread calls it, and callers choose that
     * thread.
     */
    override fun insert(scanLog: ScanLog) = dao.insert(scanLog)
    /**
     * Period queries pass from and to through unchanged. The DAO alone decides how the bounds are
     * compared.
     */
    override suspend fun fetchTreatLogsPeriod(from: Long, to: Long): LiveData<List<ScanLog>> = dao.getThreatLog(from, to)
    override suspend fun fetchScanLogsPeriod(from: Long, to: Long): LiveData<List<ScanLog>> = dao.fetchScanLog(from, to)
    override fun countAllThreat(from: Long, to: Long): LiveData<Long> = dao.countAllThreat(from, to)
    override fun countAllScan(from: Long, to: Long): LiveData<Long> = dao.countAllScan(from, to)
    override suspend fun getTreatVirusScan(from: Long, to: Long): LiveData<List<ScanLog>> = dao.getThreatLogVirusScan(from, to)
    override suspend fun countThreatVirusScan(from: Long, to: Long): LiveData<Long> = dao.countThreatVirusScan(from, to)
    override suspend fun getScanVirusScan(from: Long, to: Long): LiveData<List<ScanLog>> = dao.getScanVirusScan(from, to)
    /**
     * Maps to dao.countVirusScan, whose name differs from this member, while countThreatVirusScan
     * keeps the same name on both sides.
     */
    override suspend fun countScanVirusScan(from: Long, to: Long): LiveData<Long> = dao.countVirusScan(from, to)
    override suspend fun fetchThreatSagiwall(from: Long, to: Long): LiveData<List<ScanLog>> = dao.fetchThreatSagiwall(from, to)
    override suspend fun countThreatSagiwall(from: Long, to: Long): LiveData<Long> = dao.countThreatSagiwall(from, to)
    override suspend fun countScanSagiwall(from: Long, to: Long): LiveData<Long> = dao.countScanSagiwall(from, to)
    override suspend fun fetchThreatWifiCheck(from: Long, to: Long): LiveData<List<ScanLog>> = dao.fetchThreatWifiCheck(from, to)
    override suspend fun countThreatWifiCheck(from: Long, to: Long): LiveData<Long> = dao.countThreatWifiCheck(from, to)
    override suspend fun fetchScanWifiCheck(from: Long, to: Long): LiveData<List<ScanLog>> = dao.fetchScanWifiCheck(from, to)
    override suspend fun countScanWifiCheck(from: Long, to: Long): LiveData<Long> = dao.countScanWifiCheck(from, to)
    override suspend fun fetchThreatSpamCall(from: Long, to: Long): LiveData<List<ScanLog>> = dao.fetchThreatSpamCall(from, to)
    override suspend fun countThreatSpamCall(from: Long, to: Long): LiveData<Long> = dao.countThreatSpamCall(from, to)
    override suspend fun fetchScanSpamCall(from: Long, to: Long): LiveData<List<ScanLog>> = dao.fetchScanSpamCall(from, to)
    override suspend fun countScanSpamCall(from: Long, to: Long): LiveData<Long> = dao.countScanSpamCall(from, to)
    override suspend fun fetchThreatSpamMessage(from: Long, to: Long): LiveData<List<ScanLog>> = dao.fetchThreatSpamMessage(from, to)
    override suspend fun countThreatSpamMessage(from: Long, to: Long): LiveData<Long> = dao.countThreatSpamMessage(from, to)
    override suspend fun fetchScanSpamMessage(from: Long, to: Long): LiveData<List<ScanLog>> = dao.fetchScanSpamMessage(from, to)
    override suspend fun countScanSpamMessage(from: Long, to: Long): LiveData<Long> = dao.countScanSpamMessage(from, to)
    /**
     * The content members below delegate to contentDao with the same arguments. saveContent passes
     * the whole list in one insertContentList call.
     */
    override suspend fun saveContent(contentList: List<ContentEntity>) = contentDao.insertContentList(contentList)
    override suspend fun fetchContent(): List<ContentEntity> = contentDao.fetchAllContent()
    override suspend fun insertOrUpdate(item: ContentEntity) = contentDao.insertOrUpdate(item)
    override suspend fun getContentById(id: String): ContentEntity? = contentDao.getContentById(id)
    override suspend fun delete(content: ContentEntity) = contentDao.delete(content)
    override fun fetchLiveDataAllContent(): LiveData<List<ContentEntity>> = contentDao.fetchLiveDataAllContent()
    /**
     * These two counts suspend and return a plain Long rather than LiveData, so each call reads
     * the value once.
     */
    override suspend fun countUnreadWifiThreat(): Long = dao.countUnreadWifiThreat()
    override suspend fun countUnreadVirusScanThreat(): Long = dao.countUnreadVirusScanThreat()
    /**
     * The nullable element type means observers must handle a null ScanLog emitted by the DAO.
     */
    override fun getLatestLog(): LiveData<ScanLog?> = dao.getLatestLog()
    override fun fetchUnreadWifiAndVirusThreatLogs(): LiveData<List<ScanLog>> = dao.fetchUnreadWifiAndVirusThreatLogs()
}
