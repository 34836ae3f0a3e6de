/*
 * Exposes the repository's threat-log LiveData together with a separate empty flag that is
 * computed on demand from its current value.
 */
package jp.norvemex.security.virus.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import jp.norvemex.room.virusscan.VirusScanLog
import jp.norvemex.security.virus.repository.VirusScanRepository

@HiltViewModel
class VirusScanThreatListViewModel @Inject constructor(
    private val repository: VirusScanRepository
) : ViewModel() {

    val threatLogs: LiveData<List<VirusScanLog>> = repository.getThreatLogs()
    val mLogEmpty = MutableLiveData<Boolean>()

    fun setMLogEmpty() {
        // A value that has not loaded yet (null) counts as empty, and the flag only changes when
        // this method runs again, not when threatLogs changes.
        threatLogs.value.let {
            if (it != null) {
                mLogEmpty.value = it.isEmpty()
            } else {
                mLogEmpty.value = true
            }
        }
    }
}
