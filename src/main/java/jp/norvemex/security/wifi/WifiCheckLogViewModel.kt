package jp.norvemex.security.wifi

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.norvemex.room.wifi.WifiScanLog
import jp.norvemex.security.wifi.repository.WifiCheckHelper

/**
 * Wraps WifiCheckHelper for the log screen. update writes through to the helper, and the log list
 * is read from helper.getAllLogs().
 */
@HiltViewModel
class WifiCheckLogViewModel @Inject constructor (val helper: WifiCheckHelper) : ViewModel() {

    fun update(log: WifiScanLog) {
        helper.update(log)
    }

    // Each emitted list is copied into new WifiScanLog instances.
    val mAlllogs: LiveData<List<WifiScanLog>> = helper.getAllLogs().map { list: List<WifiScanLog> ->
        list.map {
            log: WifiScanLog ->
            WifiScanLog(log.uid, log.riskLevel, log.riskFoundTime, log.riskType,log.unread)
        }
    }

    /**
     * Only setMLogEmpty writes this, so it stays unset until setMLogEmpty is first called.
     */
    val mLogEmpty = MutableLiveData<Boolean>()

    /**
     * This reads the current value and does not observe it, so it must be called again after
     * mAlllogs changes. When there is no value yet, for example with no active observer, the log
     * counts as empty.
     */
    fun setMLogEmpty() {
        if (mAlllogs.value != null) {
            mLogEmpty.value = mAlllogs.value!!.isEmpty()
        } else {
            mLogEmpty.value = true
        }
    }
}
