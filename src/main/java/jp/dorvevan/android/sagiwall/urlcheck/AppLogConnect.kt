/*
 * Keeps one shared AppLog and sends activation logs through it off the calling thread. initialize
 * must run first, because every send overload returns without sending until the AppLog exists. The
 * enum overload passes the type names as strings, the string overload packs the values into an
 * ActivationLogInfo, and the last overload starts one new thread for each log.
 */
package jp.dorvevan.android.sagiwall.urlcheck

import android.content.Context
import java.util.Date
import jp.norvemex.license.LicenseHub
import kotlin.concurrent.thread

/**
 * AppLogをラップするクラス
 */
class AppLogConnect {
	companion object {
		/**
		 * Shared by all callers; initialize assigns it only while it is still null, and null means
		 * logs are dropped.
		 */
		var appLog: AppLog? = null

		/**
		 * 初期化を行う
		 */
		fun initialize(context: Context) {
			// 既に初期化済みのときは何もしない
			if (appLog != null)
			{
				return
			}
			if (AppLog.Url_AppLogBase.isNotEmpty()){
				appLog = AppLog(context, LicenseHub.getInstance().deviceGuid)
			}
		}


		/**
		 * アクティベーションログ送信
		 */
		@JvmStatic
		fun sendActivationLog(
			time: Date? = null, logType:ActivationLogInfo.LogTypes,
			opType:ActivationLogInfo.OpTypes, dataId: String? = null,
			option: String? = null, result: String? = null,
			retrySchedule:Boolean=true
		) {
			// Enum constants are sent by their declared names, so renaming a constant changes the
			// text in the request.
			sendActivationLog(time, logType.name, opType.name, dataId,
				option, result, retrySchedule)
		}
		/**
		 * アクティベーションログ送信
		 * time			ログ時刻(nullのときは送信パラメータから省略)
		 * logType		ログ種別
		 * opType		操作種別
		 * dataId		検索URL・ドメイン名等、データを識別する文字列
		 * option		オプション
		 * result		処理結果
		 */
		fun sendActivationLog(
			time: Date? = null, logType: String, opType: String, dataId: String? = null,
			option: String? = null, result: String? = null, retrySchedule: Boolean = true
		) {
			// ログクラスが未生成のときはスキップする
			if (appLog == null){
				return
			}
			// アクティベーションログ送信処理のパラメータを生成
			val infoForActivationLog = ActivationLogInfo(
				time,
				logType,
				opType,
				dataId,
				null,
				option,
				result
			)

			sendActivationLog(infoForActivationLog)
		}

		/**
		 * アクティベーションログ送信
		 */
		fun sendActivationLog(logInfo: ActivationLogInfo) {
			if (appLog == null) {
				return
			}
			// AppLogはネットワークアクセスを行うのでスレッドを立てて送信を行う
			thread {
				// appLog is read again inside the thread with ?., so the send is skipped if appLog
				// has become null by then.
				appLog?.sendActivationLog(logInfo)
			}

		}
	}

}
