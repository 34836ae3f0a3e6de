/*
 * Builds query-string requests to a URL-checking service and wraps each reply in a
 * UrlCheckResponse or ResultReportResponse. checkUrl and checkContent append the optional
 * parameters first and the UTF-8 encoded target url last, then send the request through
 * requestApiWithRetry from UrlCheckBase. checkContent also posts the page content as a text/html
 * body. When a check comes back pending, waitPendingResult keeps calling checkUrl, sleeping for
 * the wait time the server gives, until the status is no longer pending or a deadline passes. The
 * init block stores the hex API key, edition, server environment, app version and guid in
 * base-class state that the requests depend on.
 */
package jp.dorvevan.android.sagiwall.urlcheck

import android.content.Context
import android.content.pm.PackageManager

import jp.dorvevan.android.sagiwall.urlcheck.common.Encode
import jp.dorvevan.android.sagiwall.urlcheck.common.Logger
import jp.dorvevan.android.sagiwall.urlcheck.data.LocalErrorTypes
import jp.dorvevan.android.sagiwall.urlcheck.data.StatusTypes

class UrlCheck constructor(context: Context?, editionName: String, guid: String?, apiKey: ByteArray, appVersion: String? = null, serverEnv: String? = null): UrlCheckBase() {
    /**
     * Each entry holds the query value for a mode; none holds null, which checkUrl treats as
     * leaving the modeType parameter out.
     */
    enum class ModeTypes(val value: String?) {
        none(null),
        full("full"),
        urlOnly("url-only"),
        cache("cache"),
        preCheck("pre-check"),
        contentCheck("content-check")
    }

    /**
     * Called before each poll; a non-null return ends the wait with that local error, and time
     * spent in the call is taken off the next sleep.
     */
    interface UrlCheckAndWaitListener {
        fun onPendingResult(tryCount: Int, response: UrlCheckResponse): LocalErrorTypes?
    }
    
    /**
     * The API name is appended to this root with no separator, so a replacement root must end with
     * one.
     */
    var Url_UrlCheckBase = Url_DefaultUrlCheckBase

    /**
     * Gives an empty string when context is null, the package is not found, or versionName is
     * null.
     */
    fun getVerisonName(context: Context?): String {
        if(context == null) return ""
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            return packageInfo.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return ""
        }
    }
    
    init {
        _apiKey = Encode.bytesToHex(apiKey)
        _serverEnv = serverEnv
        _editionName = editionName
        // An explicit appVersion takes precedence; otherwise the package version is used, which
        // may be empty.
        _appVersion = appVersion ?: getVerisonName(context)
        guid.also { this.guid = it }
    }

    fun waitPendingResult(url: String?, browserType: String?, lastResponse: UrlCheckResponse, endTime: Long? = null, listener: UrlCheckAndWaitListener? = null ): UrlCheckResponse {
        var r = lastResponse
        // Without an explicit endTime, the deadline is one default timeout from the first pass.
        val fEndTime = endTime ?: (System.currentTimeMillis() + _defaultTimeout)
        // Each poll sends "c" plus the pending source as mode, with no modeType.
        val pendingMode = "c" + lastResponse.getPendingSrc()

        var tryCount: Int = 0
        while (r.Status == StatusTypes.pending) {
            val currentTime = System.currentTimeMillis()

            var ptime: Long = 0
            if(listener != null) {
                val int = listener.onPendingResult(tryCount, r) 
                if(int != null) {
                    return UrlCheckResponse(BaseStatusInfo.createLocalErrorInfo(int))
                }
                ptime =  System.currentTimeMillis() - currentTime
            }

            // 時間計算
            val timeout = r.getResultWaitTime().let { if(it>100 && it<=60*60*1000) it else 5000L }
            // With a wait of 3000 and a listener call of 200 ms, the sleep is 2800; a call longer
            // than the wait gives no sleep at all.
            val sleepTime = listOf(timeout - ptime, 0L).max()
            var remain = fEndTime - (currentTime + ptime)
            //残り時間と必要待機時間に10msの差分があれば（経過を考慮した上で残り時間が足りない予定なら）終了させる
            if (remain < sleepTime - 10) {
                return UrlCheckResponse(BaseStatusInfo.createLocalErrorInfo(LocalErrorTypes.Timeout))//タイムアウトにする
            }
            //待機
            if(sleepTime > 0) {
                try {
                    // An interrupt is only logged; the remaining time is then recomputed and
                    // polling goes on.
                    Thread.sleep(sleepTime)
                } catch (e: InterruptedException) {
                    val m = e.message
                    if(m!=null) Logger.log(m) else e.printStackTrace()
                }
                //再計算
                remain = fEndTime - (System.currentTimeMillis())
                if (remain <= 1) {
                    return UrlCheckResponse(BaseStatusInfo.createLocalErrorInfo(LocalErrorTypes.Timeout))//タイムアウトにする
                }
            }
            // The remaining time becomes this poll's timeout, so no single request runs past the
            // overall deadline.
            r = checkUrl(url, null, pendingMode, browserType, remain.toInt())
            tryCount++
        }
        return r
    }

    /**
     * A null or blank url returns InvalidArgs without sending anything. With modeType "full" and
     * no other options, the query is urlCheck?modeType=full&url=<encoded url>, and it never ends
     * in '&'.
     */
    fun checkUrl(url: String?, modeType: String?, mode: String?, browserType: String?, timeout: Int? = null): UrlCheckResponse {
        if(isNullOrWhiteSpace(url)) {
            return UrlCheckResponse(BaseStatusInfo.createLocalErrorInfo(LocalErrorTypes.InvalidArgs))
        }
        
        val sb = StringBuilder()
        sb.append(Url_UrlCheckBase)
        sb.append(Api_UrlCheck)
        sb.append("?")
        // Only the url value is encoded; modeType, mode and browserType go into the query as
        // given.
        if(modeType != null) sb.append(String.format("modeType=%1\$s&", modeType))
        if(mode != null) sb.append(String.format("mode=%1\$s&", mode))
        if(browserType != null) sb.append(String.format("browser=%1\$s&", browserType))
        val c = Encode.getURLEncodeUtf8(url)
        sb.append(String.format("url=%1\$s", c))

        val res = requestApiWithRetry(url = sb.toString(), timeout = timeout)
        return UrlCheckResponse(res!!)
    }

    /**
     * Builds the same query as checkUrl plus ecSite and fraudScore, and sends content as the
     * request body.
     */
    fun checkContent(url: String?, modeType: String?, mode: String?, browserType: String?, content: String?, ecSite: Boolean?, fraudScore: Int?, timeout: Int? = null): UrlCheckResponse {
        if(isNullOrWhiteSpace(url)) {
            return UrlCheckResponse(BaseStatusInfo.createLocalErrorInfo(LocalErrorTypes.InvalidArgs))
        }
        
        val sb = StringBuilder()
        sb.append(Url_UrlCheckBase)
        sb.append(Api_UrlCheck)
        sb.append("?")
        if(modeType != null) sb.append(String.format("modeType=%1\$s&", modeType))
        if(mode != null) sb.append(String.format("mode=%1\$s&", mode))
        if(browserType != null) sb.append(String.format("browser=%1\$s&", browserType))
        // %s writes the Boolean as "true" or "false".
        if(ecSite != null) sb.append(String.format("ecSite=%1\$s&", ecSite))
        if(fraudScore != null) sb.append(String.format("fraudScore=%1\$s&", fraudScore))
        val c = Encode.getURLEncodeUtf8(url)
        sb.append(String.format("url=%1\$s", c))

        val res = requestApiWithRetry(url = sb.toString(), timeout = timeout, content = content, contentType = "text/html")
        return UrlCheckResponse(res!!)
    }

    /**
     * The total deadline is set before the first request, so the first check and every later poll
     * share one budget; timeout also limits the first request on its own.
     */
    fun checkContentAndWait(url: String?, modeType: String?, mode: String?, browserType: String?, content: String?, ecSite: Boolean?, fraudScore: Int?, listener: UrlCheckAndWaitListener? = null, timeout: Int? = null): UrlCheckResponse {
        val totalTimeout = timeout ?: _defaultTotalTimeout
        val endTime = System.currentTimeMillis() + totalTimeout
        val result = checkContent(url, modeType, mode, browserType, content, ecSite, fraudScore, timeout)
        if (result.Status != StatusTypes.pending) return result
        return waitPendingResult(url, browserType, result, endTime, listener)
    }

    /**
     * Only siteCategory and url are URL-encoded; the other parameters are appended as given.
     */
    fun reportResult(url: String?, siteType: String?, siteCategory: String?, decisionSrc: String?, libVersion: String?, dataVersion: String?, timeout: Int? = null) : ResultReportResponse{
        if(isNullOrWhiteSpace(url)) {
            return ResultReportResponse(BaseStatusInfo.createLocalErrorInfo(LocalErrorTypes.InvalidArgs))
        }
        
        val sb = StringBuilder()
        sb.append(Url_UrlCheckBase)
        sb.append(Api_ResultReport)
        sb.append("?")
        if(siteType != null) sb.append(String.format("siteType=%1\$s&", siteType))
        if(siteCategory != null) sb.append(String.format("siteCategory=%1\$s&", Encode.getURLEncodeUtf8(siteCategory)))
        if(decisionSrc != null) sb.append(String.format("decisionSrc=%1\$s&", decisionSrc))
        if(libVersion != null) sb.append(String.format("libVersion=%1\$s&", libVersion))
        if(dataVersion != null) sb.append(String.format("dataVersion=%1\$s&", dataVersion))
        val c = Encode.getURLEncodeUtf8(url)
        sb.append(String.format("url=%1\$s", c))

        val res = requestApiWithRetry(url = sb.toString(), timeout = timeout)
        return ResultReportResponse(res)
    }

    /**
     * The comment travels as a text/plain body rather than in the query.
     */
    fun reportUser(url: String?, siteCategory: String?, decisionSrc: String?, comment: String?, timeout: Int? = null) : ResultReportResponse{
        if(isNullOrWhiteSpace(url)) {
            return ResultReportResponse(BaseStatusInfo.createLocalErrorInfo(LocalErrorTypes.InvalidArgs))
        }
        
        val sb = StringBuilder()
        sb.append(Url_UrlCheckBase)
        sb.append(Api_UserReport)
        sb.append("?")
        if(siteCategory != null) sb.append(String.format("siteCategory=%1\$s&", Encode.getURLEncodeUtf8(siteCategory)))
        if(decisionSrc != null) sb.append(String.format("decisionSrc=%1\$s&", decisionSrc))
        val c = Encode.getURLEncodeUtf8(url)
        sb.append(String.format("url=%1\$s", c))

        val res = requestApiWithRetry(url = sb.toString(), timeout = timeout, content = comment, contentType = "text/plain")
        return ResultReportResponse(res)
    }

    companion object {
        const val Url_DefaultUrlCheckBase = "https://urlcheck.example/"
        const val Api_ResultReport = "resultReport"
        const val Api_UrlCheck = "urlCheck"
        const val Api_UserReport = "userReport"

        /**
         * Case-sensitive test of whether any character of mode is in ServerContentsCheckModes:
         * "xS" gives true, "H" gives false.
         */
        fun hasServerContentsCheckMode(mode: String): Boolean {
            return mode.toCharArray().any { ServerContentsCheckModes.indexOf(it) >= 0 }
        }

        const val ServerContentsCheckModes = "sSh"
    }
}
