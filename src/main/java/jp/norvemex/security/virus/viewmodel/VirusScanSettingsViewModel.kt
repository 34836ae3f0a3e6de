/*
 * Backs the virus-scan settings screen: it reads the scan and definition-update settings from
 * VirusScanRepository into LiveData and formatted Japanese schedule text, and writes user toggles
 * back to the repository. The three Boolean LiveData fields are filled when the ViewModel is
 * built. Each onClick/onChecked handler updates its LiveData, where there is one, and then the
 * stored setting. The two schedule-text methods build their strings on each call from repository
 * values and do not cache them.
 */
package jp.norvemex.security.virus.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.norvemex.security.R
import jp.norvemex.security.virus.repository.VirusScanRepository
import kotlinx.coroutines.launch

/**
 * ViewModel (VirusScanSettingsViewModel)
 */
@HiltViewModel
class VirusScanSettingsViewModel @Inject constructor(
    private val repository: VirusScanRepository
) : ViewModel() {

    /**
     * mUpdateTime
     */
    var mUpdateTime: MutableLiveData<String> = MutableLiveData()

    /**
     * mIsScanProgram
     */
    var mIsScanProgram: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * mIsScanFile
     */
    var mIsScanFile: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * isEnabledNotification
     */
    private val isEnabledNotification: MutableLiveData<Boolean> = MutableLiveData()

    init {
        viewModelScope.launch {
        }
        // This instance replaces the one from the field initializer, and its value is assigned
        // inside a viewModelScope coroutine, whose main-thread dispatcher allows the LiveData
        // setValue call.
        mIsScanProgram = MutableLiveData<Boolean>().apply { viewModelScope.launch { value = repository.isScanProgram() } }
        mIsScanFile = MutableLiveData<Boolean>().apply { viewModelScope.launch { value = repository.isScanFile() } }
        // Unlike the two lines above, this is set at once on the constructing thread, which must
        // be the main thread for setValue.
        isEnabledNotification.value = repository.isEnabledNotification()
    }

    /**
     * isEnabledRealtimeScan
     */
    fun isEnabledRealtimeScan(): Boolean {
        return repository.isRealTimeScanEnabled()
    }

    /**
     * getDatUpdate
     */
    fun getDatUpdate(context: Context): String {
        // Interval 0 gives daily text, and any other value gives weekly text that includes a
        // weekday.
        val interval = repository.getDatAutoUpdateInterval()
        val hour = repository.getDatUpdateScheduleHour()
        val min = repository.getDatUpdateScheduleMin()
        return StringBuilder().apply {
            if (interval == 0) {
                append("毎日 ")
            } else {
                append("毎週 ")
                // Index 0 maps to Sunday through 6 to Saturday, and any other value appends only a
                // space, so the weekly prefix still stands.
                when (repository.getDatAutoUpdateDay()) {
                    0 -> append("日曜日 ")
                    1 -> append("月曜日 ")
                    2 -> append("火曜日 ")
                    3 -> append("水曜日 ")
                    4 -> append("木曜日 ")
                    5 -> append("金曜日 ")
                    6 -> append("土曜日 ")
                    else -> append(" ")
                }
            }
            // A negative hour or minute leaves out the time, so interval 0 with hour -1 yields
            // only "毎日 ". Hour 7 and minute 30 are passed as format arguments to the string
            // resource.
            if (hour >= 0 && min >= 0) {
                append(
                    context.getString(R.string.virus_scan_settings_dat_auto_update_schedule, hour, min)
                )
            }
        }.toString()
    }

    /**
     * getScanSchduleText
     */
    fun getScanSchduleText(context: Context): String {
        // Follows the same steps as getDatUpdate but reads the scan schedule settings.
        val interval = repository.getScheduleInterval()
        val hour = repository.getScheduleHour()
        val min = repository.getScheduleMin()
        return StringBuilder().apply {
            if (interval == 0) {
                append("毎日 ")
            } else {
                append("毎週 ")
                when (repository.getScheduleDay()) {
                    0 -> append("日曜日 ")
                    1 -> append("月曜日 ")
                    2 -> append("火曜日 ")
                    3 -> append("水曜日 ")
                    4 -> append("木曜日 ")
                    5 -> append("金曜日 ")
                    6 -> append("土曜日 ")
                    else -> append(" ")
                }
            }
            if (hour >= 0 && min >= 0) {
                append(
                    context.getString(R.string.virus_scan_settings_dat_auto_update_schedule, hour, min)
                )
            }
        }.toString()
    }

    /**
     * onCheckedRealTimeScan
     */
    fun onCheckedRealTimeScan(isEnabled: Boolean) {
        viewModelScope.launch {
            // The repository's enable or disable call runs before the flag is saved, in order
            // within one coroutine.
            if (!isEnabled) {
                repository.disabled()
            } else {
                repository.enabled()
            }
            repository.setRealTimeScanEnabled(isEnabled)
        }
    }

    /**
     * onClickIsScanProgram
     */
    fun onClickIsScanProgram(isEnabled: Boolean) {
        // The LiveData is set first so observers see the toggle, and then the value is saved
        // through the repository.
        mIsScanProgram.value = isEnabled
        repository.setIsScanProgram(isEnabled)
    }

    /**
     * onClickIsScanFile
     */
    fun onClickIsScanFile(isEnabled: Boolean) {
        mIsScanFile.value = isEnabled
        repository.setIsScanFile(isEnabled)
    }

    /**
     * onClickNotification
     */
    fun onClickNotification(isEnabled: Boolean) {
        // The observed flag is updated before the repository stores it, as in the other toggle
        // handlers.
        isEnabledNotification.value = isEnabled
        repository.setIsEnabledNotification(isEnabled)
    }

    /**
     * isEnabledNotification
     */
    fun isEnabledNotification(): MutableLiveData<Boolean> {
        // The mutable instance itself is returned, so callers can observe it and also set it.
        return isEnabledNotification
    }
}
