/*
 * Holds the incoming and outgoing block methods as LiveData that a screen can observe. Each setter
 * saves the new value through SpamCallRepository in a viewModelScope coroutine and only then
 * publishes it. Each loader reads the stored value from the repository and assigns it. Both
 * LiveData fields stay empty until a load or a set finishes.
 */
package jp.norvemex.security.spamcall.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.norvemex.security.spamcall.repository.SpamCallRepository
import kotlinx.coroutines.launch

@HiltViewModel
class SpamCallingSettingViewModel @Inject constructor(val repository: SpamCallRepository) :
    ViewModel() {

    val incomingBlockMethod: MutableLiveData<Int> = MutableLiveData()

    fun setIncomingBlockMethod(method: Int) {
        viewModelScope.launch {
            // The value is posted only after the repository call returns, so observers see a new
            // method only once saving it has completed.
            repository.setIncomingBlockMethod(method)
            incomingBlockMethod.postValue(method)

        }
    }

    fun loadIncomingBlockMethod() {
        viewModelScope.launch {
            // Assigning `.value` directly is allowed here because viewModelScope runs on the main
            // dispatcher.
            incomingBlockMethod.value = repository.getIncomingBlockMethod()
        }
    }

    val outgoingBlockMethod: MutableLiveData<Int> = MutableLiveData()

    fun setOutgoingBlockMethod(method: Int) {
        viewModelScope.launch {
            repository.setOutgoingBlockMethod(method)
            outgoingBlockMethod.postValue(method)

        }
    }

    fun getOutgoinBlockMethod() {
        viewModelScope.launch {
            outgoingBlockMethod.value =repository.getOutgoingBlockMethod()


        }
    }
}
