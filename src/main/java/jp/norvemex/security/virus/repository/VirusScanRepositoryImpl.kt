/*
 * Backs the virus-scan feature by keeping its settings through VirusScanData, driving
 * VirusScanService and the two schedulers, and storing threat logs through Room DAOs. Most setting
 * accessors build a fresh VirusScanData over the shared dataRepository, so the repository itself
 * holds no setting values in memory. Blocking DAO calls run in runBlocking on Dispatchers.IO,
 * while the suspend methods either switch to IO themselves or run on the caller's context. Scan
 * results pass through insertFileScanLog or insertAppScanLog: each writes a VirusScanLog, then a
 * ScanLog that points at the new row through ScanRepository. insertCleanLog writes a ScanLog with
 * no row id. updateDatFile and getDatVersion reach the VSMManager that SdkManagementHub returns.
 */
package jp.norvemex.security.virus.repository

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

import androidx.lifecycle.LiveData

import com.zenrivio.sdk.POINTPRODUCTS
import com.zenrivio.sdk.SdkManagementHub
import com.zenrivio.sdk.vsm.ScanResult
import com.zenrivio.sdk.vsm.UpdateObserver
import com.zenrivio.sdk.vsm.VSMManager
import com.zenrivio.sdk.vsm.VSMProperties
import com.zenrivio.sdk.vsm.content.ScanApplication
import com.zenrivio.sdk.vsm.content.ScanPath
import com.zenrivio.sdk.vsm.content.ScanSource

import java.io.File
import java.lang.ref.WeakReference

import javax.inject.Inject

import jp.norvemex.datastore.DataStoreRepository
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.datastore.virusscan.VirusScanData
import jp.norvemex.room.ScanDatabase
import jp.norvemex.room.ScanLog
import jp.norvemex.room.ScanLogDao
import jp.norvemex.room.virusscan.VirusScanLog
import jp.norvemex.room.virusscan.VirusScanLogDao
import jp.norvemex.security.R
import jp.norvemex.security.home.repository.ScanRepository
import jp.norvemex.security.virus.VirusScanService
import jp.norvemex.security.virus.suheduler.VirusScanDatUpdateScheduler
import jp.norvemex.security.virus.suheduler.VirusScanScheduler

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Only Context is injected; the DataStore wrapper and both DAOs are built from it in the property
 * initialisers below.
 */
class VirusScanRepositoryImpl @Inject constructor(
    private val context: Context
) : VirusScanRepository {

    /**
     * Created once for each repository instance and shared by every VirusScanData wrapper built in
     * this class.
     */
    val dataRepository: DataStoreRepository = DataStoreRepositoryImpl(context)
    /**
     * Both DAOs come from ScanDatabase.getDatabase(context); VirusScanLog rows go through dao, and
     * ScanLog counts go through scanLogDao.
     */
    val dao: VirusScanLogDao = ScanDatabase.getDatabase(context).virusScanLogDao()
    val scanLogDao: ScanLogDao = ScanDatabase.getDatabase(context).scanLogDao()

    override fun isRealTimeScanEnabled()= VirusScanData(dataRepository).isEnabledRealtimeVirusScan()
    /**
     * The flag is stored before the service is started or stopped. The method returns true
     * whatever happens.
     */
    override fun setRealTimeScanEnabled(isEnabled: Boolean): Boolean {
        VirusScanData(dataRepository).enabledRealtimeVirusScan(isEnabled)
        if(isEnabled)
            startForgroundService()
        else
            stopForgroundService()
        return true
    }

    private fun startForgroundService(){
        val intent = Intent(context, VirusScanService::class.java)
        // Starting a service that is already running sends it another start instead of creating a
        // second instance, so the callers below can call this again after a setting changes.
        context.startForegroundService(intent)
    }
    private fun stopForgroundService(){
        VirusScanService.stopService(context)
    }

    /**
     * After the flag is stored, refreshService works out the service and scheduler state again
     * from the stored settings.
     */
    override fun enabled() {
        VirusScanData(dataRepository).enabledVirusScan(true)
        refreshService()
    }

    /**
     * Does the same stopping as forceStop, and also clears the stored flag so that later
     * refreshService logic sees the feature as off.
     */
    override fun disabled() {
        VirusScanData(dataRepository).enabledVirusScan(false)
        stopForgroundService()
        VirusScanDatUpdateScheduler.cancelScheduler()
        VirusScanScheduler.cancelScheduler()
    }

    /**
     * Always starts the service first. Each scheduler is then armed with isRetry=false or
     * cancelled, depending on its stored flag, so calling this again brings them back in line with
     * the settings.
     */
    override fun refreshService() {
        startForgroundService()

        val data = VirusScanData(dataRepository)
        if (data.isEnabledDatAutoUpdated()) {
            setDatUpdateScheduler(false)
        } else {
            VirusScanDatUpdateScheduler.cancelScheduler()
        }
        if (data.isEnabledScheduleScan()) {
            setScanScheduler(false)
        } else {
            VirusScanScheduler.cancelScheduler()
        }
    }


    override fun isVirusScanEnabled()= VirusScanData(dataRepository).isEnabledVirusScan()

    //更新ファイル関連
    override fun getUpdateDatDate(): Long = VirusScanData(dataRepository).getUpdateDatDate()
    /**
     * Written by updateDatFile only when an update succeeds; this is the value that the 24-hour
     * check there reads.
     */
    override fun setUpdateDatDate(times : Long){ VirusScanData(dataRepository).setUpdateDatDate(times) }

    /**
     * Writes the same stored hour and minute as setDatAutoUpdateTime, and
     * getDatUpdateScheduleHour/Min read the same values as getDatAutoUpdateHour/Min.
     */
    override fun setDatUpdateSchedule(hour: Int, min: Int) =
        VirusScanData(dataRepository).setDatUpdateSchedule(hour,min)

    override fun getDatUpdateScheduleHour() = VirusScanData(dataRepository).getDatUpdateScheduleHour()
    override fun getDatUpdateScheduleMin() = VirusScanData(dataRepository).getDatUpdateScheduleMin()
    override fun setDatUpdateScheduler(isRetry: Boolean) {
        VirusScanDatUpdateScheduler.setUpdateScheduler(context,isRetry)
    }


    override fun isScanProgram() = VirusScanData(dataRepository).isScanPrograme()
    override fun setIsScanProgram(isEnabled: Boolean) {
        VirusScanData(dataRepository).setIsScanProgram(isEnabled)
        // The service gets a new start only when both the overall switch and real-time scanning
        // are on; otherwise only the flag changes.
        if(isVirusScanEnabled() && isRealTimeScanEnabled()){
            startForgroundService()
        }
    }


    override fun isScanFile() = VirusScanData(dataRepository).isScanFile()
    override fun setIsScanFile(isEnabled: Boolean) {
        VirusScanData(dataRepository).setIsScanFile(isEnabled)
        if(isVirusScanEnabled() && isRealTimeScanEnabled()){
            startForgroundService()
        }
    }

    override fun isEnabledNotification() = VirusScanData(dataRepository).isEnabledNotification()
    override fun setIsEnabledNotification(isEnabled: Boolean) {
        VirusScanData(dataRepository).enabledNotification(isEnabled)
    }

    override fun isDatAutoUpdateEnable() = VirusScanData(dataRepository).isEnabledDatAutoUpdated()
    /**
     * Only stores the flag. The DAT scheduler is not touched until refreshService or
     * setDatUpdateScheduler runs.
     */
    override fun setIsDatAutoUpdateEnable(isEnabled: Boolean) {
        VirusScanData(dataRepository).enabledDatAutoUpdated(isEnabled)
    }

    override fun getDatAutoUpdateInterval(): Int = VirusScanData(dataRepository).getDatUpdateScheduleInterval()
    override fun setDatAutoUpdateInterval(interval: Int) {
        VirusScanData(dataRepository).setDatUpdateScheduleInterval(interval)
    }


    override fun getDatAutoUpdateDay(): Int = VirusScanData(dataRepository).getDatUpdateScheduleDay()
    override fun setDatAutoUpdateDay(day: Int) = VirusScanData(dataRepository).setDatUpdateScheduleDay(day)
    override fun getDatAutoUpdateHour(): Int = VirusScanData(dataRepository).getDatUpdateScheduleHour()
    override fun getDatAutoUpdateMin(): Int = VirusScanData(dataRepository).getDatUpdateScheduleMin()

    override fun setDatAutoUpdateTime(hour: Int, min: Int) {
        VirusScanData(dataRepository).setDatUpdateSchedule(hour,min)
    }


     //予約スキャン関連メソッド
    override fun isScheduleScanEnabled()
    = VirusScanData(dataRepository).isEnabledScheduleScan()

    /**
     * Like the DAT flag, this only stores the value; VirusScanScheduler is armed or cancelled in
     * refreshService.
     */
    override fun setIsScheduleScanEnabled(isEnabled: Boolean) {
        VirusScanData(dataRepository).enabledScheduleScan(isEnabled)
    }

    override fun getScheduleInterval(): Int
    = VirusScanData(dataRepository).getScheduleInterval()

    override fun setScheduleInterval(interval: Int) {
        VirusScanData(dataRepository).setScheduleInterval(interval)
    }


    override fun getScheduleDay() = VirusScanData(dataRepository).getScheduleDay()
    override fun setScheduleDay(day: Int) {
        VirusScanData(dataRepository).setScheduleDay(day)
    }

    override fun getScheduleHour() = VirusScanData(dataRepository).getScheduleHour()

    override fun getScheduleMin() = VirusScanData(dataRepository).getScheduleMin()

    override fun setScheduleTime(hour: Int, min: Int) {
        VirusScanData(dataRepository).setScheduleScanTime(hour,min)
    }

    override fun setScanScheduler(isRetry: Boolean) {
        VirusScanScheduler.setUpdateScheduler(context,isRetry)
    }

    /**
     * runBlocking blocks the calling thread until the IO query returns, including when it is
     * called on the main thread.
     */
    override fun getThreatApps(): List<VirusScanLog>  = runBlocking {
        withContext(Dispatchers.IO) { dao.getAppThreatLogs() }
    }
    override fun getThreatFiles(): List<VirusScanLog> = runBlocking {
        withContext(Dispatchers.IO) { dao.getFileThreatLogs() }
    }


    /**
     * A suspend method with no dispatcher switch; the limit in milliseconds goes to the DAO
     * unchanged.
     */
    override suspend fun deleteLogs(limitDateMilSecond:Long){
        dao.deleteLogs(limitDateMilSecond)
    }

    override fun getThreatApp(pkgName: String): VirusScanLog? = runBlocking {
        withContext(Dispatchers.IO) { dao.getAppThreat(pkgName) }
    }

    /**
     * Overload that looks up by uid instead of by package name; both return null when the DAO
     * finds no row.
     */
    override fun getThreatApp(uid: Long): VirusScanLog? = runBlocking {
        withContext(Dispatchers.IO) { dao.getAppThreat(uid) }
    }

    /**
     * Not wrapped in runBlocking, because the DAO hands back a LiveData that callers observe.
     */
    override fun getThreatLogs(): LiveData<List<VirusScanLog>> = dao.getAllThreatLog()
    /**
     * The result is iterated as row ids in the insert methods below, one ScanLog for each id.
     */
    override fun insert(log : VirusScanLog) = runBlocking {withContext(Dispatchers.IO) { dao.insert(log) }}
    override fun updateLog(log: VirusScanLog): Unit = runBlocking {withContext(Dispatchers.IO) {dao.update(log)}}

    override fun delete(log: VirusScanLog): Unit = runBlocking {withContext(Dispatchers.IO) {dao.delete(log)}}

    override suspend fun insertFileScanLog(scanRepository: ScanRepository,source: ScanSource?, result: ScanResult?) {
        withContext(Dispatchers.IO){
            // A null result ends the withContext block early, so nothing is logged for that scan.
            result?:return@withContext
            // The cast throws when source is null or not a ScanPath, so file results must come
            // with a ScanPath source.
            val filePath = (source as ScanPath).path
            val name = result.threat.name
            val level = result.threat.riskLevel
            val type = result.threat.type
            val variant = result.threat.variant
            val create = System.currentTimeMillis()

            // File entries carry 2 as the second argument, with the path filled and the package,
            // app name and version empty; app entries below use 1 and the opposite fields.
            val riskLog = VirusScanLog(0L, 2, "", filePath, name, level, type, variant,
                create, true, false, "", "")

            // Each row id returned by insert becomes a ScanLog in scanRepository, still on
            // Dispatchers.IO.
            insert(riskLog).forEach { rowId -> insertRiskyLog(scanRepository,rowId) }
        }
    }

    override suspend fun insertAppScanLog(scanRepository: ScanRepository,source: ScanSource?, result: ScanResult?) {
        withContext(Dispatchers.IO){
            result?:return@withContext
            // As with the file case, a source that is not a ScanApplication makes the cast throw.
            val pkgName = (source as ScanApplication).packageName
            val name = result.threat.name
            val level = result.threat.riskLevel
            val type = result.threat.type
            val variant = result.threat.variant
            val create = System.currentTimeMillis()

            // The PackageManager lookups run inside the IO context. A package that has gone leaves
            // the name as an empty string.
            val appName = getAppName(pkgName)
            val appVer = getAppVersion(pkgName)

            val riskLog = VirusScanLog(0L, 1, pkgName, "", name, level, type, variant,
                create, true, false, appName, appVer)

            insert(riskLog).forEach { rowId -> insertRiskyLog(scanRepository,rowId) }
        }
    }

    /**
     * API 33 and above use the ApplicationInfoFlags overload, and older versions use the int-flags
     * one. An unknown package gives an empty string.
     */
    fun getAppName(pkgName: String): String{
        try {
            val packageManager: PackageManager = context.packageManager
            val info : ApplicationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getApplicationInfo(pkgName,
                    PackageManager.ApplicationInfoFlags.of(0))
            } else {
                packageManager.getApplicationInfo(pkgName, 0)
            }
            return info.loadLabel(packageManager).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        }
    }

    /**
     * NameNotFoundException is not caught here, so a package that is not installed throws to the
     * caller. A null versionName becomes an empty string.
     */
    fun getAppVersion(pkgName: String): String{
        val packageManager = context.packageManager
        val info: PackageInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getPackageInfo(pkgName,
                PackageManager.PackageInfoFlags.of(0))
        } else {
            packageManager.getPackageInfo(pkgName, 0)
        }
        if (info != null) {
            return info.versionName ?: ""
        }
        return ""
    }

    fun insertRiskyLog(scanRepository: ScanRepository,rowId: Long) {
        // Links the threat row through rowId with the values 1, 1. insertCleanLog uses 1, 0 and a
        // null row id.
        val log = ScanLog(0L, 1, 1, System.currentTimeMillis(), rowId, null, null)
        scanRepository.insert(log)
    }

    override suspend fun insertCleanLog(scanRepository: ScanRepository) {
        withContext(Dispatchers.IO) {
            val log = ScanLog(0L, 1, 0, System.currentTimeMillis(), null, null, null)
            scanRepository.insert(log)
        }
    }


    /**
     * Checks at most once every 24 hours: 1000*60*60*24 = 86,400,000 ms, which fits in Int before
     * it is added to the Long. With a last update at 1,000,000,000 the next check is at
     * 1,086,400,000, and any earlier call returns false without asking the SDK.
     */
    override suspend fun updateDatFile():Boolean = suspendCoroutine { continuation ->
        val updateDate = getUpdateDatDate()
        val nowDate : Long = System.currentTimeMillis()
        val nextCheckDay = updateDate + (1000*60*60*24)
        if(nowDate < nextCheckDay){
            continuation.resume(false)
        } else {
            val vsmManager = WeakReference(
                SdkManagementHub.getInstance(context).getPointProduct(POINTPRODUCTS.VIRUS_SCAN) as VSMManager?
            ).get()
            // Keep a resume on every branch when changing this.
            if (vsmManager == null) {
                continuation.resume(false)
            } else {
                // The coroutine stays suspended until onCompleted calls resume. errorCode 0 counts
                // as success.
                vsmManager.update(object : UpdateObserver {
                    override fun onCompleted(errorCode: Int) {
                        if (errorCode != 0) {
                            continuation.resume(false)
                        } else {
                            // The date is stored only on success, so a failed update is tried
                            // again on the next call instead of waiting another day.
                            setUpdateDatDate(System.currentTimeMillis())
                            continuation.resume(true)
                        }
                    }

                    // Progress start is ignored; only completion resumes the coroutine.
                    override fun onStarted() {
                    }
                })
            }
        }

    }

    /**
     * Returns an empty string when the hub is null, when no VSMManager is present, when the
     * property is absent, or when reading it throws IllegalArgumentException.
     */
    override suspend fun getDatVersion(): String {
        val hub = SdkManagementHub.getInstance(context)
        var version = ""
        if(hub == null){
            return version
        }
        val vsmManager = WeakReference(
            hub.getPointProduct(POINTPRODUCTS.VIRUS_SCAN) as VSMManager?
        )
        try {
            val vsmProperties: VSMProperties? = vsmManager.get()?.properties
            val datVersion: String? = vsmProperties?.getString("com.zenrivio.vsm.dat_version", "")
            if (datVersion != null) {
                version = datVersion
            }

        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return version
    }

    /**
     * Counts through scanLogDao, whereas getCountThreatVirusScan checks the threat log entries
     * against the device.
     */
    override suspend fun countThreatVirusScan(): Long {
        return scanLogDao.countThreatVirusScan()
    }

    /**
     * Counts only threats that are still present: with 3 logged packages of which 1 is
     * uninstalled, and 2 logged files of which 1 still exists, the result is 2 + 1 = 3. An entry
     * the DAO returns twice is counted twice.
     */
    override suspend fun getCountThreatVirusScan(): Int {
        var count = 0
        val packages = dao.getPacakageNameAppThreatLogs()
        val files = dao.getFileNameThreatLogs()
        packages.forEach { pkgName ->
            if (isPackageInstalled(pkgName)) count++
        }
        files.forEach { filePath ->
            if(isFileExists(filePath)) count++
        }
        return count
    }

    /**
     * Returns info.enabled, so a package that is installed but disabled counts as absent, as does
     * one that is not found.
     */
    private fun isPackageInstalled(pkgName: String): Boolean{
        return try {
            val info : ApplicationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getApplicationInfo(pkgName,
                    PackageManager.ApplicationInfoFlags.of(0))
            } else {
                context.packageManager.getApplicationInfo(pkgName, 0)
            }
            info.enabled
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Only checks existence; it does not check whether the path is readable or is a directory.
     */
    private fun isFileExists(filePath: String): Boolean {
        val file = File(filePath)
        return file.exists()
    }

    override fun saveLastScanDate(timeMillis: Long) = VirusScanData(dataRepository).saveLastScanDate(timeMillis)
    override fun getLastScanDate(): Long = VirusScanData(dataRepository).getLastScanDate()
    /**
     * The mapping skips 9: it, 0 and any value that is not listed give the unclassified title.
     */
    override fun getThreatTitle(threatType: Int): String {
        return when (threatType) {
            1 -> context.getString(R.string.type_malware_log_title)
            2 -> context.getString(R.string.type_spam_mail_log_title)
            3 -> context.getString(R.string.type_pup_log_title)
            4 -> context.getString(R.string.type_phishing_log_title)
            5 -> context.getString(R.string.type_virus_log_title)
            6 -> context.getString(R.string.type_trojan_log_title)
            7 -> context.getString(R.string.type_exploit_log_title)
            8 -> context.getString(R.string.type_suspicious_log_title)
            10 -> context.getString(R.string.type_ransomware_log_title)
            11 -> context.getString(R.string.type_pup_adware_log_title)
            12 -> context.getString(R.string.type_pup_spyware_log_title)
            else -> context.getString(R.string.type_unclassified_log_title)
        }
    }

    /**
     * Stops the same things as disabled but leaves the stored flags alone, so a later
     * refreshService can restore the previous state.
     */
    override fun forceStop() {
        stopForgroundService()
        VirusScanDatUpdateScheduler.cancelScheduler()
        VirusScanScheduler.cancelScheduler()
    }

    /**
     * Returns the DAO's list as it is, with no dispatcher switch or runBlocking, so the query runs
     * on the calling thread.
     */
    override fun countUnResolveThreatApp(pkgName: String): List<VirusScanLog> {
        return dao.countUnResolveThreatApp(pkgName)
    }

    /**
     * Suspends on the caller's context without switching to Dispatchers.IO.
     */
    override suspend fun countUnreadLogs(): Long {
       return dao.countUnreadLogs()
    }

}
