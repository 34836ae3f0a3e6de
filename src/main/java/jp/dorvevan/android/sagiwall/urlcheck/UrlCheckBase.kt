/*
 * Sends signed HTTP requests to a JSON API and turns every outcome into a JSONObject, either the
 * server's reply or a locally built error. Subclasses set the API key, guid and header fields
 * first, then call requestApiWithRetry, which calls requestApi up to four times within a total
 * time budget. requestApi opens the connection, adds the common headers through
 * SetCommonHttpHeader, sends an optionally gzipped body and parses the reply. The V header is a
 * SHA-1 hash over the time, ENV text, guid, API key, URL and body, so these values must be set
 * before a request. Network faults become local error codes, and the retry loop uses those codes
 * to decide whether to try again.
 */
package jp.dorvevan.android.sagiwall.urlcheck

import android.os.Build
import jp.dorvevan.android.sagiwall.urlcheck.common.Encode
import jp.dorvevan.android.sagiwall.urlcheck.common.Logger
import jp.dorvevan.android.sagiwall.urlcheck.data.LocalErrorTypes
import jp.dorvevan.android.sagiwall.urlcheck.data.ServerErrorException
import jp.dorvevan.android.sagiwall.urlcheck.data.StatusTypes
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.zip.GZIPOutputStream

open class UrlCheckBase {

    /// <summary>API keyの設定</summary>
    protected fun setApiKey(value: ByteArray?) {
        // The key is kept as hex text because the V hash input is built from strings. Passing null
        // clears it, and StringBuilder then appends a null key as the text "null".
        _apiKey = if (value != null) {
            Encode.bytesToHex(value)
        } else {
            null
        }
    }

    /// <summary>共通http header ENVの取得</summary>
    protected fun GetHeaderEnv(editionName: String?, appVersion: String?, osName: String?): String
    {
        // Joins OS name, Android release, device model, edition and version with slashes, in that
        // order. String.format renders a null argument as the text "null".
        return String.format(
            "%1\$s/%2\$s/%3\$s/%4\$s/%5\$s",
            osName,
            Build.VERSION.RELEASE,
            Build.MODEL,
            editionName,
            appVersion
        )
    }

    /// <summary>共通http header付与</summary>
    protected fun SetCommonHttpHeader(headers: HttpURLConnection, requestUrl: String, body: String?): HttpURLConnection {
        // T is the current UTC time to the minute, as ten digits. The same t and env strings feed
        // the V hash, so the headers must carry exactly the values that were hashed.
        val formatT = SimpleDateFormat("yyMMddHHmm")
        formatT.timeZone = TimeZone.getTimeZone("UTC")
        val t = formatT.format(System.currentTimeMillis())
        val env = GetHeaderEnv(_editionName, _appVersion, _osName)
        val v = SetCommonHttpHeaderValidation(requestUrl, body, t, env)
        headers.setRequestProperty("T", t)
        headers.setRequestProperty("V", v)
        headers.setRequestProperty("ENV", env)
        headers.setRequestProperty("GUID", guid)
        // Optional headers are added last, and the same connection object is returned to the
        // caller.
        return SetOptionCommonHttpHeader(headers, _serverEnv, _lang)
    }

    /// <summary>共通付与http header V計算</summary>
    private fun SetCommonHttpHeaderValidation(requestUrl: String, content: String?, t: String, env: String): String {
        // A blank body counts as no body, so a whitespace-only body adds nothing to the hash.
        val content2 = if (isNullOrWhiteSpace(content)) null else content
        var url = requestUrl
        val pos = requestUrl.indexOf("://")
        if (pos > 0) {
            url = requestUrl.substring(pos + 3)
        }
        // v=sha1(t + ENV + guid + API key + url + content);
        val valid = StringBuilder()
        valid.append(t)
        valid.append(env)
        valid.append(guid)
        valid.append(_apiKey)
        valid.append(url)
        if (content2 != null) {
            valid.append(content2)
        }
        val vvv = valid.toString()
        val v = Encode.sha1Hex(vvv) // hash, HEX string
        // 検証文字列にはAPI keyが含まれるためハッシュのみ出力する
        val msg = String.format("HASH:%1\$s", v)
        Logger.log(msg)
        return v
    }

    /// <summary>共通付与http header付与(オプション)</summary>
    private fun SetOptionCommonHttpHeader(headers: HttpURLConnection, serverEnv: String?, lang: String?): HttpURLConnection {
        // Blank values are skipped, so each header is sent only when it has visible content.
        if (!isNullOrWhiteSpace(serverEnv)) {
            headers.setRequestProperty("SERVER-ENV", serverEnv)
        }
        if (!isNullOrWhiteSpace(lang)) {
            headers.setRequestProperty("LANG", lang)
        }
        return headers
    }

    /// <summary>APIリクエスト</summary>
    @Throws(IOException::class)
    protected fun requestApi(requestUrl: String, timeout: Int?, body: String?, contentType: String?): JSONObject {
        // A null timeout falls back to _defaultTimeout (30000 ms), and the value applies to both
        // connect and read.
        var actualTimeout = timeout ?: _defaultTimeout

        var con: HttpURLConnection? = null
        var webStream: InputStream? = null
        var reader: BufferedReader? = null
        var sb: StringBuilder?
        var jo: JSONObject?

        if (body != null && contentType == null) {
            // A body without a content type is rejected before any connection is opened, returning
            // an InvalidArgs error object instead of throwing.
            return BaseStatusInfo.createLocalErrorInfo(LocalErrorTypes.InvalidArgs, "引数が正しくありません")
        }

        try {
            // リクエスト送信
            val url = URL(requestUrl)
            con = url.openConnection() as HttpURLConnection

            // 共通ヘッダの設定
            con = SetCommonHttpHeader(con, requestUrl, body)

            // TimeOutの設定
            if (actualTimeout > 0) {
                // A timeout of zero or less leaves the connection's own timeout settings
                // unchanged.
                con.setReadTimeout(actualTimeout)
                con.setConnectTimeout(actualTimeout)
            }

            // コンテント設定
            if (contentType != null) {
                // Any content type switches the request to POST. Without one, the connection keeps
                // its default method and sends no body.
                con.setDoOutput(true)
                con.setRequestMethod("POST")
                con.setRequestProperty("Content-Type", contentType)

                val postData = body
                if (postData != null && postData.length > 0) {
                    val tmpPost = Encode.getBytesUtf8(postData)
                    if ( tmpPost != null) {
                        // Bodies over 32 UTF-8 bytes are gzip-compressed and marked with
                        // Content-Encoding; for example, a 40-byte body is compressed and a
                        // 20-byte body is sent as is. The header must be set before
                        // getOutputStream, because request properties cannot change once the
                        // connection is open.
                        if (tmpPost.size > 32) {
                            con.setRequestProperty("Content-Encoding", "gzip")
                            val os = con.getOutputStream()
                            val gzipOut = GZIPOutputStream(os)
                            gzipOut.write(tmpPost)
                            // Closing the gzip stream writes its trailer and also closes the
                            // underlying output stream.
                            gzipOut.close()
                        } else {
                            val os = con.getOutputStream()
                            os.write(tmpPost)
                            os.close()
                        }
                    }
                } else {
                    // A POST with no body declares zero length, so the server does not wait for
                    // content.
                    con.setRequestProperty("Content-Length", "0")
                }
            }

            // 通信接続
            con.connect()
            // For an error status, HttpURLConnection throws an IOException here, which ends in the
            // IOException branch below.
            webStream = con.getInputStream()
            reader = BufferedReader(InputStreamReader(webStream))
            sb = StringBuilder()
            var s: String?
            do {
                // Lines are joined without their line breaks, which does not affect JSON parsing.
                s = reader.readLine()
                if (s == null) {
                    break
                }
                sb.append(s)
            } while (true)
            jo = JSONObject(sb.toString())
            // The HTTP status code is added to the parsed reply, so callers can read it beside the
            // server's own status fields.
            jo.put("httpStatusCode", con.getResponseCode()) // HTTPステータスコードを追加
            // エラーメッセージ通知
            val info = BaseStatusInfo(jo)
            // A server-reported error is only logged here. The object is still returned, and the
            // retry logic decides what to do with it.
            if (info.Status == StatusTypes.error) {
                val msg = String.format(
                    "API call error: %1\$s/%2\$s / %3\$s",
                    info.ErrorCode,
                    info.ErrorMessage,
                    requestUrl
                )
                Logger.log(msg)
            }
            return jo
        } catch (je: JSONException) {
            val msg = String.format("API call exception: %1\$s", je.message)
            Logger.log(msg)
            // A reply that is not valid JSON becomes an InvalidResponse error object.
            return BaseStatusInfo.createLocalErrorInfo(LocalErrorTypes.InvalidResponse)
        } catch (te: SocketTimeoutException) {
            val msg = String.format("API call exception: %1\$s", te.message)
            Logger.log(msg)
            // Timeouts and unknown hosts come back as error objects rather than exceptions, so the
            // retry loop sees them as responses. Timeout is retried there, while
            // NetworkUnavailable stops the loop.
            return BaseStatusInfo.createLocalErrorInfo(LocalErrorTypes.Timeout)
        } catch (se: ServerErrorException) {
            val msg = String.format("API call exception: %1\$s", se.message)
            Logger.log(msg)
            // The status code is attached before rethrowing, so the caller can classify the
            // failure.
            se.setStatusCode(con!!.getResponseCode())
            throw se
        } catch (ue: UnknownHostException) {
            val msg = String.format("API call exception: %1\$s", ue.message)
            Logger.log(msg)
            return BaseStatusInfo.createLocalErrorInfo(LocalErrorTypes.NetworkUnavailable)
        } catch (e: IOException) {
            val msg = String.format("API call exception: %1\$s", e.message)
            Logger.log(msg)
            // Other I/O failures are rethrown as ServerErrorException carrying the response code,
            // or -1 when no connection exists.
            throw ServerErrorException(e, con?.getResponseCode() ?: -1)
        } finally {
            // Runs on every path, including the early returns, so the connection and streams are
            // released after each attempt.
            if (con != null) {
                con.disconnect()
            }
            webStream?.close()
            if (reader != null) {
                reader.close()
            }
        }

    }

    /// <summary>APIリクエスト（リトライ対応）</summary>
    /// <param name="requestUrl">リクエストURL</param>
    /// <param name="singleTimeout">1回のhttp requestのタイムアウト値(ミリ秒)</param>
    /// <param name="totalTimeout">総タイムアウト値(ミリ秒)</param>
    /// <returns>APIレスポンスのJSONObject(JSONObject)</returns>
    protected fun requestApiWithRetry(url: String, timeout: Int?, content: String? = null, contentType: String? = null): JSONObject? =
        requestApiWithRetry(url, timeout, null, content, contentType)

    /**
     * Makes at most four attempts: the first at once, then after waits of 10000, 30000 and 60000
     * ms. Each wait is cut short to end before the total deadline. Returns the last response,
     * which may itself be an error object, or a locally built error when no response arrived.
     */
    protected fun requestApiWithRetry(requestUrl: String, singleTimeout: Int?, totalTimeout: Int?, body: String?, contentType: String?): JSONObject? {
        // リトライ待ち時間
        val retryWaits = intArrayOf(10000, 30000, 60000)
        var lastException: Exception? = null
        var resp: JSONObject?
        var info: BaseStatusInfo?

        val actualSingleTimeout = singleTimeout ?: _defaultTimeout

        // The deadline is fixed once from the start time. With the default 60000 ms, every attempt
        // and wait must fit into that minute.
        var actualTotalTimeout = totalTimeout ?: _defaultTotalTimeout
        // 総タイムアウト判定用日時
        val endTime = Date(Date(System.currentTimeMillis()).time + actualTotalTimeout)

        resp = null

        retry@ for (i in 0..3) {
            // 2回目以降の待ち
            if (i > 0) {
                var waitTime = retryWaits[i - 1]
                // 総タイムアウトまでの残りが待ち時間以下の場合の調整
                val nowTime = Date(Date(System.currentTimeMillis()).time)
                val remainingTime = (endTime.time - nowTime.time).toInt()
                // When less time remains than the planned wait, the wait shrinks to end 100 ms
                // before the deadline. For example, with 17000 ms left before the 60000 ms wait,
                // it sleeps 16900 ms; with under 100 ms left, no further attempt is made.
                if (remainingTime < waitTime - 10) {
                    // 待ち時間は0以上、実行できなければタイムアウト
                    if (remainingTime < 100) {
                        break
                    }

                    waitTime = remainingTime - 100 // タイムアウト100ミリ秒前に
                }
                try {
                    // An interrupt ends the wait early and is only logged, and the attempt still
                    // goes ahead if time remains.
                    Thread.sleep(waitTime.toLong())
                } catch (e: InterruptedException) {
                    val msg = e.message
                    if ( msg != null) {
                        Logger.log(msg)
                    } else {
                        e.printStackTrace()
                    }
                }

                // 再度総タイムアウトまでの残りを確認
                val confirmTime = Date(Date(System.currentTimeMillis()).time)
                // The remaining time becomes the budget for the next request, so the per-request
                // timeout below never exceeds what is left.
                actualTotalTimeout = (endTime.time - confirmTime.time).toInt()
                // 1は境界値誤差バッファ
                if (actualTotalTimeout <= 1) {
                    break
                }
            }

            val endRead = false
            // endRead is always false, so this block runs once per attempt. Its plain breaks leave
            // the block and move on to the next attempt, while break@retry ends all attempts.
            do {
                // リクエスト実行
                try {
                    // Each request gets the smaller of the remaining total time and the single
                    // timeout. On the first attempt the remaining time is the whole total, for
                    // example min(60000, 30000) = 30000.
                    resp = requestApi(requestUrl, Math.min(actualTotalTimeout, actualSingleTimeout), body, contentType)
                } catch (e: IOException) {
                    val msg = String.format("requestApiWithRetry exception(%1\$s)", e.message)
                    Logger.log(msg)
                    if ( lastException == null) {
                        // Only the first I/O failure is kept. Its message and type choose the
                        // final error when no response is ever received.
                        lastException = e
                    }
                    break // リトライ対象はループから抜ける
                } catch (le: Exception) { // リトライ想定外の例外
                    le.printStackTrace()
                    // Any exception that is not an IOException ends all retries and reaches the
                    // caller.
                    throw le
                }

                // APIレスポンスエラーはリトライ
                if (resp == null) {
                    break// リトライ
                }

                // レスポンスからエラー情報取得
                info = BaseStatusInfo(resp)

                // エラーが通信系ならリトライ
                if (info.Status == StatusTypes.error) {
                    val msg = String.format(
                        "requestApiWithRetry error(%1\$s,%2\$s,%3\$s)",
                        info.ErrorCode,
                        info.ErrorMessage,
                        info.ErrorCode
                    )
                    Logger.log(msg)
                    // Errors other than invalidRequest, InvalidArgs, NetworkUnavailable and
                    // NotFound are retried, with names compared ignoring case. These four end the
                    // loop, and their error object is returned; a local Timeout from requestApi is
                    // therefore retried.
                    if (info.ErrorCode!!.compareTo(BaseStatusInfo.ErrorTypes.invalidRequest.toString(), ignoreCase = true) != 0
                        && info.ErrorCode!!.compareTo(LocalErrorTypes.InvalidArgs.toString(), ignoreCase = true) != 0
                        && info.ErrorCode!!.compareTo(LocalErrorTypes.NetworkUnavailable.toString(), ignoreCase = true) != 0
                        && info.ErrorCode!!.compareTo(LocalErrorTypes.NotFound.toString(), ignoreCase = true) != 0
                    ) {
                        break
                    }
                    Logger.log("requestApiWithRetry " + info.ErrorCode)
                    break@retry
                } else {// レスポンスに問題がなければ結果返却
                    // A response without error status ends the loop at once.
                    break@retry
                }
            } while (endRead)

            // リトライする場合はループ継続
            if (i == 3) {
                // After the fourth attempt no wait is left to use, so the loop stops.
                break
            }
        }

        // レスポンスがnullの場合は、ライブラリが勝手にエラーを追加
        if (resp == null) {
            // resp stays null only when every attempt that ran threw an I/O exception. The default
            // result is then a Timeout error carrying the first exception's message.
            resp = BaseStatusInfo.createLocalErrorInfo(LocalErrorTypes.Timeout,
                // 既定のタイムアウトエラーは通信タイムアウト（通信エラー）として返す
                lastException?.message
            )

            if (lastException is ServerErrorException)// ServerErrorExceptionの場合はサーバーエラーとして返す
            {
                // ServerErrorExceptionの場合はErrorStatusCodeを取得し確認する
                val serverErrorException = lastException as ServerErrorException?
                // ErrorStatusCodeが400以上の場合はサーバーエラーとして返す
                val statusCode = serverErrorException!!.getStatusCode()
                // Integer division groups codes by hundreds: 404 or 503 give 4 or 5 and become
                // ServerError, while -1 gives 0 and keeps the Timeout error.
                if (statusCode / 100 >= 4) {
                    resp = BaseStatusInfo.createLocalErrorInfo(LocalErrorTypes.ServerError, lastException.message)
                }
            } else if (lastException is IOException) {
                // Any other kept I/O failure becomes NetworkError.
                resp = BaseStatusInfo.createLocalErrorInfo(LocalErrorTypes.NetworkError,
                    lastException.message)
            }
        }

        return resp
    }

    /**
     * Sent as the GUID header and hashed into V; only subclasses can set it.
     */
    var guid: String? = null
        protected set
    protected var _lang: String? = null
    @JvmField
    protected var _serverEnv: String? = null

    protected var _apiKey: String? = null

    /**
     * Used as the first part of the ENV header.
     */
    protected var _osName = "Android"// OS name(OSタイプだが、表示位置によって使い方が違うため)

    @JvmField
    protected var _appVersion: String? = null// アプリのバージョン情報

    @JvmField
    protected var _editionName: String? = null// エディション名

    /**
     * Per-request timeout in milliseconds, used when callers pass null.
     */
    @JvmField
    protected var _defaultTimeout = 30*1000
    /**
     * Total budget in milliseconds for all attempts and waits in requestApiWithRetry.
     */
    protected var _defaultTotalTimeout = 60*1000

    companion object {

        /// <summary>null, 文字列, 空文字判定</summary>
        @JvmStatic
        fun isNullOrWhiteSpace(value: String?): Boolean {
            val length: Int
            // Returns true for null, empty or whitespace-only text; for example, " \t" counts as
            // blank while " a" does not.
            if (value == null || value.length == 0)
                return true

            length = value.length
            for (i in 0 until length) {
                if (!Character.isWhitespace(value[i])) {
                    return false
                }
            }

            return true
        }

        /// <summary>日付文字列をチェックする</summary>
        /// <param name="dateText">対象文字列</param>
        @JvmStatic
        @Throws(ParseException::class)
        fun parseDateTextWithException(dateText: String): Date {
            try {
                // Tries the full date-time form first, then the date-only form, both read as UTC.
                // A failure of the first form is only printed.
                val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                return sdf.parse(dateText)
            } catch (dfe: ParseException) {
                dfe.printStackTrace()
            }

            try {
                val sdf = SimpleDateFormat("yyyy/MM/dd")
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                return sdf.parse(dateText)
            } catch (e: ParseException) {
                e.printStackTrace()
                // When neither form matches, the second ParseException reaches the caller.
                throw e
            }

        }
    }
}
