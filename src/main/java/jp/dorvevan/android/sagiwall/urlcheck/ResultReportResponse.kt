/*
 * Reads a result-report reply through BaseStatusInfo; null JSON throws at !!.
 */
package jp.dorvevan.android.sagiwall.urlcheck

import org.json.JSONObject

class ResultReportResponse(json: JSONObject?) : BaseStatusInfo(json!!)
