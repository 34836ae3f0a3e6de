/*
 * Keeps scheduled-update settings and a few flags in the DataStoreRepository, blocking the caller
 * with runBlocking on each read or write. The update day, hour and minute are picked at random on
 * their first read and then stored, so later calls return the same values. The minute depends on
 * the hour, so it reads the hour first.
 */
package jp.norvemex.datastore.sagiwall

import java.util.Random

import jp.norvemex.datastore.DataStoreRepository

import kotlinx.coroutines.runBlocking

class SagiwallData(private val repository: DataStoreRepository) {
    /**
     * 更新スケジュール
     */
    fun getUpdateSchedule(): Int = runBlocking {
        repository.getInt("sagiwall_update_schedule") ?: 1
    }

    /***
     * 更新対象の曜日
     */
    fun getUpdateWeek(): Int = runBlocking {
        var calDayOfWeek: Int? = repository.getInt("sagiwall_update_week")
        if (calDayOfWeek == null) {
            // Values range from 0 to 5. The value is stored at once, so this random pick happens
            // only on the first read.
            calDayOfWeek = Random().nextInt(6)
            repository.putInt("sagiwall_update_week", calDayOfWeek)
        }
        calDayOfWeek
    }

    /**
     * 更新時刻(時)
     */
    fun getUpdagteTimeHour(): Int = runBlocking {
        var timeHour: Int? = repository.getInt("sagiwall_update_time_Hour")
        if (timeHour == null) {
            // getRandomHour returns 0, 1 or 2, so the stored hour is 2, 3 or 4.
            timeHour = getRandomHour() + 2
            repository.putInt("sagiwall_update_time_Hour", timeHour)
        }
        timeHour
    }

    /**
     * 更新時刻(時)の候補を重み付きランダムで選ぶ
     */
    private fun getRandomHour(): Int {
        // 重みの合計を算出
        val hourList: List<Int> = arrayListOf(4, 4, 1)
        var length = 0
        for (i in hourList.indices) {
            length += hourList[i]
        }
        // With weights 4, 4 and 1 the total is 9. For example, rand 5 minus 4 leaves 1, and minus
        // 4 again gives -3, so index 1 is chosen. Indexes 0 and 1 each have a 4/9 chance, and
        // index 2 has 1/9.
        var rand: Int = Random().nextInt(length)
        // 乱数から重みを順に引き、負になった位置を選ぶ
        var max = -1
        do {
            max += 1
            rand -= hourList[max]
        } while (rand >= 0 && hourList.size > max)
        return max
    }


    /**
     * 更新時刻(分)
     */
    fun getUpdagteTimeMinute(): Int = runBlocking {
        var timeMinute: Int? = repository.getInt("sagiwall_update_time_Minute")
        if (timeMinute == null) {
            val rand = Random()
            //4時であれば0分にする。
            timeMinute = if (getUpdagteTimeHour() == 4) {
                0
            } else {
                //４時以外は0～58分にする。
                rand.nextInt(59)
            }
            repository.putInt("sagiwall_update_time_Minute", timeMinute)
        }
        timeMinute
    }

    /**
     * 起動後の遷移画面
     */
    var homeActivity: String
        get() = runBlocking {
            repository.getString("sagiwall_home_activity") ?: ""
        }
        set(className) = runBlocking {
            repository.putString("sagiwall_home_activity", className)
        }


    /**
     * 定期通知の設定値取得
     */
    fun isEnablePeriodicNotification(): Boolean = runBlocking {
        repository.getBoolean("sagiwall_notification") ?: true
    }

    /**
     * 最終トースト表示日時の取得
     */
    @Throws(InterruptedException::class)
    fun getLastShowToastTime(): Long = runBlocking {
        // Returns 0 when no time has been recorded yet.
        repository.getLong("sagiwall_last_show_toast_time") ?: 0L
    }

    /**
     * 最終トースト表示日時の記録
     */
    fun setLastShowToastTime(value: Long): Unit = runBlocking {
        repository.putLong("sagiwall_last_show_toast_time", value)
    }
}
