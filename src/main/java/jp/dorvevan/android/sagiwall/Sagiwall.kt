/*
 * Acts as a process-wide facade that the host app uses to reach the protection SDK. The companion
 * object keeps one instance: initialize replaces it, and getInstance throws until initialize has
 * run. Instance methods delegate to InspectionServiceImpl statics, AppPreference,
 * AppSQLiteOpenHelper and SagiwallRepositoryImpl. For each call they build a fresh helper or
 * repository over the stored context. The expected order is initialize, then init with the home
 * activity name, then startService.
 */
package jp.dorvevan.android.sagiwall

import android.content.Context
import jp.dorvevan.android.sagiwall.accessibility.SagiwallAccessibility
import jp.dorvevan.android.sagiwall.browser.BrowseInfo
import jp.dorvevan.android.sagiwall.db.AppSQLiteOpenHelper
import jp.dorvevan.android.sagiwall.db.repository.SagiwallRepositoryImpl
import jp.dorvevan.android.sagiwall.preference.AppPreference
import jp.norvemex.license.LicenseHub
import jp.norvemex.room.sagiwall.SagiwallScanLog
import jp.norvemex.room.sagiwall.SagiwallWhitelists

class Sagiwall private constructor(
    val context: Context
){
    /**
     * Read within the module and written only through setAlertObserver. It stays null until an
     * observer is registered.
     */
    internal var alertObserver : SagiwallObserver? = null
        private set

    companion object {
        private var appContext : Context? = null
        private var sagiwallManager : Sagiwall? = null

        /**
         * Sagiwallを初期化します。
         * @param ctx Context
         * @return Sagiwall
         */
        fun initialize(
            ctx: Context
        ) : Sagiwall {
            // Calling initialize again replaces the stored instance, so earlier references from
            // getInstance keep the old object.
            appContext = ctx.applicationContext
            // The instance keeps ctx exactly as passed, while appContext holds its application
            // context.
            sagiwallManager = Sagiwall(ctx)
            return sagiwallManager as Sagiwall
        }

        /**
         * Sagiwallのインスタンスを取得します。
         * @return Sagiwall
         */
        fun getInstance(): Sagiwall {
            if (sagiwallManager == null) {
                // A plain Exception is thrown, so callers that run before App Startup fail here.
                throw Exception("Sagiwall Manager not initialized. You might forgot to call initialize(ctx: Context) ")
            }
            return sagiwallManager as Sagiwall
        }
    }

    /**
     * SDK初期化メソッド
     * <p>アプリとLicenseHubを初期化し、ホーム画面のアクティビティクラス名を保存します。
     *
     * @param className  ホーム画面のアクティビティクラス名
     */
    fun init(className: String) {
        // App setup runs first, then LicenseHub, and only then is the home activity class name
        // persisted.
        AppInitApp.initApp(context)

        // LicenseHubを初期化
        LicenseHub.initialize(context)

        SagiwallSdk.setHomeActivityClassName(context, className)
    }

    /**
     * Register AlertObserver
     */
    fun setAlertObserver(observer : SagiwallObserver) {
        this.alertObserver = observer
    }

    fun startService(isReboot: Boolean = false) {
        // isReboot defaults to false and is passed through unchanged to the service start.
        InspectionServiceImpl.startService(context, isReboot)
    }

    fun suspendAppServices() {
        AppController.suspendAppServices()
    }

    fun getDetectionUpdateFileVersion() : String {
        // Returns an empty string while no version value has been set on the service.
        return InspectionServiceImpl.sStrVersionSbd ?: ""
    }

    fun getDetectionUpdateFileLastUpdate() : String {
        return AppPreference.getLastUpdated(context) ?: ""
    }

    fun getDetectionUpdateFileLastDateConfirmed() : String {
        return AppPreference.getLastDateConfirmed(context) ?: ""
    }

    fun getDetectionUpdateFileNextDateConfirmed() : Long? {
        // A null here is passed through to the caller unchanged.
        return AppPreference.getNextDetectUpdateDate(context)
    }

    fun setDetectionUpdateFileNextDateConfirmedMillis(timeMillis : Long) {
        AppPreference.setNextDetectUpdateDate(context, timeMillis)
    }

    fun fetchThreatLogDescLimit150() : List<SagiwallScanLog> {
        // Each call opens a new helper and returns at most the rows the helper's query yields.
        return AppSQLiteOpenHelper(context).fetchThreatLogDescLimit150()
    }

    fun getLastMinuteWarningUrlTitle() : String {
        // When no warning URL is held, the result is an empty string, not null.
        return InspectionServiceImpl.sLastMinuteWarningUrl?.title ?: ""
    }
    fun getLastMinuteWarningUrl() : String {
        return InspectionServiceImpl.sLastMinuteWarningUrl?.url ?: ""
    }
    fun getDetectionMethodByCaption(strMethod : String) : DetectionMethod? {
        return DetectionMethod.getByCaption(context, strMethod)
    }

    /**
     * Insert or update the white list item.
     *
     * @return The inserted or updated white list item
     */
    fun insertOrUpdateWhitelist(context : Context, whiteList : SagiwallWhitelists) : SagiwallWhitelists
            = SagiwallRepositoryImpl(context).insertOrUpdateWhiteList(whiteList)

    /**
     * Check if the white list item is included.
     *
     * @param methodType Detecting method
     * @param stringURL Destination URL
     * @return Whether the specific item is included in the white list table
     */
    fun checkExistenceOfWhiteListItem(methodType: DetectionMethod, stringURL: String): Boolean {
       // The lookup matches on both the detection method and the URL string.
       return  AppSQLiteOpenHelper(context).checkExistenceOfWhiteListItem(methodType, stringURL)
    }

    fun getWhiteList() : List<SagiwallWhitelists> {
        return SagiwallRepositoryImpl(context).loadWhiteList()
    }

    fun deleteWhiteList(rawData : SagiwallWhitelists) {
        // The delete call's result is returned as this method's Unit result.
        return SagiwallRepositoryImpl(context).deleteWhiteList(rawData)
    }

    /**
     * context must be non-null, because the caption lookup uses context!!. Example: title null,
     * method "FULL_URL" and url u give "no title", a newline, then the FULL_URL caption in 【】
     * followed by the display form of u.
     */
    fun getDisplayInfo(context: Context?, whiteList: SagiwallWhitelists): String {
        val title = getTitle(whiteList.title)
        val methodType = getMethodType(whiteList.method)
        val method = "【" + methodType.getCaption(context!!) + "】"
        val url = getDisplayUrl(whiteList.url)
        return title + "\n" + method + url
    }

    fun getDisplayUrl(url: String): String {
        // Converts the URL into its display form through the punycode helper, so stored and shown
        // URLs may differ.
        return BrowseInfo.getDisplayUrlForPunycode(url)
    }

    fun getMethodType(method: String?): DetectionMethod {
        return try {
            // A null method makes !! throw. That exception and an unknown enum name are both
            // caught below.
            DetectionMethod.valueOf(method!!)
        } catch (e: Exception) {
            // Any failure to parse the method name yields FULL_URL as the default.
            DetectionMethod.FULL_URL
        }
    }
    fun getTitle(title: String?): String {
        // Both null and "" give the placeholder "no title".
        return if (title == null || title.isEmpty()) {
            "no title"
        } else {
            title
        }
    }

    fun updateUrlDetectTime(url : String?, listener : InspectionServiceImpl.SimpleListener) {
        // The service performs the update and then calls listener when it completes.
        InspectionServiceImpl.updateUrlDetectTime(context, url, listener)
    }

    fun setDisplayAlert(isShow : Boolean) {
        // Forwards the flag to the accessibility component that decides whether alerts are shown.
        SagiwallAccessibility.setDisplayAlert(isShow)
    }
}
