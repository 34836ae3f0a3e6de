package jp.dorvevan.android.sagiwall.notice

import jp.co.garleren.sbauthcontrol.JsonSerialize
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * JsonSerializable AppNoticeメッセージ制御コマンド　解析
 *
 * actionType: stopAll 再生Activityを全て閉じる。
 * actionType: stop any 再生Activityを閉じる。
 * actionType: close 表示ニュースアクティビティを閉じる。
 * actionType: none 再生Activityは残す。
 * url: String接続リンク先URL
 * alertTitle: String アラート
 * alertMessage: String アラートメッセージ
 * alertCancelable: Boolean キャンセル可能フラグ true:キャンセル可能 false:キャンセル不可
 * okButton: String OKボタンのタイトル
 * okUrl: String OK実行URL
 * cancelButton: String キャンセルボタンのタイトル。
 */
@Serializable
class AppNoticeNavigate(
    val action: String? = null,
    val url: String? = null,
    val alertTitle: String? = null,
    val alertMessage: String? = null,
    val alertCancelable: Boolean = true,
    val okButton: String? = null,
    val okUrl: String? = null,
    val cancelButton: String? = null
) {
    /**
     * actionType: String 操作タイプ
     * stopAll 再生Activityを全て閉じる。
     * stop    再生Activityを閉じる。
     * close   表示ニュースアクティビティを閉じる。
     * none    再生アクティビティは残す。
     */
    enum class ActionTypes { none, close, stop, stopAll }
    val actionType: ActionTypes
        get() {
            // Only the exact, case-sensitive strings "stopAll", "stop" and "close" select an
            // action; null, empty or any unknown value falls back to none, so a misspelled command
            // keeps the playback Activity open.
            return when (action) {
                "stopAll" -> ActionTypes.stopAll
                "stop" -> ActionTypes.stop
                "close" -> ActionTypes.close
                else -> ActionTypes.none
            }
        }

    /**
     * JsonSerializeに返す為のJSON文字列
     */
    val jsonString: String
        get() {
            // Fields still at their defaults, such as alertCancelable true, are left out of the
            // output by default.
            return Json.encodeToString(serializer(), this)
        }

    companion object {
        /**
         * jsonStringからNavigateデータに変換する。
         * @param jsonString JSON文字列
         * @return 変換済みNavigateデータ。変換エラー時null
         */
        fun create(jsonString: String): AppNoticeNavigate? {
            try {
                // The nonstrict decoder is used here, while jsonString encodes with the default
                // Json, so the two are not guaranteed symmetric.
                val instance = JsonSerialize.nonstrict.decodeFromString(serializer(), jsonString)
                return instance
            } catch (ex: Exception) {
                // Any failure is caught here, so callers only ever see null and must handle it.
                ex.printStackTrace()
                return null
            }
        }
    }
}
