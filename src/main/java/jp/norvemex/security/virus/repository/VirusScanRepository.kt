/*
 * Declares what the virus-scan screens and schedulers use: scan log rows (VirusScanLog), scan and
 * signature-update schedule settings, feature toggles and signature updates. Blocking calls sit
 * beside suspend ones, so the caller picks the thread: suspend functions run in coroutines, and
 * getThreatApp(uid) is marked for worker threads. The update receiver records a successful
 * signature update through setUpdateDatDate.
 */
package jp.norvemex.security.virus.repository

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import com.zenrivio.sdk.vsm.ScanResult
import com.zenrivio.sdk.vsm.content.ScanSource
import jp.norvemex.room.virusscan.VirusScanLog
import jp.norvemex.security.home.repository.ScanRepository

interface VirusScanRepository {
    fun getThreatLogs(): LiveData<List<VirusScanLog>>
    fun getThreatFiles(): List<VirusScanLog>
    fun getThreatApps(): List<VirusScanLog>

    fun getScheduleInterval(): Int
    fun setScheduleInterval(interval: Int)

    fun getScheduleDay(): Int
    fun setScheduleDay(day: Int)

    fun getScheduleHour(): Int
    fun getScheduleMin(): Int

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

    fun getDatAutoUpdateDay(): Int
    fun setDatAutoUpdateDay(day: Int)
    fun getDatAutoUpdateInterval(): Int
    fun setDatAutoUpdateInterval(interval: Int)
    fun getDatAutoUpdateHour(): Int
    fun getDatAutoUpdateMin(): Int

    fun getDatUpdateScheduleHour(): Int
    fun getDatUpdateScheduleMin(): Int

    /**
     * Holds epoch milliseconds; the update receiver stores System.currentTimeMillis() here once an
     * update completes with status 0.
     */
    fun getUpdateDatDate(): Long
    fun setUpdateDatDate(times: Long)

    suspend fun updateDatFile(): Boolean

    fun forceStop()

    fun enabled()

    fun setScanScheduler(isRetry: Boolean)

    fun isScanFile(): Boolean

    fun setIsScanFile(isEnabled: Boolean)

    fun isScanProgram(): Boolean

    fun setIsScanProgram(isEnabled: Boolean)

    /**
     * Looks a log up by package name, and the uid overload below does the same by uid; both may
     * return null, and this one may throw InterruptedException, so callers must handle
     * interruption.
     */
    @Throws(InterruptedException::class)
    fun getThreatApp(pkgName: String): VirusScanLog?

    fun saveLastScanDate(timeMillis: Long)

    @Throws(InterruptedException::class)
    fun getLastScanDate(): Long

    fun refreshService()

    @WorkerThread
    fun getThreatApp(uid: Long): VirusScanLog?

    fun setRealTimeScanEnabled(isEnabled: Boolean): Boolean

    fun isRealTimeScanEnabled(): Boolean

    fun isVirusScanEnabled(): Boolean

    suspend fun getCountThreatVirusScan(): Int

    /**
     * The three insert*Log calls take a ScanRepository as well as this repository; source and
     * result are nullable, so implementations must cope with a missing result.
     */
    suspend fun insertAppScanLog(scanRepository: ScanRepository, scanSource: ScanSource?, appScanResult: ScanResult?)

    suspend fun insertFileScanLog(scanRepository: ScanRepository, scanSource: ScanSource?, appScanResult: ScanResult?)

    suspend fun insertCleanLog(scanRepository: ScanRepository)

    fun insert(log: VirusScanLog): List<Long>

    fun updateLog(log: VirusScanLog)

    @Throws(InterruptedException::class)
    fun delete(log: VirusScanLog)

    suspend fun countThreatVirusScan(): Long

    suspend fun countUnreadLogs(): Long

    suspend fun deleteLogs(to: Long)

    suspend fun getDatVersion(): String
}
