/*
 * Backs a settings screen for the warning sound, vibration, periodic notification and a scheduled
 * update (off, daily or weekly, plus weekday and time). The init block loads each LiveData from
 * DataStoreRepository in its own coroutine. Each setter updates its LiveData at once and saves the
 * value in a coroutine. Schedule, weekday and time changes then call
 * Sagiwall.getInstance().startService() after saving. updateWeek works out the enabled flags and
 * text colors of the weekday and time rows from the chosen schedule's string resource id.
 */
package jp.norvemex.security.sagiwall.menu

import android.media.AudioManager
import android.media.ToneGenerator
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.dorvevan.android.sagiwall.Sagiwall
import jp.norvemex.datastore.DataStoreRepository
import jp.norvemex.datastore.sagiwall.SagiwallData
import jp.norvemex.security.R
import jp.norvemex.security.util.StringResource
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@HiltViewModel
class SagiwallSettingsViewModel @Inject constructor(private val repository: DataStoreRepository) : ViewModel() {
    /**
     * Missing sound setting defaults to on; missing vibration defaults to off, matching the
     * fallbacks in init.
     */
    var mSound = MutableLiveData<Boolean>()
    var mVibration = MutableLiveData<Boolean>()
    var mNotification = MutableLiveData<Boolean>()
    var mUpdateSchedule = MutableLiveData<StringResource>()
    var mEnabledWeek = MutableLiveData<Boolean>()
    var mTextColorWeak = MutableLiveData<Int>()
    var mUpdateScheduleWeek = MutableLiveData<StringResource>()
    var mEnabledTime = MutableLiveData<Boolean>()
    var mTextColorTime = MutableLiveData<Int>()
    var mUpdateTime = MutableLiveData<String>()

    /**
     * Each value is loaded in a separate coroutine, so one read that fails or suspends does not
     * hold back the others.
     */
    init {
        viewModelScope.launch {
            mSound.value = repository.getBoolean("warning_sound") ?: true
        }
        viewModelScope.launch {
            mVibration.value = repository.getBoolean("warning_vibration") ?: false
        }
        viewModelScope.launch {
            mNotification.value = SagiwallData(repository).isEnablePeriodicNotification()
        }
        viewModelScope.launch {
            // Stored schedule codes are 0 = off, 1 = everyday and 2 = weekly. Any other code,
            // including a missing one, shows "everyday".
            when (SagiwallData(repository).getUpdateSchedule()) {
                0 -> mUpdateSchedule.value = StringResource.create(R.string.list_entry_schedule_off)
                1 -> mUpdateSchedule.value = StringResource.create(R.string.list_entry_schedule_everyday)
                2 -> mUpdateSchedule.value = StringResource.create(R.string.list_entry_schedule_weekly)
                else -> mUpdateSchedule.value = StringResource.create(R.string.list_entry_schedule_everyday)
            }
        }
        viewModelScope.launch {
            val updateSchedule = repository.getInt("sagiwall_update_schedule")
            if (updateSchedule == null) {
                mEnabledWeek.value = false
            } else {
                // The weekday row is enabled only for codes other than 0 and 1. For example, 2
                // gives true, while a missing key gives false.
                mEnabledWeek.value =
                    (updateSchedule != 0) && (updateSchedule != 1)
            }
            mTextColorWeak.value =
                if (mEnabledWeek.value == true) R.color.text_color else R.color.text_description_color
        }
        viewModelScope.launch {
            // Reads the flag from LiveData rather than storage. If the block above has not set it
            // yet, the value is null and the else branch picks text_color.
            when (mEnabledWeek.value) {
                true -> mTextColorWeak.value = R.color.text_color
                false -> mTextColorWeak.value = R.color.text_description_color
                else -> mTextColorWeak.value = R.color.text_color
            }
        }
        viewModelScope.launch {
            // Weekday codes run from 0 = Sunday to 6 = Saturday. Any code outside that range, or a
            // missing one, shows Sunday.
            when (SagiwallData(repository).getUpdateWeek()) {
                0 -> mUpdateScheduleWeek.value = StringResource.create(R.string.list_entry_schedule_sunday)
                1 -> mUpdateScheduleWeek.value = StringResource.create(R.string.list_entry_schedule_monday)
                2 -> mUpdateScheduleWeek.value = StringResource.create(R.string.list_entry_schedule_tuesday)
                3 -> mUpdateScheduleWeek.value = StringResource.create(R.string.list_entry_schedule_wednesday)
                4 -> mUpdateScheduleWeek.value = StringResource.create(R.string.list_entry_schedule_thursday)
                5 -> mUpdateScheduleWeek.value = StringResource.create(R.string.list_entry_schedule_friday)
                6 -> mUpdateScheduleWeek.value = StringResource.create(R.string.list_entry_schedule_saturday)
                else -> mUpdateScheduleWeek.value = StringResource.create(R.string.list_entry_schedule_sunday)
            }
        }
        viewModelScope.launch {
            val updateSchedule = repository.getInt("sagiwall_update_schedule")
            if (updateSchedule == null) {
                mEnabledTime.value = false
            } else {
                // The time row is enabled for any schedule other than off, so both 1 and 2 give
                // true.
                mEnabledTime.value = updateSchedule != 0
            }
            mTextColorTime.value =
                if (mEnabledTime.value == true) R.color.text_color else R.color.text_description_color
        }
        viewModelScope.launch {
            when (mEnabledTime.value) {
                true -> mTextColorTime.value = R.color.text_color
                false -> mTextColorTime.value = R.color.text_description_color
                else -> mTextColorTime.value = R.color.text_color
            }
        }
        viewModelScope.launch {
            val hour = repository.getInt("sagiwall_update_time_Hour")
            val minute = repository.getInt("sagiwall_update_time_Minute")
            // The label is set only when both parts are stored and not negative; otherwise
            // mUpdateTime stays null. For example, hour 9 and minute 5 give "09:05".
            if (hour != null && minute != null && hour >= 0 && minute >= 0) {
                mUpdateTime.value = String.format("%02d:%02d", hour, minute)
            }
        }
    }

    /**
     * The UI is updated first. The stored value is then read on the caller's thread with
     * runBlocking. An unchanged value returns early, so no write and no tone happen.
     */
    fun onCheckSound(isEnabled: Boolean) {
        mSound.value = isEnabled
        // If value is different, value change.
        val beforeValue = runBlocking { repository.getBoolean("warning_sound") ?: true }
        if (beforeValue == isEnabled) return // not change value.
        viewModelScope.launch {
            repository.putBoolean(key = "warning_sound", value = isEnabled)
        }
        if (!isEnabled) return

        // Plays a confirmation tone only when the sound is switched on, at volume 100. The
        // generator is released after 3000 ms so the tone can finish.
        val toneGenerator = ToneGenerator(AudioManager.STREAM_SYSTEM, 100)
        // 警告音を鳴動
        toneGenerator.startTone(ToneGenerator.TONE_PROP_ACK)
        viewModelScope.launch {
            delay(3000)
            toneGenerator.release()
        }
    }

    /**
     * Unlike onCheckSound, this writes on every call without comparing to the stored value.
     */
    fun onCheckVibration(isEnabled: Boolean) {
        mVibration.value = isEnabled
        viewModelScope.launch {
            repository.putBoolean(key = "warning_vibration", value = isEnabled)
        }
    }

    fun onCheckNotification(isEnabled: Boolean) {
        mNotification.value = isEnabled
        viewModelScope.launch {
            repository.putBoolean(key = "sagiwall_notification", value = isEnabled)
        }
    }

    /**
     * resId is the label's string resource and itemId is the code that gets stored. The write and
     * service start run in a coroutine, while updateWeek runs straight away on the label id.
     */
    fun changeUpdateSchedule(resId: Int, itemId: Int) {
        mUpdateSchedule.value = StringResource.create(resId)
        viewModelScope.launch {
            repository.putInt(key = "sagiwall_update_schedule", value = itemId)
            Sagiwall.getInstance().startService()
        }
        updateWeek(resId)
    }

    /**
     * Works from the resource id, not the stored code. Weekly enables both rows; everyday disables
     * the weekday row but enables time; off disables both. A null id only clears mEnabledWeek and
     * leaves the other values unchanged.
     */
    fun updateWeek(resId: Int?) {
        if (resId == null) {
            mEnabledWeek.value = false
        } else {
            mEnabledWeek.value =
                (resId != R.string.list_entry_schedule_off) && (resId != R.string.list_entry_schedule_everyday)
            // Non-null here because the flag was just assigned above.
            if (mEnabledWeek.value!!) {
                mTextColorWeak.value = R.color.text_color
            } else {
                mTextColorWeak.value = R.color.text_description_color
            }
            mEnabledTime.value =
                resId != R.string.list_entry_schedule_off
            if (mEnabledTime.value!!) {
                mTextColorTime.value = R.color.text_color
            } else {
                mTextColorTime.value = R.color.text_description_color
            }
        }
    }

    /**
     * A weekday resource id is neither the off nor the everyday id, so updateWeek enables both the
     * weekday and time rows.
     */
    fun changeUpdateWeek(resId: Int, itemId: Int) {
        mUpdateScheduleWeek.value = StringResource.create(resId)
        viewModelScope.launch {
            repository.putInt(key = "sagiwall_update_week", value = itemId)
            Sagiwall.getInstance().startService()
        }
        updateWeek(resId)
    }

    /**
     * The time is saved as two separate ints with no range check. The label is set at once, for
     * example 7 and 30 give "07:30", before the coroutine finishes saving.
     */
    fun changeUpdateTime(hour: Int, minute: Int) {
        viewModelScope.launch {
            repository.putInt(key = "sagiwall_update_time_Hour", value = hour)
            repository.putInt(key = "sagiwall_update_time_Minute", value = minute)
            Sagiwall.getInstance().startService()
        }
        mUpdateTime.value = String.format("%02d:%02d", hour, minute)
    }
}
