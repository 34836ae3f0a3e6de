/*
 * Holds the status fields of an API reply, read from a JSON object whose keys are the companion
 * constants. The JSON constructor copies each key that is present, then maps StatusText to a
 * StatusTypes value and uses unknown when the text is missing or matches no constant.
 * createLocalErrorInfo builds an object with the same keys for an error raised on the device,
 * which this constructor can then read like a server reply.
 */
package jp.dorvevan.android.sagiwall.urlcheck

import jp.dorvevan.android.sagiwall.urlcheck.common.Logger
import jp.dorvevan.android.sagiwall.urlcheck.data.LocalErrorTypes
import jp.dorvevan.android.sagiwall.urlcheck.data.StatusTypes
import org.json.JSONException
import org.json.JSONObject

/**
 * API実行結果
 */
open class BaseStatusInfo : java.io.Serializable
{
	/** HTTPステータスコード(APIから返されたもの) */
	var HttpStatusCode : Int = 0
	/** 処理結果の種別。StatusTextを解釈したもの */
	@JvmField
	var Status : StatusTypes? = null
	/** 処理結果を示す文字列 */
	var StatusText : String? = null
	/** エラーコード */
	var ErrorCode : String? = null
	/** エラーメッセージ */
	var ErrorMessage : String? = null

	constructor()
	/**
	 * JSONパラメータを指定してBaseStatusInfoを生成する
	 */
	constructor(json: JSONObject?) {
		// With null, every field keeps its default and Status stays null, because this return also
		// skips the status step below.
		if (json == null) {
			return
		}
		try {
			if (json.has(Key_HttpStatusCode)) {
				val statusText = json.getString(Key_HttpStatusCode)
				// The code is stored as text under this key, as createLocalErrorInfo writes "0",
				// so it is read as a string and parsed into an int.
				this.HttpStatusCode = Integer.parseInt(statusText)
			}
			if (json.has(Key_Status)) {
				this.StatusText = json.getString(Key_Status)
			}
			if (json.has(Key_ErrorCode)) {
				this.ErrorCode = json.getString(Key_ErrorCode)
			}
			if (json.has(Key_ErrorMessage)) {
				this.ErrorMessage = json.getString(Key_ErrorMessage)
			}
		}
		catch (ex: JSONException) {
			Logger.log("BaseStatusInfoのJSONパースに失敗しました")
		}

		// ステータス解釈を行う
		try {
			this.Status = StatusTypes.valueOf(this.StatusText!!)
		}
		catch (e: Exception) {
			this.Status = StatusTypes.unknown
		}
	}

	/** エラーの種別 */
	enum class ErrorTypes {
		invalidRequest
	}

	companion object {
		/** JSONパラメータ：http通信上のステータスコード */
		const val Key_HttpStatusCode = "httpStatusCode"

		/** JSONパラメータ：処理ステータス */
		const val Key_Status = "status"

		/** JSONパラメータ：エラーのタイプ */
		const val Key_ErrorCode = "errorCode"

		/** JSONパラメータ：エラーのメッセージ */
		const val Key_ErrorMessage = "errorMessage"

		/**
		 * 指定内容で疑似エラー情報を生成する
		 *
		 * @param errorType エラーの種類
		 * @param message エラーメッセージ
		 * @return 生成したエラー情報のJSONオブジェクト
		 */
		@JvmOverloads
		fun createLocalErrorInfo(errorType: LocalErrorTypes, message: String? = null): JSONObject {
			Logger.log(String.format("%1\$s/%2\$s", errorType, message))

			val localErrorInfo = JSONObject()
			try {
				// The code 0 together with status error marks the object as a local error rather
				// than a server reply.
				localErrorInfo.put(Key_HttpStatusCode, "0")
				localErrorInfo.put(Key_Status, StatusTypes.error.toString())
				localErrorInfo.put(Key_ErrorCode, errorType.toString())
				localErrorInfo.put(Key_ErrorMessage, message)
			}
			catch (ex: JSONException) {
				Logger.log("BaseStatusInfoのcreateLocalErrorInfoが失敗しました")
			}

			return localErrorInfo
		}
	}
}
