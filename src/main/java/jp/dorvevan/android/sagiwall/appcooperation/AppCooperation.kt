/*
 * Client for the app-control endpoint, built on UrlCheckBase. The constructor fills the base
 * class's edition, app version, GUID, server environment and API key, which later requests rely
 * on. appControl builds a query URL from license fields, calls requestApiWithRetry, and wraps the
 * JSON in an AppControlResponse. The companion keys are the func values passed to that response's
 * lookups.
 */
package jp.dorvevan.android.sagiwall.appcooperation

import android.content.Context
import android.content.pm.PackageManager

import java.util.Date

import jp.dorvevan.android.sagiwall.urlcheck.BaseStatusInfo
import jp.dorvevan.android.sagiwall.urlcheck.UrlCheckBase
import jp.dorvevan.android.sagiwall.urlcheck.data.LocalErrorTypes
import jp.norvemex.license.LicenseHub
import jp.norvemex.sagiwall.BuildConfig

import org.json.JSONObject

class AppCooperation(context: Context?, editionName:String?, appVersion:String?, guid:String?, serverEnv:String?) : UrlCheckBase() {

    companion object {
        /**
         * 機能制御の機能キー：UrlCheck
         */
        const val FuncKey_UrlCheck = "urlcheck"
        /**
         * 機能制御の機能キー：In-App Browser
         */
        const val FuncKey_InAppBrowser = "inapp-browser"

    }

    /**
     * A JVM system property, when set, replaces the built-in endpoint.
     */
    val Url_AppControl = System.getProperty("jp.dorvevan.android.sagiwall.appControlUrl") ?: "https://auth.service.example/appControl"

    /**
     * These fields are the default arguments of appControl. sellerId and licenseStatus default to
     * "None", so a call with no arguments passes the all-blank check and sends both as query
     * parameters.
     */
    private var _sellerId:String? = "None"
    private var _licenseKey:String? = null
    private var _productId:String? = null
    private var _licenseStatus:String? = "None"

    init {
        var edition = editionName ?: "sbm"
        var version = appVersion
        var gId = guid

        // When no version is given, context must be non-null, or the !! throws. A package lookup
        // failure falls back to "unknown".
        if (version == null) {
            try {
                val pi = context!!.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                version = pi.versionName
            } catch (error: PackageManager.NameNotFoundException) {
                error.printStackTrace()
                version = "unknown"
            }
        }

        // A null or empty GUID is replaced by the device GUID from the LicenseHub singleton.
        if (gId == null || gId.isEmpty()) {
            val lic = LicenseHub.getInstance()
            gId = lic.deviceGuid
        }

        this._serverEnv = serverEnv
        this._editionName = edition
        this._appVersion = version

        this.guid = gId
        this.setApiKey(BuildConfig.UrlCheckAuthApiKey)
    }

    /**
     * 機能制御情報を取得します.
     * @param sellerId 販売者ID
     * @param productId プロダクトID
     * @param licenseStatus ライセンスステータス
     * @param licenseKey ライセンスキー
     * @return 機能制御情報
     */
    @JvmOverloads
    fun appControl(sellerId: String? = _sellerId, productId: String? = _productId, licenseStatus: String? = _licenseStatus,
                   licenseKey: String? = _licenseKey, timeout: Int? = null): AppControlResponse {

        val date = Date(System.currentTimeMillis() + (timeout ?: _defaultTimeout))
        // This is the deadline minus a second clock read, which is the timeout in milliseconds
        // less the time between the two reads. With no timeout given, it uses _defaultTimeout.
        var requestTimeout = (date.time - Date(System.currentTimeMillis()).time).toInt()

        // The call fails locally with InvalidArgs, without any network call, only when all four
        // license fields are null or whitespace.
        if (isNullOrWhiteSpace(sellerId) && isNullOrWhiteSpace(productId) &&
                isNullOrWhiteSpace(licenseStatus) && isNullOrWhiteSpace(licenseKey)) {

            return AppControlResponse(BaseStatusInfo.createLocalErrorInfo(LocalErrorTypes.InvalidArgs))
        }

        val builder = StringBuilder()
        builder.append(Url_AppControl)
        builder.append("?")

        // Each non-null value is appended as "name=value&", even when blank, leaving a trailing
        // "&". For example, sellerId "S1" with the other defaults gives
        // "?sellerId=S1&licenseStatus=None&".
        if (sellerId != null) builder.append(String.format("sellerId=%1\$s&", sellerId))
        if (productId != null) builder.append(String.format("productId=%1\$s&", productId))
        if (licenseStatus != null) builder.append(String.format("licenseStatus=%1\$s&", licenseStatus))
        if (licenseKey != null) builder.append(String.format("licenseKey=%1\$s&", licenseKey))

        val url = builder.toString()

        val res = this.requestApiWithRetry(url, null, requestTimeout, null, null)
        // A null result from requestApiWithRetry throws here, rather than producing an error
        // response.
        return AppControlResponse(res!!)
    }
}
