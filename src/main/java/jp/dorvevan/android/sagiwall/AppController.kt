/*
 * Holds the app-wide control state and helpers, all in a companion object whose init block runs on
 * first use: it loads the stored app-control response, or builds one from a bundled default JSON
 * resource and stores it, then creates a single-thread executor. update() queues
 * updateAppControlSync() on that executor, which fetches fresh control data, persists it on
 * success or pushes NextQueryTime back with exponential backoff on failure, and then creates a new
 * NextQueryTimeScheduler. The other helpers build redirect URLs, open URLs in a viewer, stop
 * services unless exitLock shows work in progress, and answer per-function enable checks from the
 * shared control info.
 */
package jp.dorvevan.android.sagiwall

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.ContextThemeWrapper
import jp.dorvevan.android.sagiwall.appcooperation.AppControlResponse
import jp.dorvevan.android.sagiwall.appcooperation.AppCooperation
import jp.dorvevan.android.sagiwall.detection.DetectionPatternUpdateScheduler
import jp.dorvevan.android.sagiwall.preference.AppPreference
import jp.dorvevan.android.sagiwall.schedule.NextQueryTimeScheduler
import jp.dorvevan.android.sagiwall.urlcheck.UrlCheck
import jp.dorvevan.android.sagiwall.urlcheck.common.Encode
import jp.dorvevan.android.sagiwall.urlcheck.data.StatusTypes
import jp.dorvevan.android.sagiwall.util.commontools.CTLog
import jp.norvemex.license.LicenseHub
import jp.norvemex.sagiwall.BuildConfig
import jp.norvemex.sagiwall.R
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Date
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

open class AppController {
    companion object {
        /**
         * Action string scoped to the running package name, so it does not clash with other apps'
         * actions.
         */
        val ActionKey_SbdVersionUpdate = "${Sagiwall.getInstance().context.packageName}.sbdVersionUpdate"
        private val TAG = "AppController"

        /** 処理中カウント */
        var exitLock = AtomicInteger(0)
        /** アプリコントロール情報 */
        @JvmField
        var appControlInfo: AppControlResponse? = AppPreference.getAppControl(Sagiwall.getInstance().context)

        /**
         * Created in init() with core size 0 and maximum 1, so queued tasks run one at a time and
         * the worker thread ends after one idle minute.
         */
        var threadPool: ThreadPoolExecutor? = null
        var threadPoolQueue: BlockingQueue<Runnable?>? = null

        /** アラートダイアログビルダーを生成する */
        @JvmStatic
        fun createAlertDialogBuilder(context: Context?): AlertDialog.Builder {
            // Wrapping the context applies the app's alert theme to every dialog built from this
            // builder.
            val builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AppAlertTheme))
            return builder
        }

        /** アプリ挙動の停止 */
        fun suspendAppServices() {
            // A count above zero means some processing is still running, so stopping is skipped
            // entirely rather than deferred.
            val runningRefCount = exitLock.get()
            if (runningRefCount > 0) {
                // アプリ挙動が動作中
                CTLog.d(TAG, String.format("suspendAppServices() running:%d", runningRefCount))
                return
            }
            // 検知処理等の停止
            CTLog.d(TAG, "suspendAppServices()")

            // スケジュール設定を停止する
            cancelScheduler()

            // サービス停止前の必要な処理
            if (Sagiwall.getInstance().context != null) {
                if (SagiwallSdk.inspectionService != null) {
                    SagiwallSdk.inspectionService!!.stopService()
                }
            }
        }

        private fun cancelScheduler() {
            // 検知パターンのダウンロードの遅延実行のスケジュール設定を停止
            DetectionPatternUpdateScheduler.cancelScheduler()
        }

        @JvmField
        var nextQueryTimeScheduler: NextQueryTimeScheduler? = null

        var urlCheck: UrlCheck? = null

        fun initWithAuthority(context: Context?) {
            // Runs only once; later calls keep the first UrlCheck instance and ignore the new
            // context.
            if (null != urlCheck) return
            val apikey = BuildConfig.UrlCheckApiKey
            urlCheck = UrlCheck(context, "SBS-AND", LicenseHub.getInstance().deviceGuid,
                    apikey, null, null)
        }

        /** construct */
        init {
            // Runs when the companion is first touched, so appControlInfo is non-null afterwards
            // unless the default JSON cannot be read or parsed.
            if (null==AppController.appControlInfo) {
                AppController.appControlInfo = AppControlResponse(getAppControlDefaultJson())
                AppPreference.setAppControl(Sagiwall.getInstance().context, AppController.appControlInfo!!)
            }
            // The pool must exist before update() is called, since update() dereferences
            // threadPool with !!.
            init()
        }

        private fun init() {
            threadPoolQueue = LinkedBlockingQueue()
            threadPool = ThreadPoolExecutor(0, 1, 1, TimeUnit.MINUTES, threadPoolQueue)
        }

        fun update(context: Context) {
            val now = Date()
            // Cancels a pending scheduled query only if its time has not yet passed; the
            // background sync replaces the scheduler either way.
            if (now.before(AppController.appControlInfo!!.NextQueryTime) && nextQueryTimeScheduler != null) {
                // キャンセル
                nextQueryTimeScheduler!!.cancelScheduler()
            }
            // Removes cancelled tasks still held in the queue before adding the new sync task.
            threadPool!!.purge()
            threadPool!!.execute {
                updateAppControlSync(context)
            }
        }

        /** サーバといい感じにアプリコントロールの同期をとる */
        private fun updateAppControlSync(context: Context) : Boolean {
            val applicationContext = context.applicationContext
            // The field is cleared before cancelling, so no other caller keeps a reference to a
            // scheduler that is being stopped.
            var current = nextQueryTimeScheduler
            if(null != current) {
                nextQueryTimeScheduler = null
                current.cancelScheduler()
            }
            var sync = false
            val appCooperation = AppCooperation(applicationContext, "SBS-AND", null, null, null)
            val newInfo = appCooperation.appControl()
            // A null response or an error status counts as a failure, and the failure branch
            // changes only the delay before the next query.
            if (null != newInfo && newInfo.Status != StatusTypes.error) {
                // ok
                sync = true
                AppController.appControlInfo = newInfo
                AppPreference.setAppControl(applicationContext, newInfo)
                AppPreference.setScheduleRetryCount(applicationContext, 0)
            } else {
                // ng
                val count = AppPreference.scheduleRetryCount(applicationContext)
                // Backoff in minutes is 2 to the power of the retry count, capped at 8: count 0
                // gives 1 minute, count 3 gives 8, and count 8 or more gives 256.
                val retryCount = Math.min(count, 8)
                val min = Math.pow(2.0, retryCount.toDouble()).toInt()
                val nextQueryTime = Date(System.currentTimeMillis() + 60 * 1000 * min)
                // On failure only the in-memory NextQueryTime changes; the stored preference keeps
                // the last good response.
                AppController.appControlInfo!!.NextQueryTime = nextQueryTime
                AppPreference.setScheduleRetryCount(applicationContext, count+1)
            }
            // Created after both success and failure, so a new scheduler always follows each sync
            // attempt.
            nextQueryTimeScheduler = NextQueryTimeScheduler(applicationContext)
            return sync
        }

        private fun getAppControlDefaultJson(): JSONObject? {
            var all = ""
            try {
                val builder = Sagiwall.getInstance().context
                // Reads the bundled default control definition line by line; readLine drops line
                // breaks, so the joined text is one line.
                val raw: InputStream = builder.resources.openRawResource(R.raw.appcontrol_default)
                val reader = BufferedReader(InputStreamReader(raw))
                var s: String?
                while ((reader.readLine().also({ s = it })) != null) {
                    all += s
                }
                reader.close()
            } catch (e: IOException) {
                CTLog.e(TAG, e.toString())
            }
            var json: JSONObject? = null
            // An I/O failure leaves partly read text; if that text cannot be parsed, the method
            // returns null.
            try {
                json = JSONObject(all)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return json
        }

        fun isRedirectUrl(url: String?): Boolean {
            // A null URL counts as not a redirect.
            return url?.startsWith("${AppController.UrlScheme_UrlRedirect}://") ?: false
        }

        const val UrlScheme_UrlRedirect = "redirect"
        fun getRedirectUrl(context: Context, urlKey: String?): String {
            var urlKey: String? = urlKey
            if (isRedirectUrl(urlKey)) {
                urlKey = urlKey!!.substring("${AppController.UrlScheme_UrlRedirect}://".length)
            }

            var versionName: String? = "unknown"
            try {
                val info = context.packageManager.getPackageInfo(context.packageName, 0)
                // Falls back to "unknown" if the package lookup throws.
                versionName = info.versionName
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The environment string has five slash-separated fields: platform, OS release, device
            // model, app type, app version.
            val env = String.format("%1\$s/%2\$s/%3\$s/%4\$s/%5\$s", "Android", Build.VERSION.RELEASE, Build.MODEL, "SBS-AND", versionName)
            // URL-encoded as UTF-8 so the slashes and spaces in the model name stay within the
            // single env query parameter.
            val env_encoded = Encode.getURLEncodeUtf8(env)
            val query = String.format("env=%1\$s", env_encoded)
            val redirect_url = "https://gateway.example/rd/" + urlKey + "?" + query
            return redirect_url
        }

        fun navigateUrlWithRedirect(context: Context, url: String?): String? {
            var url: String? = url
            if (isRedirectUrl(url)) {
                // Only redirect-scheme URLs are rewritten; any other URL is opened as given.
                url = getRedirectUrl(context, url)
            }
            if (null != url) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // Needed when the context is not an Activity, such as an application or service
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            // Returns the URL that was actually opened, or null when nothing was started.
            return url
        }

        fun isAppFuncEnabled(func: String?): Boolean {
            // Assumes the companion init has already set appControlInfo; a null value throws here.
            return AppController.appControlInfo!!.isEnabledByFunc(func)
        }
    }
}
