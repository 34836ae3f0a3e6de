/*
 * Reports whether the com.android.vending package exists by trying to create a restricted context
 * for it; NameNotFoundException means it does not.
 */
package jp.dorvevan.android.sagiwall.util.commontools

import android.content.Context
import android.content.pm.PackageManager

object CTGooglePlay {
    fun hasGooglePlay(context: Context): Boolean {
        var googlePlayContext : Context?
        try {
            googlePlayContext = context.createPackageContext("com.android.vending", Context.CONTEXT_RESTRICTED)
        } catch (e: PackageManager.NameNotFoundException) {
            googlePlayContext = null
        }
        return (googlePlayContext != null)
    }
}
