package jp.norvemex.security.virus.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import jp.norvemex.security.R
import jp.norvemex.security.util.ColorResource
import jp.norvemex.security.util.DrawableResource
import jp.norvemex.security.util.StringResource
import jp.norvemex.security.virus.repository.VirusScanRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

@HiltViewModel
class VirusScanMainViewModel @Inject constructor(
    val repository: VirusScanRepository
) : ViewModel() {

    val mStatusStringResId: MutableLiveData<StringResource> = MutableLiveData()
    val mStatusColorResId: MutableLiveData<ColorResource> = MutableLiveData()
    val mStatusDrawableResId: MutableLiveData<DrawableResource> = MutableLiveData()
    val mScanEnabled: MutableLiveData<Boolean> = MutableLiveData()
    val mTextDangerLogCountVisibility: MutableLiveData<Int> = MutableLiveData()
    val mTextDangerLogCountString: MutableLiveData<String> = MutableLiveData()

    init {
        setStatusView()
    }

    fun setStatusView() {
        viewModelScope.launch(Dispatchers.IO) {
            if (!repository.isVirusScanEnabled()) {
                mScanEnabled.postValue(false)
                mStatusDrawableResId.postValue(DrawableResource.create(R.drawable.virus_check_main_off))
                mStatusColorResId.postValue(ColorResource.create(R.color.button_gray_text_color))
                mStatusStringResId.postValue(StringResource.create(R.string.virusscan_scan_disable))
                mTextDangerLogCountVisibility.postValue(View.GONE)
                return@launch
            }

            // 検知済みの脅威数を取得
            var threatCount = runBlocking {
                withContext(Dispatchers.IO) { repository.getCountThreatVirusScan() }
            }
            mScanEnabled.postValue(true)
            if (threatCount > 0) {
                mStatusDrawableResId.postValue(DrawableResource.create(R.drawable.virus_scan_threat))
                mStatusColorResId.postValue(ColorResource.create(R.color.text_color_threat))
                mStatusStringResId.postValue(StringResource.create(R.string.virusscan_scan_threat))

                //未確認リスト数を取得して表示
                val unreadCount = getUnreadLogCount()
                if (unreadCount > 0) {
                    mTextDangerLogCountVisibility.postValue(View.VISIBLE)
                    if (unreadCount <= 999) {
                        mTextDangerLogCountString.postValue(unreadCount.toString())
                    } else {
                        mTextDangerLogCountString.postValue("999")
                    }
                } else {
                    mTextDangerLogCountVisibility.postValue(View.GONE)
                }
            } else {
                mStatusDrawableResId.postValue(DrawableResource.create(R.drawable.virus_check_main_on))
                mStatusColorResId.postValue(ColorResource.create(R.color.text_color))
                mStatusStringResId.postValue(StringResource.create(R.string.virusscan_scan_safe))
                mTextDangerLogCountVisibility.postValue(View.GONE)
            }

        }
    }

    fun getLastDatDate(): String {
        val lastScanDate = repository.getUpdateDatDate()
        return if (lastScanDate > 0) {
            SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN).format(Date(lastScanDate))
                .toString()
        } else {
            ""
        }
    }

    fun isEnabled(): Boolean {
        return repository.isVirusScanEnabled()
    }

    fun onEnabledBtnClick(isEnabled: Boolean) {
        if (isEnabled == isEnabled()) {
            return
        }
        viewModelScope.launch {
            if (isEnabled) {
                repository.enabled()
            } else {
                repository.disabled()
            }
            repository.setRealTimeScanEnabled(isEnabled)
            setStatusView()
        }
    }

    /*
     * 取得関連
     */

    /**
     * 未確認のログ件数を取得
     */
    private suspend fun getUnreadLogCount(): Long {
        return repository.countUnreadLogs()
    }
}
