/*
 * Holds the screen state for the automatic Dat update schedule: whether it is on, the interval,
 * the time of day, the weekday and a text color. The init block reads each value from the
 * repository in its own coroutine on viewModelScope and fills a LiveData for the UI to observe,
 * while the two enabled flags are set directly. Each setter writes to the repository first, calls
 * setDatUpdateScheduler(false) only while auto-update is on, and then refreshes the matching
 * LiveData, so the shown text follows the stored value.
 */
package jp.norvemex.security.virus.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.norvemex.security.R
import jp.norvemex.security.util.StringResource
import jp.norvemex.security.virus.repository.VirusScanRepository
import kotlinx.coroutines.launch

/**
 * Hilt supplies the repository, and every read and write of the schedule goes through it.
 */
@HiltViewModel
class VirusScanDatUpdateScheduleViewModel @Inject constructor (
    private val repository: VirusScanRepository
) : ViewModel(){
    /**
     * Mirrors the repository's auto-update flag and is set only in init and in enabledAutoUpdated.
     */
    val mIsEnabled = MutableLiveData<Boolean>()
    /**
     * True only when auto-update is on and the interval is 1, so the weekday setting applies only
     * to weekly runs.
     */
    val mIsEnabledDayOfWeek = MutableLiveData<Boolean>()
    /**
     * These four are assigned once in init from local LiveData objects whose values arrive later
     * from coroutines, and each has no value until its coroutine sets one.
     */
    var mInterval: MutableLiveData<StringResource>
    var mUpdateTime: MutableLiveData<StringResource>
    var mUpdateDay: MutableLiveData<StringResource>
    /**
     * Holds a color resource id, not a resolved color.
     */
    var mTextColorWeak: MutableLiveData<Int>

    init{
        // Interval: 0 = daily, 1 = weekly
        val interval = MutableLiveData<StringResource>()
        // Unknown interval codes fall back to the everyday label.
        viewModelScope.launch {
            when(repository.getDatAutoUpdateInterval()){
                0 -> {
                    interval.value = StringResource.create(R.string.list_entry_schedule_everyday)
                }
                1 -> {
                    interval.value = StringResource.create(R.string.list_entry_schedule_weekly)
                }
                else -> {
                    interval.value = StringResource.create(R.string.list_entry_schedule_everyday)
                }
            }
        }
        mInterval = interval

        val updateTime = MutableLiveData<StringResource>()
        viewModelScope.launch {
            // A negative hour or minute means no time is set, which shows an empty StringResource;
            // for example, 7 and 5 are passed as the two format arguments of the time string.
            var hour: Int = repository.getDatUpdateScheduleHour()
            var min: Int = repository.getDatUpdateScheduleMin()

            if(hour < 0 || min < 0){
                updateTime.value = StringResource.create(null)
            }else{
                updateTime.value =
                    StringResource.create(R.string.virus_scan_dat_update_schedule_time, hour, min)
            }
        }
        mUpdateTime = updateTime

        // Day of week: 0 = Sunday ... 6 = Saturday
        val updateDay = MutableLiveData<StringResource>()
        viewModelScope.launch {
            // Any code outside 0..6 shows Sunday.
            when(repository.getDatAutoUpdateDay()){
                0 -> {
                    updateDay.value = StringResource.create(R.string.list_entry_schedule_sunday)
                }
                1 -> {
                    updateDay.value = StringResource.create(R.string.list_entry_schedule_monday)
                }
                2 -> {
                    updateDay.value = StringResource.create(R.string.list_entry_schedule_tuesday)
                }
                3 -> {
                    updateDay.value = StringResource.create(R.string.list_entry_schedule_wednesday)
                }
                4 -> {
                    updateDay.value = StringResource.create(R.string.list_entry_schedule_thursday)
                }
                5 -> {
                    updateDay.value = StringResource.create(R.string.list_entry_schedule_friday)
                }
                6 -> {
                    updateDay.value = StringResource.create(R.string.list_entry_schedule_saturday)
                }
                else -> {
                    updateDay.value = StringResource.create(R.string.list_entry_schedule_sunday)
                }
            }
        }
        mUpdateDay = updateDay

        val textColor = MutableLiveData<Int>()
        viewModelScope.launch {
            // Reads the interval again to pick the color: 0 gives the gray-out color, and 1 or any
            // other code gives white.
            when(repository.getDatAutoUpdateInterval()){
                0 -> {
                    textColor.value = R.color.gray_out_color
                }
                1 -> {
                    textColor.value = R.color.white
                }
                else -> {
                    textColor.value = R.color.white
                }
            }
        }
        mTextColorWeak = textColor

        // These are set directly rather than in a coroutine, so they have values as soon as the
        // constructor returns.
        mIsEnabled.value = isEnabledAutoUpdate()
        mIsEnabledDayOfWeek.value =
            isEnabledAutoUpdate() && repository.getDatAutoUpdateInterval() == 1
    }

    /**
     * Reads the flag from the repository on every call, with no cached copy.
     */
    fun isEnabledAutoUpdate(): Boolean{
        return repository.isDatAutoUpdateEnable()
    }

    /**
     * Both flags are updated before the coroutine that persists the new flag is launched.
     */
    fun enabledAutoUpdated(isEnabled: Boolean){
        mIsEnabled.value = isEnabled
        mIsEnabledDayOfWeek.value =
            isEnabled && repository.getDatAutoUpdateInterval() == 1
        viewModelScope.launch{
            repository.setIsDatAutoUpdateEnable(isEnabled)
        }
    }

    /**
     * Stores the time, calls setDatUpdateScheduler(false) only while auto-update is on, and then
     * shows the time.
     */
    fun setDatUpdateSchedule(hour: Int, min: Int){
        viewModelScope.launch{
            repository.setDatUpdateSchedule(hour, min)
            if(isEnabledAutoUpdate()) {
                repository.setDatUpdateScheduler(false)
            }
            updateShowUpdateTime(hour, min)
        }
    }

    /**
     * Uses the same rule as init: hour 23 and min 30 fill the time string, while hour -1 clears
     * it.
     */
    private fun updateShowUpdateTime(hour: Int, min: Int){
        if(hour < 0 || min < 0){
            mUpdateTime.value = StringResource.create(null)
        }else {
            mUpdateTime.value =
                StringResource.create(R.string.virus_scan_dat_update_schedule_time, hour, min)
        }
    }

    /**
     * After storing, it calls enabledAutoUpdated with the stored flag, which recomputes
     * mIsEnabledDayOfWeek for the new interval and writes the same flag back; for example,
     * interval 1 while enabled makes it true.
     */
    fun setDatUpdateInterval(interval: Int){
        viewModelScope.launch{
            repository.setDatAutoUpdateInterval(interval)
            if(isEnabledAutoUpdate()) {
                repository.setDatUpdateScheduler(false)
            }
            updateShowUpdateInterval(interval)
            enabledAutoUpdated(repository.isDatAutoUpdateEnable())
        }
    }

    /**
     * Sets both the label and the text color; codes other than 0 and 1 show everyday with the
     * divider color.
     */
    private fun updateShowUpdateInterval(interval: Int){
        when(interval){
            0 -> {
                mInterval.value = StringResource.create(R.string.list_entry_schedule_everyday)
                mTextColorWeak.value = R.color.gray_out_color
            }
            1 -> {
                mInterval.value = StringResource.create(R.string.list_entry_schedule_weekly)
                mTextColorWeak.value = R.color.white
            }
            else -> {
                mInterval.value = StringResource.create(R.string.list_entry_schedule_everyday)
                mTextColorWeak.value = R.color.normal_divider_color
            }
        }
    }

    /**
     * Follows the same order as the other setters: persist, call setDatUpdateScheduler(false) if
     * enabled, then refresh the label.
     */
    fun setDatUpdateDay(day: Int){
        viewModelScope.launch{
            repository.setDatAutoUpdateDay(day)
            if(isEnabledAutoUpdate()) {
                repository.setDatUpdateScheduler(false)
            }
            updateShowUpdateDay(day)
        }
    }

    /**
     * Mirrors the day mapping in init, so a stored code and a newly chosen code show the same
     * label.
     */
    private fun updateShowUpdateDay(day: Int){
        when(day){
            0 -> {
                mUpdateDay.value = StringResource.create(R.string.list_entry_schedule_sunday)
            }
            1 -> {
                mUpdateDay.value = StringResource.create(R.string.list_entry_schedule_monday)
            }
            2 -> {
                mUpdateDay.value = StringResource.create(R.string.list_entry_schedule_tuesday)
            }
            3 -> {
                mUpdateDay.value = StringResource.create(R.string.list_entry_schedule_wednesday)
            }
            4 -> {
                mUpdateDay.value = StringResource.create(R.string.list_entry_schedule_thursday)
            }
            5 -> {
                mUpdateDay.value = StringResource.create(R.string.list_entry_schedule_friday)
            }
            6 -> {
                mUpdateDay.value = StringResource.create(R.string.list_entry_schedule_saturday)
            }
            else -> {
                mUpdateDay.value = StringResource.create(R.string.list_entry_schedule_sunday)
            }
        }
    }
}
