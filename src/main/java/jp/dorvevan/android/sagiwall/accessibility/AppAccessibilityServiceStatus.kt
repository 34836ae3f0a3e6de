/*
 * Holds one permitted flag and notifies registered java.util.Observable observers on every
 * setPermitted call, even when the value is unchanged.
 */
package jp.dorvevan.android.sagiwall.accessibility

import java.util.Observable

class AppAccessibilityServiceStatus : Observable() {
    var bIsPermitted: Boolean = false

    fun isPermitted(): Boolean {
        return bIsPermitted
    }

    // 変更をObserverへ通知する
    fun setPermitted(isPermitted: Boolean) {
        bIsPermitted = isPermitted
        setChanged()
        notifyObservers()
    }
}
