/*
 * Wraps the app-control server response. BaseStatusInfo parses the common status, and this class
 * adds the next query time and the raw appControl array. Lookups build an AppControlDetail for
 * each array element on every call, pick one entry per function key, and evaluate it at a single
 * point in time.
 */
package jp.dorvevan.android.sagiwall.appcooperation

import java.text.ParseException
import java.util.Date

import jp.dorvevan.android.sagiwall.urlcheck.BaseStatusInfo
import jp.dorvevan.android.sagiwall.urlcheck.UrlCheckBase
import jp.dorvevan.android.sagiwall.urlcheck.common.Logger

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AppControlResponse : BaseStatusInfo {
    @JvmField
    var NextQueryTime:Date? = null
    @JvmField
    var AppControl: JSONArray? = null

    constructor() {}

    constructor(json:JSONObject?): super(json) {
        // For a null JSON, only the base state is set. If nextQueryTime fails to parse, the
        // exception skips the appControl read, so every lookup returns null.
        json ?: return
        try {
            if (json.has("nextQueryTime")) NextQueryTime = UrlCheckBase.parseDateTextWithException(json.getString("nextQueryTime"))
            if (json.has("appControl")) AppControl = json.getJSONArray("appControl")
        } catch (e: JSONException) {
            Logger.log("AppControlResponseのJSONパースに失敗しました")
        } catch (e: ParseException){
            Logger.log("日付のパースに失敗しました")
        }
    }

    /**
     * 機能制御情報を取得します.
     * @param func 機能キー
     * @return 機能詳細情報
     */
    fun getAppControlByFunc(func:String?, date: Date?):AppControlDetail? {
        if (AppControl == null || func == null) return null
        val targetDate = date ?: Date()
        var app: AppControlDetail? = null
        var flag = false
        try {
            for (i in 0 until this.AppControl!!.length()) {
                val json = this.AppControl!!.getJSONObject(i)
                val detail = AppControlDetail(json)
                if (detail.Func == func) {
                    if (app == null) {
                        app = detail
                        flag = app.isEnabled(targetDate)
                    } else if (!flag) {
                        if (detail.isEnabled(targetDate)) {
                            app = detail
                            flag = true
                        }
                    }
                }
            }
        } catch (e:JSONException){
            // A non-object element ends the scan, and whatever has been chosen so far is returned.
            e.printStackTrace()
        }
        return app
    }

    /**
     * 機能制御情報を取得します.
     * @param func 機能キー
     * @return 機能詳細情報
     */
    fun getAppControlByFunc(func:String?): AppControlDetail? {
        return getAppControlByFunc(func, null)
    }

    fun isEnabledByFunc(func:String?):Boolean {
        val targetDate = Date()
        // The same Date is used both for choosing the entry and for checking it, so the two steps
        // agree. A null func or no match gives false.
        val detail = getAppControlByFunc(func, targetDate) ?: return false
        return detail.isEnabled(targetDate)
    }

}
