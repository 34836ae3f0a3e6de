/*
 * Keeps two separate block methods for the denied list, one for incoming calls and one for
 * outgoing calls, each in its own LiveData. Each value is saved and loaded through its own
 * repository method pair in view-model-scoped coroutines. The setters update their LiveData only
 * after the repository write returns. Neither LiveData holds a value until its getter or setter
 * has run.
 */
package jp.norvemex.security.spamcall.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.norvemex.security.spamcall.repository.SpamCallRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class SpamCallDeniedListSettingViewModel
@Inject constructor(
    val repository: SpamCallRepository
): ViewModel() {
    val incomingBlockMethod = MutableLiveData<Int>()
    val outgoingBlockMethod = MutableLiveData<Int>()

    fun setIncomingBlockMethod(method: Int){
        viewModelScope.launch {
            repository.setDeniedListIncomingBlockMethod(method)
            incomingBlockMethod.postValue(method)
        }
    }

    fun getIncomingBlockMethod() {
        viewModelScope.launch {
            // Assigning value directly works because viewModelScope launches on the main thread.
            incomingBlockMethod.value = repository.getDeniedListIncomingBlockMethod()
        }

    }

    fun setOutgoingBlockMethod(method: Int){
        viewModelScope.launch {
            repository.setDeniedListOutgoingBlockMethod(method)
            outgoingBlockMethod.postValue(method)
        }
    }

    fun getOutgoingBlockMethod() {
        viewModelScope.launch {
            outgoingBlockMethod.value = repository.getDeniedListOutgoingBlockMethod()
        }

    }
}
