/*
 * Holds the on/off state of the spam-message feature: loadIsEnabled reads it from the repository
 * into isEnabled, and enabled stores a new value.
 */
package jp.norvemex.security.spammessage.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.norvemex.security.spammessage.repository.SpamMessageRepository
import kotlinx.coroutines.launch

@HiltViewModel
class SpamMessageTopViewModel@Inject constructor(
    val repository: SpamMessageRepository
): ViewModel(){

    val isEnabled = MutableLiveData<Boolean>()

    fun loadIsEnabled() {
        viewModelScope.launch {
            isEnabled.value = repository.isEnable()
        }
    }

    /**
     * The enabled call leaves isEnabled unchanged.
     */
    fun enabled(isEnabled: Boolean) {
        viewModelScope.launch {
            repository.enable(isEnabled)
            // This runs only after enable returns in the same coroutine, and is skipped if enable
            // throws.
            repository.sendNotifyStatusToPlusMessage()
        }
    }

}
