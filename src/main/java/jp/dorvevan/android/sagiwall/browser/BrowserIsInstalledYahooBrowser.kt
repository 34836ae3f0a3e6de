/*
 * Provides one lazily created CTIsInstalledPackage check bound to the package name NAME, plus a
 * static isInstalled helper that delegates to that instance.
 */
package jp.dorvevan.android.sagiwall.browser

import android.content.Context

import jp.dorvevan.android.sagiwall.util.commontools.CTIsInstalledPackage

import kotlin.jvm.JvmStatic

class BrowserIsInstalledYahooBrowser(context: Context?) : CTIsInstalledPackage(context, NAME) {
    companion object {

        const val NAME = "jp.co.yahoo.android.ybrowser"

        /** instance  */
        private var mInstance: BrowserIsInstalledYahooBrowser? = null

        /**
         * インスタンス取得
         *
         * @param context　コンテキスト
         * @return インスタンス
         */
        fun getInstance(context: Context?): BrowserIsInstalledYahooBrowser? {
            // The instance is built with the context from the first call and then reused, so
            // contexts passed later are ignored. The check is not synchronized.
            if (mInstance == null) {
                mInstance = BrowserIsInstalledYahooBrowser(context)
            }
            return mInstance
        }

        /**
         * インストールされているか否かをチェック
         *
         * @param context コンテキスト
         * @return does exist
         */
        @JvmStatic
        fun isInstalled(context: Context?): Boolean {
            // getInstance never returns null here, because it builds the instance whenever none
            // exists.
            return getInstance(context)!!.isInstalled()
        }
    }

}
