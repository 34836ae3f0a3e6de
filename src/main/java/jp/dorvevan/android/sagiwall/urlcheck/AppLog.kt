package jp.dorvevan.android.sagiwall.urlcheck

import android.content.Context
import android.content.pm.PackageManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import jp.dorvevan.android.sagiwall.urlcheck.common.Encode
import jp.norvemex.sagiwall.BuildConfig

class AppLog(context: Context, guid: String?, serverEnv: String? = null) : UrlCheckBase() {
	companion object {
		val Url_AppLogBase get() = System.getProperty("jp.dorvevan.android.sagiwall.appLogBaseUrl") ?: "https://appl.urlcheck.jp/"
		const val Api_ActivationLog = "activation"

		fun getTimeText(time: java.util.Date):String {
			// The format is fixed and uses UTC with Locale.ROOT, so the text does not follow the
			// device's zone or language. For example, 2024-01-02 03:04:05 UTC becomes
			// "20240102030405".
			val df = SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }
			return df.format(time)
		}
	}

	init {
		// API設定を行う
		this._apiKey = Encode.bytesToHex(BuildConfig.UrlCheckAuthApiKey)
		this._serverEnv = serverEnv
		this._editionName = "SBS-AND"

		// appVersionにバージョン情報を設定する
		this._appVersion = this.getVerisonName(context)

		this.guid = guid
	}

	/**
	 * Returns "" when the context is null or the package lookup fails, so the app version is never
	 * null.
	 */
	fun getVerisonName(context: Context?): String {
		var ret = ""
		if (context == null) {
			return ret
		}
		try {
			val packageManager = context.packageManager
			val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
			ret = packageInfo.versionName
		}
		catch (e: PackageManager.NameNotFoundException){
			e.printStackTrace()
		}
		return ret
	}

	/**
	 * アクティベーションログを送信する
	 * @param logTime ログ出力時刻
	 * @param logType ログ種別
	 * @param opType 操作種別
	 * @param dataId データID
	 * @param option オプション
	 * @param result 処理結果
	 * @param timeout タイムアウト時間
	 * @return 実際の応答内容
	 */
	fun sendActivationLog(logTime:Date?, logType:String, opType:String?, dataId:String?, option:String? = null, result:String? = null, timeout:Int? = null): BaseStatusInfo {
		val sb = StringBuilder()
		sb.append(Url_AppLogBase)
		sb.append(Api_ActivationLog)
		sb.append("?")
		if (logTime != null) {
			sb.append("logTime="+getTimeText(logTime)+"&")
		}
		sb.append("logType="+logType+"&")
		// opType is appended even when it is null, which gives the literal text "opType=null".
		sb.append("opType="+opType+"&")
		if (dataId != null) {
			sb.append("dataId="+Encode.getURLEncodeUtf8(dataId)+"&")
		}
		if (option != null) {
			sb.append("option="+option+"&")
		}
		if (result != null) {
			sb.append("result="+result+"&")
		}
		// This drops the trailing '&', or the lone '?' when no parameter was added. Only dataId is
		// URL-encoded; the other values are appended as they are, so callers must pass text that
		// is already safe in a query.
		val endPointUrl = sb.trimEnd('?', '&').toString()
		val responseJson = requestApiWithRetry(endPointUrl, null, timeout, null, null)
		// This throws if requestApiWithRetry returns null.
		return BaseStatusInfo(responseJson!!)
	}

	/**
	 * アクティベーションログを送信する(パラメータ構造体版)
	 */
	fun sendActivationLog(logInfo: ActivationLogInfo,
						  timeout: Int? = null
	) = sendActivationLog(logInfo.time, logInfo.logType, logInfo.opType,
		logInfo.dataId, logInfo.option, logInfo.result, timeout)



}
