package jp.dorvevan.android.sagiwall.browser

import android.provider.BaseColumns

/**
 * ブラウザ履歴の列定義 (廃止された android.provider.Browser の定義に合わせる)
 */
object BrowserStatics {
    @JvmField
    val HISTORY_PROJECTION = arrayOf(
        BaseColumns._ID, "url", "visits", "date", "bookmark", "title", "favicon", "thumbnail", "touch_icon", "user_entered"
    )
}
