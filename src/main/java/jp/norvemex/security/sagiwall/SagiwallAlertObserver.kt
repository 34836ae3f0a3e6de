/*
 * Reacts to a Sagiwall alert by starting DetectionAlertActivity, with the checked URL and its
 * UrlCheckResponse as extras.
 */
package jp.norvemex.security.sagiwall

import android.content.Context
import android.content.Intent
import java.io.Serializable
import jp.dorvevan.android.sagiwall.SagiwallObserver
import jp.dorvevan.android.sagiwall.urlcheck.UrlCheckResponse

class SagiwallAlertObserver : SagiwallObserver {

    override fun alert(context: Context, url: String, urlCheckResponse: UrlCheckResponse?) {
        context.startActivity(createShowIntent(context, url, urlCheckResponse))
    }

    fun createShowIntent(context: Context?, url: String?, urlCheckResponse: UrlCheckResponse?): Intent {
        val intent = Intent(context, DetectionAlertActivity::class.java)
        // NEW_TASK lets the start succeed from a non-activity context. CLEAR_TOP reuses an
        // instance already in the task and removes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(DetectionAlertActivity.STR_EXTRA_KEY_URL, url)
        // A null response passes the cast, but a response that is not Serializable throws
        // ClassCastException.
        intent.putExtra(DetectionAlertActivity.EXTRA_KEY_URL_CHECK_RESPONSE, urlCheckResponse as Serializable?)
        return intent
    }
}
