package jp.norvemex.security.virus.repository

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import com.zenrivio.sdk.vsm.ScanResult
import com.zenrivio.sdk.vsm.content.ScanSource
import jp.norvemex.room.virusscan.VirusScanLog
import jp.norvemex.security.home.repository.ScanRepository

/**
 * Storage and control for virus scan logs, scan schedule and pattern file updates; several members
 * block or suspend, so callers pick the thread.
 */
interface VirusScanRepository {
    val threatLogs: LiveData<List<VirusScanLog>>
    val threatFiles: List<VirusScanLog>
    val threatApps: List<VirusScanLog>

    var scheduleInterval: Int

    var scheduleDay: Int

    val scheduleHour: Int
    val scheduleMin: Int

    fun countUnResolveThreatApp(pkgName: String): List<VirusScanLog>

    fun getThreatTitle(threatType: Int): String

    fun disabled()

    fun isEnabledNotification(): Boolean

    fun setIsEnabledNotification(isEnabled: Boolean)

    fun isDatAutoUpdateEnable(): Boolean

    fun setIsDatAutoUpdateEnable(isEnabled: Boolean)

    fun setDatUpdateScheduler(isRetry: Boolean)

    fun setDatUpdateSchedule(hour: Int, min: Int)

    fun setDatAutoUpdateTime(hour: Int, min: Int)

    fun isScheduleScanEnabled(): Boolean

    fun setIsScheduleScanEnabled(isEnabled: Boolean)

    fun setScheduleTime(hour: Int, min: Int)

    var datAutoUpdateDay: Int
    var datAutoUpdateInterval: Int
    val datAutoUpdateHour: Int
    val datAutoUpdateMin: Int

    val datUpdateScheduleHour: Int
    val datUpdateScheduleMin: Int

    /**
     * Set to the current time in milliseconds after a successful pattern update, so it reads as an
     * epoch timestamp.
     */
    var updateDatDate: Long

    suspend fun updateDatFile(): Boolean

    fun forceStop()

    fun enabled()

    fun setScanScheduler(isRetry: Boolean)

    fun isScanFile(): Boolean

    fun setIsScanFile(isEnabled: Boolean)

    fun isScanProgram(): Boolean

    fun setIsScanProgram(isEnabled: Boolean)

    /**
     * May block while waiting for the result; an interrupt surfaces as InterruptedException rather
     * than a null.
     */
    @Throws(InterruptedException::class)
    fun getThreatApp(pkgName: String): VirusScanLog?

    fun saveLastScanDate(timeMillis: Long)

    @get:Throws(InterruptedException::class)
    val lastScanDate: Long

    fun refreshService()

    /**
     * Blocking lookup by uid; must not run on the main thread.
     */
    @WorkerThread
    fun getThreatApp(uid: Long): VirusScanLog?

    fun setRealTimeScanEnabled(isEnabled: Boolean): Boolean

    fun isRealTimeScanEnabled(): Boolean

    fun isVirusScanEnabled(): Boolean

    suspend fun getCountThreatVirusScan(): Int

    suspend fun insertAppScanLog(scanRepository: ScanRepository, scanSource: ScanSource, appScanResult: ScanResult)

    suspend fun insertFileScanLog(scanRepository: ScanRepository, scanSource: ScanSource, appScanResult: ScanResult)

    suspend fun insertCleanLog(scanRepository: ScanRepository)

    fun insert(log: VirusScanLog): List<Long>

    fun updateLog(log: VirusScanLog)

    @Throws(InterruptedException::class)
    fun delete(log: VirusScanLog)

    suspend fun countThreatVirusScan(): Long

    suspend fun countUnreadLogs(): Long

    /**
     * Removes logs up to the given bound, so the argument acts as a cutoff, not an id.
     */
    suspend fun deleteLogs(to: Long)

    suspend fun getDatVersion(): String
}
