/*
 * Holds one app-control entry from the server and decides whether it applies at a given time. The
 * constructor reads optional JSON keys into nullable fields. isEnabled interprets the control flag
 * and date range, and getValueByInt reads the setting value as a number with a fallback.
 */
package jp.dorvevan.android.sagiwall.appcooperation

import java.text.ParseException
import java.util.Date

import jp.dorvevan.android.sagiwall.urlcheck.UrlCheckBase
import jp.dorvevan.android.sagiwall.urlcheck.common.Logger
import jp.dorvevan.android.sagiwall.util.commontools.CTLog

import org.json.JSONException
import org.json.JSONObject

class AppControlDetail(json:JSONObject) {

    private val TAG = "AppControlDetail"

    var Func:String? = null // 制御対象
    var Control:String? = null // アプリ制御フラグ
    var Start:Date? = null // 有効期限(開始日時)
    var End:Date? = null // 有効期限(終了日時)
    var Value:String? = null // 設定値

    /**
     * Keys are read in order func, control, start, end, value. A parse failure stops the rest, so
     * if "start" is malformed, End and Value stay null while Func and Control keep their values.
     */
    init {
        try {
            if (json.has("func")) Func = json.getString("func")
            if (json.has("control")) Control = json.getString("control")
            if (json.has("start")) Start = UrlCheckBase.parseDateTextWithException(json.getString("start"))
            if (json.has("end")) End = UrlCheckBase.parseDateTextWithException(json.getString("end"))
            if (json.has("value")) Value = json.getString("value")
        } catch (e: JSONException) {
            Logger.log("AppControlDetailのJSONパースに失敗しました")
        } catch (e: ParseException){
            Logger.log("日付のパースに失敗しました")
        }
    }

    /**
     * 機能が有効かを返します.
     * @return 機能が有効か否か
     */
    fun isEnabled(targetDate: Date?):Boolean {
        // Only "enabled" and a matching "range" return true. A missing control, "disabled", or any
        // unknown string gives false.
        if (Control == null || Control == "disabled")
            return false
        if (Control == "range") {
            // A null target means the current time. Both bounds are inclusive: with start 10:00,
            // end 12:00 and target 12:00, the result is true.
            val target = targetDate ?: Date()
            val s = Start
            val e = End

            // With only a start, the entry is active from that moment on. With only an end, it is
            // active until that moment.
            return if (s != null && e == null) {
                if (s.compareTo(target) != -1 && s.compareTo(target) != 0) {
                    return false
                }
                true
            } else if (s == null && e != null) {
                if (e.compareTo(target) != 1 && e.compareTo(target) != 0) {
                    return false
                }
                true
            } else if (s != null && e != null) {
                val sFlag = s.compareTo(target) == -1 || s.compareTo(target) == 0
                val eFlag = e.compareTo(target) == 1 || e.compareTo(target) == 0
                if (sFlag && eFlag)
                    true
                else
                    false
            } else {
                // A "range" entry with neither date is treated as disabled.
                CTLog.d(TAG, "Range_Format_Error")
                false
            }
        }
        if (Control == "enabled")
            return true

        return false
    }

    fun getValueByInt(defaultValue: Int):Int {
        // A null, empty or non-numeric value gives defaultValue, so "abc" or " 5" returns the
        // default.
        if (Value == null || Value!!.isEmpty())
            return defaultValue
        return try {
            (Value!!).toInt()
        } catch (e:Exception) {
            defaultValue
        }
    }

}
