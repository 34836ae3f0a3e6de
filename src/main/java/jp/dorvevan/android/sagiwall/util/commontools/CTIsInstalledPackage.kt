/*
 * Checks whether the package named mName is installed by asking mContext's PackageManager for its
 * application info, and logs the outcome.
 */
package jp.dorvevan.android.sagiwall.util.commontools

import android.content.Context
import android.content.pm.PackageManager

open class CTIsInstalledPackage (private var mContext: Context?, private var mName:String?) {

    fun isInstalled(): Boolean
    {
        try {
            // A null context or name makes !! throw NullPointerException, which the generic catch
            // turns into false, as with a missing package.
            var info = mContext!!.packageManager.getApplicationInfo(mName!!, 0)
            CTLog.d(LOG_TAG, String.format("isInstalled() return true: %s is found!!", info.packageName))
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            CTLog.d(LOG_TAG, String.format("isInstalled() return false: %s is not found!!", mName))
        } catch( e:Exception) {
            e.printStackTrace()
        }
        return false
    }

    companion object {
        private val LOG_TAG = "CTIsInstalledPackage"
    }

}
