/*
 * Wraps the Room database DAOs for whitelist lookups, scan-log rows and threat-log records. Most
 * methods block the caller with runBlocking while the query runs on Dispatchers.IO. deleteLog
 * instead launches and returns at once. saveThreatLog and saveCleanResultLog call their DAO on the
 * caller's own thread. Every database call goes through the stored context.
 */
package jp.dorvevan.android.sagiwall.db

import android.content.Context
import java.net.URI
import jp.dorvevan.android.sagiwall.DetectionMethod
import jp.norvemex.room.ScanDatabase
import jp.norvemex.room.ScanLog
import jp.norvemex.room.sagiwall.SagiwallScanLog
import jp.norvemex.room.sagiwall.SagiwallWhitelists
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class AppSQLiteOpenHelper(context: Context?) {
    /**
     * Each DB call force-unwraps this, so a null context throws NullPointerException only when the
     * first database method runs, not at construction.
     */
    val context = context;

    /**
     * Any non-empty result means the entry exists; a null or empty list counts as absent. The
     * caller's thread waits for the IO query.
     */
    fun checkExistenceOfWhiteListItem(method: DetectionMethod, url: String): Boolean {
        return runBlocking {
            return@runBlocking withContext(Dispatchers.IO) {
                val result = ScanDatabase.getDatabase(context!!).sagiwallDao()
                    .checkExistenceOfWhiteListItem(method.name, url)
                if (result.isNullOrEmpty()) {
                    return@withContext false
                }
                return@withContext true
            }
        }
    }

    /**
     * True exactly when getUrlMatchWhiteList finds an entry.
     */
    fun urlMatchWhiteList(url: String?): Boolean {
        val appWhitlist = getUrlMatchWhiteList(url)
        if (appWhitlist == null) {
            return false
        }
        return true
    }

    /**
     * Three rules are tried in order, and the first hit is returned: exact DOMAIN host, then
     * SAME_PATH host plus path prefix, then FULL_URL. A null or malformed url makes URI throw, and
     * that propagates out of runBlocking.
     */
    fun getUrlMatchWhiteList(url: String?): AppWhiteList? {
        return runBlocking {
            return@runBlocking withContext(Dispatchers.IO) {

                val targetURI = URI(url)
                // A URL with no host, such as an opaque URI, skips every rule and yields null.
                if (targetURI.host != null && targetURI.host.isNotEmpty()) {
                    val dbHelper = ScanDatabase.getDatabase(context!!).sagiwallDao()
                    val result = dbHelper.checkExistenceOfWhiteListItem(
                        DetectionMethod.DOMAIN.name,
                        targetURI.host
                    )
                    //完全一致
                    if (!result.isNullOrEmpty()) {
                        // Only the first matching row is used.
                        return@withContext getAppWhiteList(result[0]!!)
                    }
                    //同一ホスト
                    val allUrl =
                        dbHelper.checkWhiteListItem(DetectionMethod.SAME_PATH.name)
                    if (!allUrl.isNullOrEmpty()) {

                        // A stored entry whose url fails to parse is skipped rather than ending
                        // the search.
                        for (arowdAppWhiteList in allUrl) {
                            var uriResult = try {
                                URI(getAppWhiteList(arowdAppWhiteList!!).url)
                            } catch (ex: Exception) {
                                continue
                            }
                            // The appended slash lets an entry path equal to the whole target path
                            // match. For example, target path "/b" becomes "/b/", which starts
                            // with entry path "/b/".
                            if (targetURI.host == uriResult.host && (targetURI.path + "/").startsWith(
                                    uriResult.path
                                )
                            ) {
                                return@withContext getAppWhiteList(arowdAppWhiteList)
                            }

                        }
                    }
                    //フルURL
                    var fullResult = dbHelper.checkExistenceOfWhiteListItem(
                        DetectionMethod.FULL_URL.name,
                        targetURI.toString()
                    )
                    // The full URL rule compares against targetURI.toString(), so only an
                    // identical string form matches.
                    if (!fullResult.isNullOrEmpty()) {
                        return@withContext getAppWhiteList(fullResult[0]!!)
                    }
                }
                return@withContext null

            }
        }
    }

    /**
     * Copies the id, title, url and method into a new AppWhiteList.
     */
    private fun getAppWhiteList(rawData: SagiwallWhitelists): AppWhiteList {
        val arowdAppWhiteList = AppWhiteList()
        arowdAppWhiteList.rowid = rawData._id
        arowdAppWhiteList.title = rawData.title
        arowdAppWhiteList.url = rawData.url
        arowdAppWhiteList.method = rawData.method
        return arowdAppWhiteList
    }

    /**
     * Counts by loading every whitelist row and taking the list size.
     */
    private fun getAppWhiteListCount(): Int {
        return runBlocking {
            return@runBlocking withContext(Dispatchers.IO) {
                val result = ScanDatabase.getDatabase(context!!).sagiwallDao()
                    .loadWhitLists()
                return@withContext result.size
            }
        }
    }

    /**
     * The limit is inclusive: 200 stored entries gives true and 199 gives false.
     */
    fun isMaxAppWhiteList(): Boolean {
        val allWhiteList = getAppWhiteListCount()
        return allWhiteList >= MAX_WHITELIST
    }


    /**
     * Returns whatever insertOrUpdateForLog returns and blocks until it does.
     */
    fun saveLog(appLog: SagiwallScanLog): SagiwallScanLog? {
        return runBlocking {
            return@runBlocking withContext(Dispatchers.IO) {
                return@withContext ScanDatabase.getDatabase(context!!).sagiwallDao()
                    .insertOrUpdateForLog(appLog)
            }
        }
    }

    fun deleteLog(appLog: SagiwallScanLog) {
        // Fire-and-forget: the caller gets no result or error, and the row may still exist right
        // after this returns.
        GlobalScope.launch {
            return@launch withContext(Dispatchers.IO) {
                return@withContext ScanDatabase.getDatabase(context!!).sagiwallDao().delete(appLog)
            }
        }
    }

    fun fetchThreatLogDescLimit150(): List<SagiwallScanLog> {
        return runBlocking {
            return@runBlocking withContext(Dispatchers.IO) {
                val appWhiteLogList =
                    ScanDatabase.getDatabase(context!!).sagiwallDao()
                        .fetchThreatLogDescLimit150()
                return@withContext appWhiteLogList
            }
        }
    }

    /**
     * Has no dispatcher switch, so the insert runs on whatever thread calls this. It stamps the
     * current time and links the given row id.
     */
    fun saveThreatLog(rowId: Long) {
        val scanLogDao = ScanDatabase.getDatabase(context!!).scanLogDao()
        val scanLog = ScanLog(
            0L,
            3,
            1,
            System.currentTimeMillis(),
            null,
            null,
            rowId
        )
        scanLogDao.insert(scanLog)
    }


    /**
     * Same as saveThreatLog except the third field is 0 and no row id is attached.
     */
    fun saveCleanResultLog() {
        val scanLogDao = ScanDatabase.getDatabase(context!!).scanLogDao()
        val scanLog = ScanLog(
            0L,
            3,
            0,
            System.currentTimeMillis(),
            null,
            null,
            null
        )
        scanLogDao.insert(scanLog)
    }


    companion object {
        private const val DB_NAME = "APP_DB"
        const val MAX_WHITELIST = 200
        const val MAX_LOG = 150
    }
}
