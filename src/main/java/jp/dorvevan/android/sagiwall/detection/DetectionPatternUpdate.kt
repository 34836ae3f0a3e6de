/*
 * Runs the fraud-detection pattern update. The companion object holds process-wide state and
 * helpers: lowercase hex SHA-256 hashing, pattern-server URL lookup, and parsing of the server's
 * hash list. Creating an instance builds a DetectionPatternDownload. autoUpdate and manualUpdate
 * set its isAuto and isCheck flags and then run its doInBackground with the pattern and hash URLs.
 * checkLastDateConfirmed compares the server's version string with
 * InspectionServiceImpl.sStrVersionSbd. DetectionExecStat.execStat is the shared busy flag: all
 * three entry points return early while it is set. The constructor must run before any update
 * method, because each one dereferences downloadTask with !!.
 */
package jp.dorvevan.android.sagiwall.detection

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Date
import java.util.Locale
import jp.dorvevan.android.sagiwall.InspectionServiceImpl
import jp.dorvevan.android.sagiwall.Sagiwall
import jp.dorvevan.android.sagiwall.db.AppLog
import jp.norvemex.sagiwall.R

/**
 * 詐欺検知パターンの更新処理
 */
class DetectionPatternUpdate {

    /**
     * Members here are static, so lastUpdated and lastDateConfirmed are shared by every
     * DetectionPatternUpdate instance in the process.
     */
    companion object{
        /**
         * デバッグ用ログ タグ
         */
        @Suppress("unused")
        val LOG_TAG = "DetectionPatternUpdate"

        /**
         * 詐欺検知パターンの更新日時
         */
        var lastUpdated: Date? = null

        /**
         * 詐欺検知パターンの最終チェック日時
         */
        var lastDateConfirmed: Date? = null

        /**
         * 0～15の整数を16進数のASCII文字に変換
         * @param num [Int] 数値
         * @return Char 16進数のASCII文字
         */
        @Suppress("unused")
        fun NumberToHexChar(num: Int) : Char {
            // Adds the value to the code of '0' or, from 10 up, to the code of 'a' minus 10, so 11
            // gives 'b'. Output letters are lowercase.
            return (if (num < 10)
                num + '0'.code
            else
                num + 'a'.code - 10).toChar()
        }

        /**
         * バイト列を16進数文字列に変換
         * @param bytes Byte array バイト列
         * @return String 16進数文字列
         */
        @Suppress("unused")
        fun BytesToHex(bytes: ByteArray): String {
            // Each byte becomes exactly two characters, so the result is twice the array length.
            val hex = CharArray(bytes.size * 2)
            var j = 0
            for (i in bytes.indices) {
                // toInt() sign-extends, and the 0xf masks drop the extra bits. The byte 0xA7 (-89)
                // yields 'a' here and '7' on the next line.
                hex[j++] = NumberToHexChar(bytes[i].toInt() shr 4 and 0xf)
                hex[j++] = NumberToHexChar(bytes[i].toInt() and 0xf)
            }
            return String(hex)
        }

        /**
         * バイト列からのSHA-256ハッシュ値を生成
         * @param bytes ByteArray バイト列
         * @return String? SHA-256ハッシュ値文字列
         */
        fun computeHash(bytes: ByteArray?): String? {
            // A null result occurs only when the runtime offers no SHA-256 algorithm.
            return try {
                val messageDigest = MessageDigest.getInstance("SHA-256")
                val digest = messageDigest.digest(bytes)
                BytesToHex(digest)
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * The pattern server's URL held in the resource [id], or, when the system property
         * jp.dorvevan.android.sagiwall.patternBaseUrl is set, that URL's file name under it.
         */
        fun patternUrl(context: Context, id: Int): String = context.getString(id).let { url ->
            System.getProperty("jp.dorvevan.android.sagiwall.patternBaseUrl")?.let { it + url.substringAfterLast('/') } ?: url
        }

        /**
         * サーバから最新のハッシュテキストファイルを取得
         *
         * @param hashTextUrl String? hashTextUrl ハッシュテキストファイルのURL
         * @return HashMap<String? 詐欺検知パターンファイル名, String> 対応するハッシュ値
         */
        fun downloadHashFile(context: Context, hashTextUrl: String?): HashMap<String, String>? {
            // An explicit URL wins over the resource URL. A failed fetch or an empty body both
            // give null, never an empty map.
            val hashTextString = DetectionUrlReport.doGet(hashTextUrl ?: patternUrl(context, R.string.url_sbd_hash)) ?: return null
            if (hashTextString.isEmpty()) return null
            val ret = HashMap<String, String>()
            // Each line is trimmed, including a trailing '\r', and split on whitespace. Only lines
            // with exactly two fields are kept, stored as map[name] = hash: "3f2a sbd.dat" gives
            // ret["sbd.dat"] = "3f2a". A repeated name keeps the later line.
            for (line in hashTextString.split("\n".toRegex()).toTypedArray()) {
                val tabs = line.trim { it <= ' ' }.split("\\s+".toRegex()).toTypedArray()
                if (tabs.size == 2) {
                    ret[tabs[1]] = tabs[0]
                }
            }
            return ret
        }

    }

    /**
     * 自動更新
     * @param immediate Boolean 即時更新フラグ
     */
    @Suppress("unused")
    suspend fun autoUpdate(immediate: Boolean) {
        // Another run holds the busy flag, so this scheduled run does nothing and schedules
        // nothing.
        if (DetectionExecStat.execStat) {
            return
        }
        val context = Sagiwall.getInstance().context ?: return
        // When offline, logs the failure and arms a retry alarm (isRetry = true) instead of
        // downloading.
        if (!checkNetworkEnabled(context)) { // ネットワークの接続状況は？
            AppLog.logging(context, context.getString(R.string.log_update_schedule_header) + " "
                            + context.getString(R.string.log_update_ng), null)
            DetectionPatternUpdateScheduler.setUpdateScheduler(context, true)
            return
        }
        downloadTask!!.isAuto = true
        // An immediate request turns off the check step. Scheduled runs keep it on.
        downloadTask!!.isCheck = !immediate
        val urlPattern = patternUrl(context, R.string.url_sbaowd01_sbd)
        val urlHash = patternUrl(context, R.string.url_sbd_hash)
        downloadTask!!.doInBackground(urlPattern, urlHash, true)
    }

    /**
     * 手動更新
     * @param context コンテキスト
     * @param isUpdate 更新の必要性確認の可否
     */
    @Suppress("unused")
    suspend fun manualUpdate(context: Context?, isUpdate: Boolean): Event<DetectionPatternUpdateResult> {
        // Each early exit maps to one DetectionPatternUpdateResult value, checked in this order.
        if (DetectionExecStat.execStat) return Event(DetectionPatternUpdateResult.ERROR_ALREADY_RUNNING)
        val context1 = context?.applicationContext ?: return Event(DetectionPatternUpdateResult.ERROR_CONTEXT_NULL)
        if (!checkNetworkEnabled(context1))
            return Event(DetectionPatternUpdateResult.ERROR_NETWORK)
        AppLog.logging(context1, context1.getString(R.string.log_update_start), null)
        // Stays true until resetIsManual is called, and suppresses the scheduler log lines in
        // checkLastDateConfirmed.
        isManual = true
        downloadTask!!.isAuto = true
        downloadTask!!.isCheck = true
        val urlPattern = patternUrl(context1, R.string.url_sbaowd01_sbd)
        val urlHash = patternUrl(context1, R.string.url_sbd_hash)
        downloadTask!!.doInBackground(urlPattern, urlHash, isUpdate)
        // SUCCESS is returned whenever doInBackground returns normally. Its outcome is not
        // inspected here.
        return Event(DetectionPatternUpdateResult.SUCCESS)
    }

    /**
     * 最終更新日時確認
     * @param context Context コンテキスト
     * @return String? 詐欺検知パターンのバージョン
     */
    fun checkLastDateConfirmed(context: Context): String? {
        // Returns null while busy. It then takes the flag itself, so other entry points refuse to
        // start until it is cleared.
        if (DetectionExecStat.execStat) return null
        DetectionExecStat.execStat = true
        if (!isManual && downloadTask!!.isAuto)
            AppLog.logging(
                                context,
                                context.getString(R.string.log_update_schedule_header) + " " + context.getString(
                                    R.string.log_update_start
                                ), null
            )
        var sStrNewVersionSbd = DetectionUrlReport.doGet(
            patternUrl(context, R.string.url_version_sbd)
        )
        sStrNewVersionSbd = sStrNewVersionSbd?.trim { it <= ' ' }
        // Only versions of 8 or 12 characters after trimming are accepted. Anything else, or a
        // failed fetch, is logged as a failure for scheduled runs.
        if (sStrNewVersionSbd != null && (sStrNewVersionSbd.length == 8 || sStrNewVersionSbd.length == 12))
        {
            // Plain string comparison. For equal-length digit strings it matches numeric order:
            // "12345679" is greater than "12345678", so it counts as newer.
            if (sStrNewVersionSbd != InspectionServiceImpl.sStrVersionSbd
                && sStrNewVersionSbd > InspectionServiceImpl.sStrVersionSbd!!
            ) {
                // The busy flag must be cleared on this early return too, or every later update
                // would be refused.
                DetectionExecStat.execStat = false
                return sStrNewVersionSbd
            }
            if (!isManual && downloadTask!!.isAuto) {
                AppLog.logging(
                    context,
                    context.getString(R.string.log_update_schedule_header)
                            + " " + context.getString(R.string.log_update_current_version), null
                )
            }
            // The server holds nothing newer, so the confirmation time is recorded through the
            // download task.
            downloadTask!!.setLastDateConfirmed(context)
        } else if (!isManual && downloadTask!!.isAuto) {
            AppLog.logging(
                context,
                context.getString(R.string.log_update_schedule_header) + " "
                        + context.getString(R.string.log_update_ng), null
            )
        }
        DetectionExecStat.execStat = false
        // The server string is returned even when it equals the current version or failed the
        // length check. Only the newer case returns before this point.
        return sStrNewVersionSbd
    }

    /**
     * 手動更新フラグのリセット
     */
    fun resetIsManual() {
        isManual = false
    }

    /**
     * 検知パターン更新処理
     * @param context コンテキスト
     * @param result 更新結果
     */
    constructor(
        context: Context?,
        result: MutableLiveData<Event<DetectionUpdateResult>>? = null
    ) {
        // A null context throws here. The task receives this object and the optional LiveData that
        // receives results.
        downloadTask = DetectionPatternDownload(this, context!!, result)
    }

    /**
     * ネットワークの使用可否の確認
     * @param context [Context]
     * @return [Boolean] 使用可否
     */
    private fun checkNetworkEnabled(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the device counts as offline.
        val info = connectivityManager.activeNetworkInfo ?: return false
        if (info.isConnected) {
            val type = info.typeName.uppercase(Locale.getDefault())
            // 接続種別に関わらず、接続中であれば使用可能とする
            when (type) {
                "WIFI" -> {}
                "MOBILE" -> {}
            }
            // Any connected network counts as usable, since the when branches do nothing.
            return true
        }
        return false
    }

    /**
     * 検知パターンのダウンロードタスク
     */
    var downloadTask: DetectionPatternDownload? = null

    /**
     * 手動更新中かどうかのフラグ
     */
    var isManual = false
}
