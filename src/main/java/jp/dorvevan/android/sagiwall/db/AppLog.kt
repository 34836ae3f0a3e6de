/*
 * Writes one entry to the app's log store: logging wraps the given text in a SagiwallScanLog of
 * type info, stamps it with the current time, and passes it to AppSQLiteOpenHelper.saveLog.
 */
package jp.dorvevan.android.sagiwall.db

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.norvemex.room.sagiwall.SagiwallScanLog

class AppLog {
    companion object{
        private const val DELIMITER_LF = "\n"
        const val TYPE_INFO = "info"
        const val TYPE_ALERT = "alert"

        @JvmStatic
        fun logging(
            context: Context?,
            stringInfo: String?,
            stringDate: String?,
        ) {
            // One Date feeds both the fallback date text and timestampMills, so both describe the
            // same moment.
            val dateNow = Date()
            //オプションの値が入っていなければ現在日時を入れる
            val stringDate = stringDate?: SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN).format(dateNow).toString()
            // ログに記録
            AppSQLiteOpenHelper(context).saveLog(
                SagiwallScanLog(
                    0,
                    date = stringDate,
                    information = stringInfo!!,
                    type = TYPE_INFO,
                    timestampMills = dateNow.time,
                )
            )
        }
    }
}
