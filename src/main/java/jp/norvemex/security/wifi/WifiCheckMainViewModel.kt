package jp.norvemex.security.wifi

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hadilq.liveevent.LiveEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import jp.norvemex.room.ScanLog
import jp.norvemex.room.wifi.WifiScanLog
import jp.norvemex.security.R
import jp.norvemex.security.util.ColorResource
import jp.norvemex.security.util.StringResource
import jp.norvemex.security.wifi.repository.WifiCheckHelper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class WifiCheckMainViewModel @Inject constructor(val helper: WifiCheckHelper) :
    ViewModel() {
    /**
     * LiveEvent delivers each Unit once, so a click is not replayed to observers that attach
     * again.
     */
    private val clickedState = LiveEvent<Unit>()
    val state: LiveData<Unit> get() = clickedState
    val mSSID = MutableLiveData<String>()
    val mBSSID = MutableLiveData<String>()
    val mIPAddress = MutableLiveData<String>()

    private val cancelState = LiveEvent<Unit>()
    val stateCancel: LiveData<Unit> get() = cancelState


    val mStatusStringResId = MutableLiveData<StringResource>()
    val mStatusColorResId = MutableLiveData<ColorResource>()
    val mWifiStatusVisibility = MutableLiveData<Int>()
    val mWifiStatusStringRes = MutableLiveData<StringResource>()
    val mWifiStatusColorRes = MutableLiveData<ColorResource>()
    val mWifiStatusDeviceStringRes = MutableLiveData<StringResource>()
    val mWifiStatusDeviceColorRes = MutableLiveData<ColorResource>()

    val mLatestData = helper.getScanDateLatest()

    /**
     * Each log is rebuilt as a new WifiScanLog with the same fields. As a mapped LiveData, its
     * value stays null until something observes it.
     */
    val mAllLogs: LiveData<List<WifiScanLog>> = helper.getAllLogs().map { logs -> logs.map { log -> WifiScanLog(log.uid,log.riskLevel,log.riskFoundTime,log.riskType,log.unread) } }

    val mImageStatusResId = MutableLiveData<Int>()
    val mImageWifiResId = MutableLiveData<Int>()

    val mTextDangerLogCountVisibility = MutableLiveData<Int>()
    val mTextDangerLogCountString = MutableLiveData<String>()

    val mExpandGroupVisibility = MutableLiveData<Int>()
    val mImageMoreResId = MutableLiveData<Int>()

    val mIsWifiConnecting = MutableLiveData<Boolean>()


    /**
     * mIsWifiConnecting has no value yet, so the first pass never shows the safe or threat state.
     */
    init {
        setNetworkStatusView()
    }

    fun setNetworkStatusView() {
        if (helper.isWifiEnable()
        ) {
            viewModelScope.launch {
                mSSID.value = helper.getSSID()
                mBSSID.value = helper.getBSSID()
                mIPAddress.value = helper.getIPAddress()
            }
            if (helper.isEnabled()) {
                // A null value counts as not connected. setIsWifiConnecting must run before this
                // for the connected states to appear.
                if (mIsWifiConnecting.value == true) {
                    // A null latest scan, whether not loaded yet or absent, falls into the safe
                    // branch, same as a scan with no risk level.
                    if (mLatestData.value?.riskLevel == null) {
                        mImageStatusResId.value = R.drawable.ic_wifi_checker_wifi_safety
                        mImageWifiResId.value = R.drawable.ic_wifi_checker_wifi_mark_enable
                        mStatusColorResId.value =
                            ColorResource.create(R.color.wifi_status_enabled)
                        mStatusStringResId.value =
                            StringResource.create(R.string.wifi_check_status_enabled)
                        mWifiStatusDeviceStringRes.value =
                            StringResource.create(R.string.wifi_check_safe)
                        mWifiStatusDeviceColorRes.value =
                            ColorResource.create(R.color.text_color)
                        mWifiStatusVisibility.value = View.GONE
                        mTextDangerLogCountVisibility.value = View.GONE
                    } else {
                        mImageStatusResId.value = R.drawable.ic_wifi_checker_wifi_danger
                        mImageWifiResId.value = R.drawable.ic_wifi_checker_wifi_mark_danger
                        mStatusColorResId.value =
                            ColorResource.create(R.color.text_color_threat)
                        mStatusStringResId.value =
                            StringResource.create(R.string.wifi_check_status_threat)
                        mWifiStatusDeviceStringRes.value =
                            StringResource.create(R.string.wifi_check_device_threat)
                        mWifiStatusDeviceColorRes.value =
                            ColorResource.create(R.color.text_color_threat)
                        // These two are only written in the threat branch. Other branches keep the
                        // old values but hide them through mWifiStatusVisibility.
                        mWifiStatusStringRes.value =
                            StringResource.create(R.string.wifi_check_safe_threat)
                        mWifiStatusColorRes.value =
                            ColorResource.create(R.color.text_color_threat)
                        mWifiStatusVisibility.value = View.VISIBLE
                        mTextDangerLogCountVisibility.value = View.VISIBLE
                        // Shown as-is up to 10; anything above is capped, so 10 shows "10" and 11
                        // shows "10+".
                        val logCount = unreadLogCount
                        if (logCount <= 10){
                            mTextDangerLogCountString.value = logCount.toString()
                        }else{
                            mTextDangerLogCountString.value = "10+"
                        }                    }
                } else {
                    // Clears the fields filled by the launch above. Both run in this call, so
                    // which value lands last depends on whether the helper calls suspend.
                    mSSID.value = ""
                    mBSSID.value = ""
                    mIPAddress.value = ""

                    mImageStatusResId.value = R.drawable.ic_wifi_checker_wifi_no_check
                    mImageWifiResId.value = R.drawable.ic_wifi_checker_wifi_mark_disable
                    mStatusColorResId.value =
                        ColorResource.create(R.color.wifi_status_disabled)
                    mStatusStringResId.value =
                        StringResource.create(R.string.wifi_check_status_disconnected)
                    mWifiStatusDeviceStringRes.value =
                        StringResource.create(R.string.wifi_check_status_disconnected_title)
                    mWifiStatusDeviceColorRes.value =
                        ColorResource.create(R.color.wifi_status_disable_title)
                    mWifiStatusVisibility.value = View.GONE
                    mTextDangerLogCountVisibility.value = View.GONE
                }
            } else {
                mImageStatusResId.value = R.drawable.ic_wifi_checker_wifi_no_check
                mImageWifiResId.value = R.drawable.ic_wifi_checker_wifi_mark_disable
                mStatusColorResId.value =
                    ColorResource.create(R.color.wifi_status_disabled)
                mStatusStringResId.value =
                    StringResource.create(R.string.wifi_check_status_disabled)
                mWifiStatusDeviceStringRes.value =
                    StringResource.create(R.string.wifi_check_status_disbale_title)
                mWifiStatusDeviceColorRes.value =
                    ColorResource.create(R.color.wifi_status_disable_title)
                mWifiStatusVisibility.value = View.GONE
                mTextDangerLogCountVisibility.value = View.GONE
            }
        } else {
            mSSID.value = ""
            mBSSID.value = ""
            mIPAddress.value = ""

            mImageStatusResId.value = R.drawable.ic_wifi_checker_wifi_no_check
            mImageWifiResId.value = R.drawable.ic_wifi_checker_wifi_mark_disable
            mStatusColorResId.value =
                ColorResource.create(R.color.wifi_status_disabled)
            mWifiStatusDeviceColorRes.value =
                ColorResource.create(R.color.wifi_status_disable_title)
            mWifiStatusVisibility.value = View.GONE
            mTextDangerLogCountVisibility.value = View.GONE
            // With Wi-Fi off, the text still follows the checker's own enabled flag.
            if (helper.isEnabled()) {
                mStatusStringResId.value =
                    StringResource.create(R.string.wifi_check_status_disconnected)
                mWifiStatusDeviceStringRes.value =
                    StringResource.create(R.string.wifi_check_status_disconnected_title)
            } else {
                mStatusStringResId.value =
                    StringResource.create(R.string.wifi_check_status_disabled)
                mWifiStatusDeviceStringRes.value =
                    StringResource.create(R.string.wifi_check_status_disbale_title)
            }
        }
    }

    fun isStatusEnabled(): Boolean {
        return helper.isEnabled()
    }

    /**
     * A request matching the current flag only refreshes the view.
     */
    fun onEnabledBtnClick(isEnabled: Boolean) {
        if (isEnabled == isStatusEnabled()) {
            setNetworkStatusView()
        } else {
            viewModelScope.launch {
                // Turning the checker off only emits state here. The actual switch-off happens in
                // disabled().
                if (helper.isEnabled()) {
                    clickedState.value = Unit
                } else {
                    // isEnabled() is false in this branch, so this always passes true.
                    helper.enabled(!helper.isEnabled())
                    setNetworkStatusView()
                }
            }
        }
    }

    fun disabled() {
        viewModelScope.launch {
            helper.enabled(false)
            setNetworkStatusView()
        }
    }

    fun onCancelEnabled() {
        cancelState.value = Unit
    }

    /**
     * Runs on the caller's thread and returns whatever helper.insert returns, unlike insertScan.
     */
    fun insert(log: WifiScanLog): List<Long> {
        return helper.insert(log)
    }
    fun insertScan(log:ScanLog){
        // Fire-and-forget on the IO dispatcher; the caller is not told when or whether the write
        // finished.
        viewModelScope.launch ( Dispatchers.IO ) {
            helper.insertScanLog(log)
        }

    }

    fun setExpandGroupVisibility(visibility: Int) {
        mExpandGroupVisibility.value = visibility
        // Only VISIBLE selects the expanded icon; INVISIBLE and GONE both select the collapsed
        // one.
        if (visibility == View.VISIBLE) {
            mImageMoreResId.value = R.drawable.icon_accordion_small_18
        } else {
            mImageMoreResId.value = R.drawable.icon_accordion_small_under_18
        }
    }

    fun getWifiState(): Boolean {
        return helper.isWifiEnable()
    }


    fun setIsWifiConnecting(cm: ConnectivityManager) {
        // A null active network or null capabilities both end in false below.
        val activeNetwork = cm.getNetworkCapabilities(cm.activeNetwork)
        if (activeNetwork != null) {
            // Only a Wi-Fi transport counts as connecting. Cellular and every other transport set
            // false.
            if (activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                mIsWifiConnecting.value = true
            } else if (activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                mIsWifiConnecting.value = false
            } else {
                mIsWifiConnecting.value = false
            }
        } else {
            mIsWifiConnecting.value = false
        }
    }

    /**
     * Reads the current mapped value without observing it, so it is 0 until mAllLogs has an active
     * observer and has emitted.
     */
    private val unreadLogCount get() = mAllLogs.value?.count{it.unread} ?: 0
}
