package jp.dorvevan.android.sagiwall

import android.content.Context
import android.net.Uri
import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.InetAddress
import java.net.MalformedURLException
import java.net.URL
import java.net.UnknownHostException
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException
import java.util.Locale
import java.util.TreeSet
import jp.dorvevan.android.sagiwall.appcooperation.AppControlDetail
import jp.dorvevan.android.sagiwall.browser.BrowseInfo
import jp.dorvevan.android.sagiwall.connection.AppUrlConnection
import jp.dorvevan.android.sagiwall.db.AppSQLiteOpenHelper
import jp.dorvevan.android.sagiwall.urlcheck.ResultReportResponse
import jp.dorvevan.android.sagiwall.urlcheck.SiteTypes
import jp.dorvevan.android.sagiwall.urlcheck.UrlCheck
import jp.dorvevan.android.sagiwall.urlcheck.UrlCheckResponse
import jp.dorvevan.android.sagiwall.urlcheck.data.StatusTypes
import jp.dorvevan.android.sagiwall.util.commontools.CTLog
import org.mozilla.universalchardet.UniversalDetector

class AppUrlCheck(val sqlHelper: AppSQLiteOpenHelper) {

    /**
     * Delegates to the database's user whitelist; downloadContentsWithTargetCheck consults it
     * before any network access.
     */
    fun isUrlWhitelisted(url: String): Boolean {
        return sqlHelper.urlMatchWhiteList(url)
    }

    /**
     * For an HTTPS or user-whitelisted URL it returns (null, false) with no network access.
     * Otherwise it returns whatever downloadContentsByString gave. (null, true) means a download
     * was attempted and failed, so callers must check the content for null as well as the flag.
     */
    fun downloadContentsWithTargetCheck(url: String, browseInfo: BrowseInfo?): Pair<String?, Boolean> {
        // URL文字列からダウンロードを試み、対象外の場合は、ダウンロードしない。
        // 戻り値: Pair(ダウンロード成功したコンテンツ, ダウンロードの対象だったか)

        if(url.startsWith("https://")) {
            if (browseInfo != null) {
                browseInfo.isChecked = true
            }
            // Because the flag is false, checkUrlCheck skips both the heuristic scan and the cloud
            // content check for HTTPS pages, leaving only the URL pre-check.
            return Pair(null, false)    // httpsの場合はダウンロードしない
        }

        // -----------------------------------------------------------------------------------------
        // ユーザー指定ホワイトリストにマッチするか
        // -----------------------------------------------------------------------------------------
        if(isUrlWhitelisted(url)) {
            CTLog.d(LOG_TAG, String.format("UserWhitelist match:%s", url))
            if(browseInfo != null) {
                browseInfo.isChecked = true
            }
            return Pair(null, false)
        }
        val (downloadedHtml, isDownloadedOK) = downloadContentsByString(url)
        // Only a not-a-target result (for example a non-text content type) marks the page checked
        // here. After a successful download, checkContentsByHeuristic is left to set isChecked.
        if(!isDownloadedOK){
            if(browseInfo != null) {
                browseInfo.isChecked = true
            }
        }
        return Pair(downloadedHtml, isDownloadedOK)
    }

    /**
     * Opens a native session in the app's files directory, loads the contents under the given URL
     * and runs the check. A result of 1 is turned into a ThreatModel read from the same session.
     * Every Throwable is swallowed and yields null. The finally block releases the session on
     * every exit path whenever one was created.
     */
    fun checkContentsByHeuristic(context: Context, targetUri: Uri, url: String, contents: String?, title: String?, browseInfo: BrowseInfo?): ThreatModel? {
        // コンテンツをヒューリスティックチェックし、検出した場合は、ThreatModelを返す。
        // 何も検出しなかった場合は null を返す。
        val contentsText = contents ?: ""
        var threat: ThreatModel? = null
        var owId = 0
        try {
            val appPath = context.getFilesDir().absolutePath + "/"
            owId = InspectionServiceImpl.sNativeLib!!.SBAowCreateEx(appPath)
            if (owId > 0) {
                // A caller-supplied title wins over one parsed from the HTML. An empty title never
                // overwrites browseInfo.title.
                var titleText = title ?: getTitleFromHtml(contentsText)
                if (browseInfo != null) {
                    if (titleText != null && titleText.isNotEmpty()) {
                        browseInfo.title = titleText
                    }
                }
                val containerUrl = url
                // Kotlin's toByteArray encodes the text as UTF-8, whatever charset the page was
                // decoded from.
                val errCode = InspectionServiceImpl.sNativeLib!!.SBAowLoad(owId, containerUrl, contentsText.toByteArray(), false)
                if (errCode == 0) {
                    val ng = InspectionServiceImpl.sNativeLib!!.SBAowCheck(owId, true)
                    Log.d("heuristicCheck", String.format("scan-result: %d", ng))
                    if(browseInfo != null) {
                        // isChecked is set only after a successful load and check; a load failure
                        // leaves it unchanged.
                        browseInfo.isChecked = true
                    }
                    if (ng == 1) {
                        val threatModel = ThreatModel()
                        threatModel.setFromSBAowLibraryResult(InspectionServiceImpl.sNativeLib, owId)
                        threat = threatModel
                    }
                }
                else{
                    Log.d("heuristicCheck", "load-failed.")
                }
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        finally {
            if (owId > 0) {
                InspectionServiceImpl.sNativeLib!!.SBAowRelease(owId)
                owId = 0
            }
        }
        return threat
    }

    /**
     * Returns (threat, null) when the local heuristic detects and the hit has been reported,
     * (threat, response) when the cloud marks the site black, and (null, null) otherwise. That
     * includes a native whitelist hit, a missing "urlcheck" control entry and any exception.
     */
    fun checkUrlCheck(context: Context, browserType: String, targetUri: Uri, url: String,
                      title:String?, browseInfo: BrowseInfo?, checkTime: Long,
                      tsSet: TreeSet<Long>?): Pair<ThreatModel?, UrlCheckResponse?>
    {
        // URLチェック・コンテンツチェックで検出した脅威を返す
        // 検出なしの場合は Pair(null, null) を返す
        var url = url;
        try {
            val urlCheck = AppController.urlCheck
            var appControl: AppControlDetail? = null

            // -----------------------------------------------------------------------------------------
            // クラウド判定前のローカルホワイトリスト照合
            // -----------------------------------------------------------------------------------------
            val appPath = context.getFilesDir().absolutePath + "/"
            // A native whitelist hit ends the check before any cloud query, and browseInfo is left
            // untouched.
            val owId = InspectionServiceImpl.sNativeLib!!.SBAowIsWhiteListEx(appPath, url)
            if (owId == 1) {
                CTLog.d(LOG_TAG, String.format("ホワイトリストに一致 (heuristic-white) url:%s", url))
                return Pair(null, null) //ホワイトリスト
            }

            try {
                val urlObj = URL(url)
                if (urlObj.host != null && !urlObj.host.isEmpty() && urlObj.host.startsWith("www.", true).not() ){
                    try {
                        // 元URLの「http(s)://.... + host」の名前解決を確認し、
                        // NG なら「http(s)://.... + www.host」を wwwファジーURLとして使う
                        InetAddress.getByName(urlObj.getHost());
                    }
                    catch (e2: UnknownHostException){
                        val urlNew = URL(urlObj.getProtocol() ,"www." + urlObj.getHost(), urlObj.getFile())
                        InetAddress.getByName(urlNew.getHost());
                        CTLog.d(LOG_TAG, String.format("add-www new-url:%s", urlNew))
                        url = "" + urlNew
                    }
                }
            }
            catch (ee : Exception){
                // ここで例外が発生しても無視
            }


            var responseUrl: UrlCheckResponse? = null
            // The whole cloud and content stage runs only when the app-control info has a
            // "urlcheck" entry; its Value is passed to every cloud call.
            appControl = AppController.appControlInfo?.getAppControlByFunc("urlcheck")
            if( appControl != null ) {
                val appControlParam = appControl.Value
                responseUrl = urlCheck?.checkUrl(url, UrlCheck.ModeTypes.preCheck.value, appControlParam, browserType,null)
                Log.d("urlCheck", String.format("status:%s decision:%s type:%s cat:%s", responseUrl?.StatusText, responseUrl?.decisionSrcText, responseUrl?.siteType, responseUrl?.SiteCategory))

                // Content stages run unless the pre-check already reported a detection; a null
                // response, as when urlCheck is null, also proceeds.
                if(responseUrl?.Status != StatusTypes.detect
                    ) {
                    // Content-check mode is on when the control parameter is null or empty, or
                    // when it names the server content-check mode.
                    val isContentsCheckMode = appControlParam.isNullOrEmpty() || UrlCheck.hasServerContentsCheckMode(appControlParam) == true
                    val (downloadedHtml, isDownloaded) = downloadContentsWithTargetCheck(url, browseInfo)
                    if (isDownloaded) {
                        if(downloadedHtml != null){

                            var threat = checkContentsByHeuristic(context, targetUri, url, downloadedHtml, title, browseInfo)

                            // -----------------------------------------------------------------------------------------
                            // ローカルコンテンツチェックで検出なし、それぞれのモードによるクラウド判定
                            // -----------------------------------------------------------------------------------------
                            if (null != threat) {
                                // サーバーへの脅威検出報告
                                var responseReport : ResultReportResponse? = null
                                // A heuristic hit is reported as "black" with the native library
                                // versions. The report's outcome is only logged, and the threat is
                                // returned either way with no cloud response.
                                responseReport = urlCheck?.reportResult(url, "black", threat.category,"H", InspectionServiceImpl.sStrVersionLib, InspectionServiceImpl.sStrVersionSbd, null)
                                CTLog.d(LOG_TAG,String.format("SBAowチェックにより、脅威と判定 ResultReport Status: %s", responseReport?.StatusText))
                                return Pair(threat, null)
                            } else {
                                if (isContentsCheckMode) {
                                    // This replaces the pre-check response, so the detection test
                                    // below judges the content-check result instead.
                                    responseUrl = urlCheck?.checkContentAndWait(url, UrlCheck.ModeTypes.contentCheck.value, appControlParam, browserType, downloadedHtml, null,null)
                                    Log.d("contentsCheck", String.format("status:%s decision:%s type:%s cat:%s", responseUrl?.StatusText, responseUrl?.decisionSrcText, responseUrl?.siteType, responseUrl?.SiteCategory))
                                }
                            }
                        }
                    }
                }

                // Only a detection on a black site type produces a threat; a detection with any
                // other site type falls through to (null, null).
                if (responseUrl != null && responseUrl.Status == StatusTypes.detect && responseUrl.siteType == SiteTypes.black) {
                    val threat = ThreatModel()
                    threat.resetThreat()
                    // A null DecisionSrcType throws here, and the outer catch turns the whole
                    // result into (null, null).
                    threat.decisionSrc = responseUrl.DecisionSrcType!!
                    threat.name = responseUrl.SiteCategory
                    threat.category = responseUrl.SiteCategory
                    if(responseUrl.SiteCategoryCaption != null && responseUrl.SiteCategoryCaption?.isEmpty() == false){
                        threat.categoryCaption = responseUrl.SiteCategoryCaption
                    }
                    else{
                        // A missing caption is filled from SiteCategory in both the response and
                        // the threat, so the returned pair always carries a caption.
                        responseUrl.SiteCategoryCaption = responseUrl.SiteCategory
                        threat.categoryCaption = threat.category
                    }
                    return Pair(threat,responseUrl)
                }
            }
        } catch (e: Exception) {
            CTLog.d(LOG_TAG,"Failed to connect to the server")
            e.printStackTrace()
        }
        return Pair(null,null)
    }

    companion object {
        val LOG_TAG = AppUrlCheck::class.java.name


        /**
         * "text/plain" matches the case-sensitive prefix, and "application/xhtml+xml" matches the
         * case-insensitive "html" test; "image/png" matches neither.
         */
        fun isContentsCheckTarget(contentType: String): Boolean{
            // コンテンツの「タイプ」からチェック対象かどうかを判定
            if(contentType.startsWith("text/")) return true // text/xxxxは対象
            if(contentType.contains(other = "html", ignoreCase = true)) return true // xxxhtmlxxx は対象

            return false
        }

        /**
         * Guesses the charset with UniversalDetector and maps three Japanese names to Java charset
         * names. If nothing is detected or decoding throws, it falls back to the platform default
         * charset, and it returns null only if that fallback also throws.
         */
        fun convertDetectedString(data: ByteArray): String?{
            // ByteArrayから文字コードを推測してStringに変換
            try{
                val detector = UniversalDetector(null)
                detector.handleData(data, 0, data.size)
                detector.dataEnd()
                val encoding = detector.detectedCharset
                // Resets the detector after its result has been read; the instance is local and
                // not reused.
                detector.reset()
                if (encoding != null) {
                    val enc = encoding.uppercase(Locale.US)
                    var charset = when (enc) {
                        "SHIFT_JIS" -> Charset.forName("SJIS")
                        "ISO-2022-JP" -> Charset.forName("ISO2022JP")
                        "EUC-JP" -> Charset.forName("EUC_JP")
                        else ->
                            Charset.forName(enc)
                    }
                    return String(data, charset)
                }
            }
            catch(ue: UnsupportedEncodingException){
                ue.printStackTrace()
            }
            catch(uce: UnsupportedCharsetException){
                uce.printStackTrace()
            }
            catch(ex: Exception){
                ex.printStackTrace()
            }
            try {
                return String(data)
            }
            catch (ex:Exception){
                ex.printStackTrace()
            }
            return null
        }

        /**
         * Matches only a lowercase "<title>". The text ends at the next '<' anywhere after it, at
         * the next newline only when there is no later '<', and otherwise at the end of the HTML.
         * It is then cut to 64 characters and trimmed of characters up to a space. For example
         * "<title> Shop </title>" gives "Shop", and "<title>A\nB</title>" gives "A\nB".
         */
        fun getTitleFromHtml(html: String): String? {
            val titleIndex = html.indexOf("<title>")
            if (titleIndex < 0) {
                return null
            }
            // タイトル以降のデータで長すぎるのものは想定外とする(64バイト＋α）
            //  「<」か「\n」をタイトル終了とする。
            val startIndex = titleIndex + "<title>".length
            val maxLen = 64
            val ltIndex = html.indexOf('<', startIndex)
            val nlIndex = html.indexOf('\n', startIndex)
            var endIndex = -1
            if (ltIndex >= 0) {
                endIndex = ltIndex
            } else {
                if (nlIndex >= 0) {
                    endIndex = nlIndex
                } else {
                    endIndex = html.length
                }
            }
            if (endIndex - startIndex > maxLen) {
                endIndex = startIndex + maxLen
            }
            val retVal = html.substring(startIndex, endIndex)
            return retVal.trim { it <= ' ' }
        }

        /**
         * Returns (bytes, true) on success. It returns (null, false) when no connection can be
         * created or the content type is not a target. It returns (null, true) on any exception,
         * including a null content type rejected by isContentsCheckTarget's non-null parameter.
         * The default limit is 4 MiB, 4194304 bytes.
         */
        fun downloadContents(url: String, limitSize: Int = 4*1024*1024): Pair<ByteArray?, Boolean>{
            // URL文字列をダウンロードして、コンテンツをByteで返す。
            // 戻り値: Pair(コンテンツのByte配列, ダウンロードの対象だったか)
            //   ・コンテンツ取得時の例外が発生時(Exception)は、Pair.second は true になる。
            //   ・contentチェックの対象外(チェックなしでも判定可)の場合(text/***でない)、Pair.second は false になる。
            try {
                // Webページのダウンロードは limitSize バイトまでとする。

                val urlObj = URL(url)
                val urlConn = AppUrlConnection.createHttpUrlConnection(urlObj) ?: return Pair(null, false)
                try {
                    // Asks the server for Japanese content first, with English as a fallback.
                    urlConn.setRequestProperty("Accept-Language", "ja,en-US;q=0.8,en;q=0.6")
                    urlConn.connect()

                    val contentType = urlConn.getContentType()
                    if(isContentsCheckTarget(contentType) == false){
                        return Pair(null, false)
                    }
                    urlConn.getInputStream().use { bis ->
                        return Pair(readBytesWithLimit(bis, limitSize), true)
                    }
                }
                finally {
                    // This runs even when the return inside use exits the try, so the connection
                    // is always disconnected after connect.
                    urlConn.disconnect()
                }
            }
            catch (e: Exception) {
                // MalformedURLException
                e.printStackTrace()
            }
            return Pair(null, true)
        }

        /**
         * Each read is capped at the bytes still allowed, so the result never exceeds limitSize.
         * With a limit of 10000, the first read asks for up to 8192 bytes and the next for up to
         * 1808. Longer bodies are cut off silently. A limit of zero or less returns an empty array
         * without reading.
         */
        private fun readBytesWithLimit(input: InputStream, limitSize: Int): ByteArray {
            val out = ByteArrayOutputStream()
            val buf = ByteArray(8192)
            while (out.size() < limitSize) {
                val n = input.read(buf, 0, minOf(buf.size, limitSize - out.size()))
                if (n < 0) break
                out.write(buf, 0, n)
            }
            return out.toByteArray()
        }

        /**
         * The flag comes from downloadContents unchanged. On success the string can still be null
         * if charset conversion fails completely.
         */
        fun downloadContentsByString(url: String, limitSize: Int = 4*1024*1024): Pair<String?, Boolean>{
            // URL文字列をダウンロードして、コンテンツを文字列で返す。
            // 戻り値: Pair(コンテンツ, ダウンロードの対象だったか)
            //   ・コンテンツ取得時の例外が発生時(Exception)は、Pair.second は true になる。

            val (contentsByte, isTarget: Boolean) = downloadContents(url, limitSize)
            if(contentsByte != null && isTarget){
                return Pair(convertDetectedString(contentsByte), true)
            }
            else{
                return Pair(null, isTarget)
            }
        }
    }
}
