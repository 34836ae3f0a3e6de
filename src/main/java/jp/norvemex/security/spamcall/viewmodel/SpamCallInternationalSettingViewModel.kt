/*
 * Keeps the block method for incoming international calls in LiveData: loadBlockMethod reads it
 * from the repository, setBlockMethod writes it back, both inside viewModelScope coroutines, and
 * observers of blockMethod get each value once the repository call returns.
 */
package jp.norvemex.security.spamcall.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.norvemex.security.spamcall.repository.SpamCallRepository
import kotlinx.coroutines.launch

/**
 * 国際電話に関するSpamCall設定画面のViewModel。
 */
@HiltViewModel
class SpamCallInternationalSettingViewModel @Inject constructor(
    val repository: SpamCallRepository
) : ViewModel() {

    private val _blockMethod = MutableLiveData<Int>()
    val blockMethod: MutableLiveData<Int>
        get() = _blockMethod

    fun setBlockMethod(method: Int) {
        viewModelScope.launch {
            repository.setInternalIncomingBlockMethod(method)
            // Posted only after the repository write returns, so observers never see a method that
            // has not been stored.
            _blockMethod.postValue(method)
        }
    }

    fun loadBlockMethod() {
        viewModelScope.launch {
            val method = repository.getInternalIncomingBlockMethod()
            _blockMethod.value = method
        }
    }
}
