package jp.dorvevan.android.sagiwall

import android.content.Context
import jp.dorvevan.android.sagiwall.urlcheck.UrlCheckResponse

/**
 * Implement this and register it with setAlertObserver to be told when an alert is displayed.
 */
interface SagiwallObserver {
    /**
     * Callback function when alert shows.
     *
     * @param url Url
     */
    fun alert(context: Context, url: String, ucr: UrlCheckResponse?)
}
