/*
 * Stores report scheduling values in the repository under fixed string keys, and each read or
 * write blocks the caller on the IO dispatcher until it finishes. The hour, minute and second
 * getters choose a random value the first time they are read and save it, so later reads return
 * the same time. The next-notice and latest-news timestamps are nullable longs with no default.
 */
package jp.norvemex.datastore.report

import jp.norvemex.datastore.DataStoreRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class ReportDataStore(
    private val repository: DataStoreRepository
) {

    /**
     * 次回通知タイミング
     */
    fun getNextScheduleNoticeMill(): Long? {
        return runBlocking (Dispatchers.IO){
            // Returns null until setNextScheduleNoticeMill has stored a value.
            repository.getLong("report_next_schedule_notice_mill")
        }
    }

    fun setNextScheduleNoticeMill(millsec: Long) {
        runBlocking(Dispatchers.IO) {
            // Overwrites any earlier value without checking it.
            repository.putLong("report_next_schedule_notice_mill", millsec)
        }
    }

    /**
     * スケジュール時刻（時）。未設定なら9〜21からランダムに決めて保存する
     */
    fun getScheduleHourOfDay(): Int {
        return runBlocking(Dispatchers.IO) {
            // The fallback runs only when no hour is stored yet. It picks an hour from 9 to 21
            // inclusive, saves it and returns it, so every later call gets the same hour.
            repository.getInt("report_schedule_hour_of_day") ?: run {
                val hourOfDay = (9..21).random()
                setScheduleHourOfDay(hourOfDay)
                hourOfDay
            }
        }
    }

    /**
     * Private, so the hour can only be set through the default chosen in getScheduleHourOfDay.
     */
    private fun setScheduleHourOfDay(hourOfDay: Int) {
        runBlocking(Dispatchers.IO) {
            repository.putInt("report_schedule_hour_of_day", hourOfDay)
        }
    }

    /**
     * スケジュール時刻（分）
     */
    fun getScheduleMinute(): Int {
        return runBlocking(Dispatchers.IO) {
            repository.getInt("report_schedule_minute") ?: run {
                // The range 0..59 is inclusive, so any value from 0 to 59 can be picked and saved.
                val minute = (0..59).random()
                setScheduleMinute(minute)
                minute
            }
        }
    }

    private fun setScheduleMinute(minute: Int) {
        runBlocking(Dispatchers.IO) {
            repository.putInt("report_schedule_minute", minute)
        }
    }

    /**
     * スケジュール時刻（秒）
     */
    fun getScheduleSecond(): Int {
        return runBlocking(Dispatchers.IO) {
            repository.getInt("report_schedule_second") ?: run {
                // Follows the same pattern as the minute getter, saving a second from 0 to 59.
                val sec = (0..59).random()
                setScheduleSecond(sec)
                sec
            }
        }
    }

    private fun setScheduleSecond(sec: Int) {
        runBlocking(Dispatchers.IO) {
            repository.putInt("report_schedule_second", sec)
        }
    }

    /**
     * 最新ニュースのタイミング
     */
    fun getLatestNewsMills(): Long? {
        return runBlocking(Dispatchers.IO) {
            // Returns null until setLatestNewsMills has stored a value.
            repository.getLong("report_latest_news_millis")
        }
    }

    fun setLatestNewsMills(millsec: Long) {
        runBlocking(Dispatchers.IO) {
            repository.putLong("report_latest_news_millis", millsec)
        }
    }

}
