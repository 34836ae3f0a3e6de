package jp.dorvevan.android.sagiwall.notice

import java.util.Date
import kotlinx.serialization.Serializable

/**
 * JsonSerializable AppNotice 通知エントリ
 *
 * noticeId: String 通知ID
 * startTime/endTime: Date 通知期間 (null は無制限)
 * intervalMinute: Int 再通知間隔(分) 負の値は一度だけ通知
 * filterName: String AppNoticeDef.filterList の名前付きフィルタ
 * filter: AppNoticeFilter 通知対象のフィルタ
 * navigate: AppNoticeNavigate 通知選択時の動作
 * immediateNavigation: Boolean 通知せず即時に navigate を実行する
 */
@Serializable
class AppNoticeEntry(
    val noticeId: String,
    val title: String? = null,
    val message: String? = null,
    @Serializable(with = DateSerializer::class)
    val startTime: Date? = null,
    @Serializable(with = DateSerializer::class)
    val endTime: Date? = null,
    val intervalMinute: Int = -1,
    val filterName: String? = null,
    val filter: AppNoticeFilter? = null,
    val navigate: AppNoticeNavigate? = null,
    val immediateNavigation: Boolean? = null,
    @Serializable(with = DateSerializer::class)
    var lastNoticeTime: Date? = null,
) {
    /** 前回通知から通知間隔が経過しているか */
    fun checkIntervalTime(date: Date): Boolean {
        val last = lastNoticeTime ?: return true
        if (intervalMinute < 0) return false
        return (date.time - last.time) >= intervalMinute * 1000L * 60
    }

    /** 通知期間内で、(intervalCheck 時は) 通知間隔が経過しているか */
    fun checkNextNotice(date: Date, intervalCheck: Boolean): Boolean {
        if (startTime != null && date.before(startTime)) return false
        if (endTime != null && date.after(endTime)) return false
        return !intervalCheck || checkIntervalTime(date)
    }

    fun checkFilter(filterCheck: (AppNoticeFilter) -> Boolean): Boolean {
        return filter?.checkFilter(filterCheck) ?: true
    }

    /** filterName を定義の名前付きフィルタに置き換えたエントリを返す */
    fun resolveFilters(def: AppNoticeDef): AppNoticeEntry {
        val name = filterName ?: return this
        val named = def.getNamedFilter(name) ?: return this
        return AppNoticeEntry(noticeId, title, message, startTime, endTime, intervalMinute, null, named,
            navigate, immediateNavigation, lastNoticeTime)
    }
}
