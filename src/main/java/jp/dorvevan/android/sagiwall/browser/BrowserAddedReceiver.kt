/*
 * Reacts to package added and removed broadcasts. When the affected package matches
 * BrowserIsInstalledYahooBrowser.NAME, it calls InspectionServiceImpl.changeYahooObserver, which
 * happens for either event. Other actions and other packages are ignored, and any exception,
 * including one from a missing data URI, is caught and printed.
 */
package jp.dorvevan.android.sagiwall.browser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import jp.dorvevan.android.sagiwall.InspectionServiceImpl
import jp.dorvevan.android.sagiwall.util.commontools.CTLog

class BrowserAddedReceiver : BroadcastReceiver() {

    companion object {
        private val TAG = "BrowserAddedReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        try {
            val action = intent.getAction()
            val isAdded = Intent.ACTION_PACKAGE_ADDED == action
            val isRemoved = Intent.ACTION_PACKAGE_REMOVED == action
            if (!isAdded && !isRemoved) {
                return
            }

            //パッケージ名はURIから取り出す
            val packageURL = intent.getDataString()!!
            //package:yourcompany.packagename なのでキリのいい8文字目からを取り出す
            val packageName = packageURL.substring(8)
            //Yahooブラウザの場合のみ処理する
            if (BrowserIsInstalledYahooBrowser.NAME == packageName) {
                // Installs and removals make the same call; only the log message differs.
                if (isAdded) {
                    InspectionServiceImpl.changeYahooObserver(context)
                    CTLog.d(TAG, "YBrowser is installed: $packageURL")
                }
                if (isRemoved) {
                    InspectionServiceImpl.changeYahooObserver(context)
                    CTLog.d(TAG, "YBrowser is uninstalled: $packageURL")
                }
            }
        } catch (e : Exception){
            // Exceptions are swallowed, so a malformed broadcast never crashes the receiver.
            e.printStackTrace();
        }
    }
}
