/*
 * Reads and writes spam-message settings through the injected repository. Each load method fetches
 * a stored flag in viewModelScope and puts it into its LiveData, while each write method only
 * stores the value, so observers see a change only after the matching load runs again. The alert
 * position getters read synchronously instead.
 */
package jp.norvemex.security.spammessage.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.norvemex.security.spammessage.repository.SpamMessageRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@HiltViewModel
class SpamMessageSettingViewModel @Inject constructor(
    val repository: SpamMessageRepository
) : ViewModel() {

    val isEnabledMailNotificaton = MutableLiveData<Boolean>()
    val isEnabledAlertPopup = MutableLiveData<Boolean>()

    fun loadMailNotificationEnabled() {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so setting value directly here is
            // allowed.
            isEnabledMailNotificaton.value = repository.isEnabledMailNotification()
        }
    }

    fun enabledMailNotificaton(isEnabled: Boolean) {
        // isEnabledMailNotificaton is not updated here; call loadMailNotificationEnabled to
        // refresh it.
        viewModelScope.launch { repository.enabledMailNotification(isEnabled) }
    }

    fun loadAlertPopupEnabled() {
        viewModelScope.launch {
            isEnabledAlertPopup.value = repository.isEnabledAlertPopupMail()
        }
    }

    fun enabledAlertPopup(isEnabled: Boolean) {
        viewModelScope.launch { repository.enabledAlertPopupMail(isEnabled) }
    }

    // Blocks the calling thread until the stored position has been read.
    fun getAlertPositionX() = runBlocking { repository.getAlertPositionX() }

    /**
     * X and Y come from two separate blocking repository calls.
     */
    fun getAlertPositionY() = runBlocking { repository.getAlertPositionY() }

    /**
     * The save is cancelled with viewModelScope if the ViewModel is cleared first.
     */
    fun saveAlertPosition(x: Int, y: Int) {
        viewModelScope.launch { repository.saveAlertPosition(x, y) }
    }
}
