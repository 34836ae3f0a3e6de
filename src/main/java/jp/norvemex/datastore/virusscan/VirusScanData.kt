package jp.norvemex.datastore.virusscan

import jp.norvemex.datastore.DataStoreRepository
import kotlinx.coroutines.runBlocking

/**
 * Every accessor wraps the suspending repository call in runBlocking, which blocks the calling
 * thread until the read or write finishes. Calling these from the main thread or from a coroutine
 * ties up that thread for the whole disk access.
 */
class VirusScanData(
    private val repository: DataStoreRepository
) {
    /***Virus scan to enable or disable***/
    fun enabledVirusScan(isEnabled: Boolean) = runBlocking {
        repository.putBoolean("virusscan_is_enabled", isEnabled)
    }

    /***get enable virus scan saved state. e.g (enabled) true, (disabled) false***/
    fun isEnabledVirusScan(): Boolean =
        runBlocking { repository.getBoolean("virusscan_is_enabled") ?: true }

    /**Real time virus scanning*/
    fun enabledRealtimeVirusScan(isEnabled: Boolean) = runBlocking {
        // The spelling "realttime" is part of the stored key. Changing it would make existing
        // saved values unreadable, and the getter would fall back to true. The "schdule" keys
        // below are bound by the same rule.
        repository.putBoolean("virusscan_is_realttime_enabled", isEnabled)
    }

    /***get enable real time virus scan saved state. e.g (enabled) true, (disabled) false***/
    fun isEnabledRealtimeVirusScan(): Boolean =
        runBlocking { repository.getBoolean("virusscan_is_realttime_enabled") ?: true }

    /***
     * Save last scan date time occurred.
     * @param timeMillis -> new scan
     *
     * ****/
    fun saveLastScanDate(timeMillis: Long) = runBlocking {
        repository.putLong("virusscan_last_scan_date", timeMillis)
    }

    /***
     * Get last scan date saved. if there was not scan saved returns 0***/
    @Throws(InterruptedException::class)
    fun getLastScanDate(): Long {
        return runBlocking {
            // A return of 0 means no scan has been saved, so callers should treat 0 as "never" and
            // not as the epoch.
            repository.getLong("virusscan_last_scan_date") ?: 0
        }
    }

    /**
     * update dat date function, get update dat
     * date
     * @return long
     */
    fun getUpdateDatDate(): Long {

        return runBlocking {
            repository.getLong("virusscan_dat_update_date") ?: 0
        }
    }

    /**
     * update dat date function,
     * set update dat date
     * @param time long
     */
    fun setUpdateDatDate(time: Long) =
        runBlocking {
            repository.putLong("virusscan_dat_update_date", time)
        }

    /***
     * get saved configured scan program.
     * e.g (1) true, (2) false
     * @return (True) is scan program or (false) no scan program
     * **/
    fun isScanPrograme(): Boolean = runBlocking {
        repository.getBoolean("virusscan_is_scan_program") ?: true
    }

    /***
     * Set to configured scan program or no scan program.
     * e.g
     * (1) true, (2) false
     * ***/
    fun setIsScanProgram(isEnabled: Boolean) = runBlocking {
        repository.putBoolean("virusscan_is_scan_program", isEnabled)
    }

    /***
     * Get saved configured scan file
     * @return (true) scan file enabled (yes), (false) scan file is disabled
     * **/
    fun isScanFile(): Boolean = runBlocking {
        repository.getBoolean("virusscan_is_scan_file") ?: true
    }

    /***
     * Set to configured scan file program or no scan file.
     * e.g
     * (1) true, (2) false
     * ***/
    fun setIsScanFile(isEnabled: Boolean) = runBlocking {
        repository.putBoolean("virusscan_is_scan_file", isEnabled)
    }


    /**
     * notification
     **/
    fun isEnabledNotification(): Boolean = runBlocking {
        repository.getBoolean("virusscan_is_notification") ?: true
    }

    /**
     * notification
     **/
    fun enabledNotification(isEnabled: Boolean) = runBlocking {
        repository.putBoolean("virusscan_is_notification", isEnabled)
    }


    /**
     * dat auto update
     **/
    fun enabledDatAutoUpdated(isEnabled: Boolean) = runBlocking {
        repository.putBoolean("virusscan_is_enable_dat_auto_update", isEnabled)
    }

    /**
     * dat auto update
     **/
    fun isEnabledDatAutoUpdated(): Boolean = runBlocking {
        repository.getBoolean("virusscan_is_enable_dat_auto_update") ?: true
    }

    /******
     * dat update schedule
     *
     * ***/
    fun setDatUpdateSchedule(hour: Int, min: Int) = runBlocking {
        // Hour and minute are saved in two separate writes. A read that lands between them, or a
        // failure after the first write, can pair a new hour with the old minute.
        repository.putInt("virusscan_dat_update_hour", hour)
        repository.putInt("virusscan_dat_update_minute", min)
    }

    /***
     * dat update schedule, get auto update hours***/
    fun getDatUpdateScheduleHour(): Int = runBlocking {
        // -1 means no schedule has been set. Check for it before building a time from this value,
        // since -1 is not a valid hour. The minute getter and the scan schedule getters use the
        // same rule.
        repository.getInt("virusscan_dat_update_hour") ?: -1
    }

    /***
     * dat update schedule, get auto update minutes***/
    fun getDatUpdateScheduleMin(): Int = runBlocking {
        repository.getInt("virusscan_dat_update_minute") ?: -1
    }

    /**
     *
     * Dat update schedule interval update
     *
     * ***/
    fun setDatUpdateScheduleInterval(interval: Int) = runBlocking {
        repository.putInt("virusscan_dat_update_schedule_interval", interval)
    }

    /**
     *
     * Dat update schedule interval get update
     *
     * ***/
    fun getDatUpdateScheduleInterval(): Int = runBlocking {
        // 0 is what an unset interval reads back as, so a stored 0 cannot be told apart from a
        // missing one. The same holds for the day getters.
        repository.getInt("virusscan_dat_update_schedule_interval") ?: 0
    }

    /**
     *
     * Dat update schedule interval day update
     *
     * ***/
    fun setDatUpdateScheduleDay(day: Int) {
        runBlocking {
            repository.putInt("virusscan_dat_update_schedule_day", day)
        }
    }

    /**
     *
     * Dat update schedule interval get update day
     *
     * ***/
    fun getDatUpdateScheduleDay(): Int = runBlocking {
        repository.getInt("virusscan_dat_update_schedule_day") ?: 0
    }


    /**
     *
     * retry count for auto update
     *
     * ***/
    fun getNextRetryUpdate(max: Int): Int {
        // Reads, bumps and writes the counter in three separate blocking calls, so two callers at
        // once can both read the same value and store the same result. The counter is never reset
        // here. With max = 3 the stored value climbs 1, 2, 3, 4 and then stays at 4, which every
        // later call returns, so a result above max means retries are used up.
        var retryCount = retryUpdate()
        if (retryCount <= max) {
            retryCount += 1
            setRetryUpdate(retryCount)
        }
        return retryCount
    }

    private fun retryUpdate(): Int = runBlocking {
        repository.getInt("virusscan_dat_retry_count") ?: 0
    }

    private fun setRetryUpdate(value: Int) = runBlocking {
        repository.putInt("virusscan_dat_retry_count", value)
    }


    /**
     * enable schedule scan
     * **/
    fun enabledScheduleScan(isEnabled: Boolean) = runBlocking {
        repository.putBoolean("virusscan_schdule_scan_enabled", isEnabled)
    }

    fun isEnabledScheduleScan(): Boolean = runBlocking {
        repository.getBoolean("virusscan_schdule_scan_enabled") ?: true
    }

    /**
     * setting time schedule scan
     * **/
    fun setScheduleScanTime(hour: Int, min: Int) = runBlocking {
        repository.putInt("virusscan_schdule_scan_hour", hour)
        repository.putInt("virusscan_schdule_scan_minute", min)
    }

    fun getScheduleHour(): Int = runBlocking {
        repository.getInt("virusscan_schdule_scan_hour") ?: -1
    }

    fun getScheduleMin(): Int = runBlocking {
        repository.getInt("virusscan_schdule_scan_minute") ?: -1
    }

    /**
     * setting interval scheduled scan
     * **/
    fun setScheduleInterval(interval: Int) = runBlocking {
        repository.putInt("virusscan_schdule_scan_interval", interval)
    }

    fun getScheduleInterval(): Int = runBlocking {
        repository.getInt("virusscan_schdule_scan_interval") ?: 0
    }


    /**
     * setting interval date schedule scan
     * **/
    fun setScheduleDay(day: Int) = runBlocking {
        repository.putInt("virusscan_schdule_scan_day", day)
    }

    fun getScheduleDay(): Int = runBlocking {
        repository.getInt("virusscan_schdule_scan_day") ?: 0
    }


    /**
     *
     * retry count for schedule scan
     *
     * ***/
    fun getScanNextRetryUpdate(max: Int): Int {
        // Works like getNextRetryUpdate but on its own key, so scan retries and dat update retries
        // are counted apart. With max = 2 the calls return 1, 2, 3, 3 and so on, and anything
        // above max means no retries are left.
        var retryCount = retryScan()
        if (retryCount <= max) {
            retryCount += 1
            setRetryScan(retryCount)
        }
        return retryCount
    }

    private fun retryScan(): Int = runBlocking {
        repository.getInt("virusscan_schdule_retry_count") ?: 0
    }

    private fun setRetryScan(value: Int) = runBlocking {
        repository.putInt("virusscan_schdule_retry_count", value)
    }
}
