/*
 * Holds the virus scan schedule settings for a settings screen as LiveData: whether it is on, the
 * interval (0 everyday, 1 weekly), the time and the day of week. The init block loads each value
 * from the repository into its field. Each setter first stores the new value in the repository. If
 * scheduled scanning is on, it then calls setScanScheduler(false) before refreshing the matching
 * LiveData. The interval drives several fields at once: the interval label, the text colour, and
 * whether the day-of-week row is enabled.
 */
package jp.norvemex.security.virus.viewmodel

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
 * The repository is supplied by Hilt constructor injection.
 */
@HiltViewModel
class VirusScanScheduleViewModel @Inject constructor(
  private val repository: VirusScanRepository
): ViewModel() {

  // User settings definition.  ユーザ設定項目定義
  val mIsEnabled = MutableLiveData<Boolean>()
  /**
   * Interval label: 0 shows everyday and 1 shows weekly; any other stored value also shows
   * everyday.
   */
  var mInterval = MutableLiveData<StringResource>()
  /**
   * Formatted time text, or a null resource when no valid time is stored.
   */
  var mUpdateTime = MutableLiveData<StringResource>()
  /**
   * True only when scheduled scanning is on and the interval is 1 (weekly).
   */
  val mIsEnabledDayOfWeek = MutableLiveData<Boolean>()
  var mUpdateDay = MutableLiveData<StringResource>()
  /**
   * Colour resource id: gray when the interval is 0, white when it is 1.
   */
  var mTextColorWeak  = MutableLiveData<Int>()

  init {
    // Schedule interval mInterval
    mInterval.apply {
      // Each field loads in its own coroutine, so these values are set after init returns and
      // observers may first see no value.
      viewModelScope.launch {
        when (repository.getScheduleInterval()) {
          0 -> value = StringResource.create(R.string.list_entry_schedule_everyday)
          1 -> value = StringResource.create(R.string.list_entry_schedule_weekly)
          else -> value = StringResource.create(R.string.list_entry_schedule_everyday)
        }
      }
    }

    // Schedule time mUpdateTime.
    mUpdateTime.apply {
      viewModelScope.launch {
        val hour = repository.getScheduleHour()
        val min = repository.getScheduleMin()
        // A negative hour or minute means there is no time to show; for example hour -1 with min
        // 30 gives a null resource.
        if (hour >= 0 && min >= 0) {
          value = StringResource.create(R.string.virus_scan_dat_update_schedule_time, hour, min)
        } else {
          value = StringResource.create(null)
        }
      }
    }

    // Schedule day  of week mUpdateDay.
    mUpdateDay.apply {
      viewModelScope.launch {
        // Days 0 to 6 map to Sunday to Saturday; any out-of-range value falls back to Sunday.
        when (repository.getScheduleDay()) {
          0 -> value = StringResource.create(R.string.list_entry_schedule_sunday)
          1 -> value = StringResource.create(R.string.list_entry_schedule_monday)
          2 -> value = StringResource.create(R.string.list_entry_schedule_tuesday)
          3 -> value = StringResource.create(R.string.list_entry_schedule_wednesday)
          4 -> value = StringResource.create(R.string.list_entry_schedule_thursday)
          5 -> value = StringResource.create(R.string.list_entry_schedule_friday)
          6 -> value = StringResource.create(R.string.list_entry_schedule_saturday)
          else -> value = StringResource.create(R.string.list_entry_schedule_sunday)
        }
      }
    }

    // TextView color mTextColorWeak
    mTextColorWeak.apply {
      viewModelScope.launch {
        when (repository.getScheduleInterval()) {
          0 -> value = R.color.gray_out_color
          1 -> value = R.color.white
          else -> value = R.color.white
        }
      }
    }

    // Unlike the fields above, these two are set synchronously during init.
    mIsEnabled.value = isEnabledScheduleScan()
    mIsEnabledDayOfWeek.value = isEnabledScheduleScan() && (repository.getScheduleInterval() == 1)
  }


  fun isEnabledScheduleScan() : Boolean {
    return repository.isScheduleScanEnabled()
  }

  /**
   * Updates both LiveData values at once, while the repository write runs later in a coroutine.
   */
  fun enabledScheduleScan(isEnabled: Boolean) {
    mIsEnabled.value = isEnabled
    mIsEnabledDayOfWeek.value = isEnabled && repository.getScheduleInterval() == 1
    viewModelScope.launch {
      repository.setIsScheduleScanEnabled(isEnabled)
    }
  }

  fun setScheduleTime(hour: Int, min: Int) {
    // Order: store the time, call setScanScheduler(false) only if scanning is on, then refresh the
    // displayed time.
    viewModelScope.launch {
      repository.setScheduleTime(hour, min)
      if (isEnabledScheduleScan()) {
        repository.setScanScheduler(false)
      }
      updateShowUpdateTime(hour, min)
    }
  }

  /**
   * Same rule as the time loading in init.
   */
  private fun updateShowUpdateTime(hour: Int, min: Int) {
    if (hour >= 0 && min >= 0) {
      mUpdateTime.value = StringResource.create(R.string.virus_scan_dat_update_schedule_time, hour, min)
    } else {
      mUpdateTime.value = StringResource.create(null)
    }
  }

  /**
   * After storing the interval, recomputes mIsEnabledDayOfWeek through enabledScheduleScan, which
   * also writes the current enabled flag back.
   */
  fun setScheduleInterval(interval: Int) {
    viewModelScope.launch {
      repository.setScheduleInterval(interval)
      if (isEnabledScheduleScan()) {
        repository.setScanScheduler(false)
      }
      updateShowUpdateInterval(interval)
      // Example: interval 1 with scanning on makes mIsEnabledDayOfWeek true; interval 0 makes it
      // false.
      enabledScheduleScan(repository.isScheduleScanEnabled())
    }
  }

  private fun updateShowUpdateInterval(interval: Int) {
    when (interval) {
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

  fun setScheduleDay(day: Int) {
    // Uses the same store, setScanScheduler(false), refresh order as setScheduleTime.
    viewModelScope.launch {
      repository.setScheduleDay(day)
      if (isEnabledScheduleScan()) {
        repository.setScanScheduler(false)
      }
      updateShowUpdateDay(day)
    }
  }

  /**
   * Same day mapping as init, including the Sunday fallback.
   */
  private fun updateShowUpdateDay(day: Int) {
    when (day) {
      0 -> mUpdateDay.value = StringResource.create(R.string.list_entry_schedule_sunday)
      1 -> mUpdateDay.value = StringResource.create(R.string.list_entry_schedule_monday)
      2 -> mUpdateDay.value = StringResource.create(R.string.list_entry_schedule_tuesday)
      3 -> mUpdateDay.value = StringResource.create(R.string.list_entry_schedule_wednesday)
      4 -> mUpdateDay.value = StringResource.create(R.string.list_entry_schedule_thursday)
      5 -> mUpdateDay.value = StringResource.create(R.string.list_entry_schedule_friday)
      6 -> mUpdateDay.value = StringResource.create(R.string.list_entry_schedule_saturday)
      else -> mUpdateDay.value = StringResource.create(R.string.list_entry_schedule_sunday)
    }
  }
}
