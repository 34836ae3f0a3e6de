/*
 * Keeps the block method for anonymous calls in LiveData. It saves and loads the method through
 * the repository in coroutines tied to this view model's lifetime, and blockMethod stays unset
 * until getBlockMethod or setBlockMethod has completed.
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
class SpamCallAnonymousSettingViewModel
@Inject constructor(
    val repository: SpamCallRepository
): ViewModel() {
    val blockMethod = MutableLiveData<Int>()

    fun setBlockMethod(method: Int){
        viewModelScope.launch {
            repository.setAnonymousBlockMethod(method)
            // The value is posted only after the repository write returns, so observers never see
            // a method that was not stored.
            blockMethod.postValue(method)
        }
    }

    fun getBlockMethod() {
        viewModelScope.launch {
            blockMethod.value = repository.getAnonymousBlockMethod()
        }

    }

}
