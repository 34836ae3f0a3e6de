/*
 * Singleton holder of the web-monitoring flag that doubles as a java.util.Observable, so observers
 * learn when the flag changes. Notifications go out after set() commits and whenever this instance
 * receives a SharedPreferences change callback for the WEB_MONITORING key.
 */
package jp.dorvevan.android.sagiwall.preference

import android.content.Context
import android.content.SharedPreferences
import java.util.Observable

class WebMonitoringPreference private constructor() :
        Observable(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * シングルトン
     */
    companion object {
        /**
         * インスタンス
         */
        val instance = WebMonitoringPreference()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Changes to other keys in the shared file are ignored. setChanged must come before
        // notifyObservers, or Observable sends nothing.
        if (key == PreferenceKey.WEB_MONITORING) {
            setChanged();
            notifyObservers();
        }
    }

    /**
     * true 監視 false 解除
     *
     * @param context コンテキスト
     * @return 監視フラグ
     */
    fun get(context: Context?): Boolean {
        // A null context returns false, while an unset flag in storage returns true, so monitoring
        // defaults to on once a context is available.
        context?.getSharedPreferences(PreferenceKey.SAGIWALL_PREFERENCE, Context.MODE_PRIVATE)
                ?.also { pref ->
                    return pref.getBoolean(PreferenceKey.WEB_MONITORING, true)
                }
        return false
    }

    /**
     * trueで監視有効化 falseは解除
     *
     * @param context コンテキスト
     * @param monitoring 監視フラグ
     */
    fun set(context: Context?, monitoring: Boolean) {
        // With a null context nothing is saved and observers are not notified.
        if (context == null) {
            return
        }
        context
                .getSharedPreferences(PreferenceKey.SAGIWALL_PREFERENCE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(PreferenceKey.WEB_MONITORING, monitoring)
                .commit()
        // Observers are notified after the synchronous commit, so a get() call from an observer
        // already sees the new value.
        setChanged();
        notifyObservers();
    }
}
