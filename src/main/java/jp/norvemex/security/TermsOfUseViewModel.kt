/*
 * Holds the state of an agreement screen: a one-shot agree event, a cancel flag, the agree button
 * drawable and a double-billing flag loaded from the license repository when the model is created.
 * Agreeing stores "eula_agree" as true, the key AppAccessibilityService reads before it acts on
 * any event.
 */
package jp.norvemex.security

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.hadilq.liveevent.LiveEvent

import javax.inject.Inject

import jp.norvemex.datastore.DataStoreRepository
import jp.norvemex.security.license.repository.LicenseRepository

import kotlinx.coroutines.launch

@HiltViewModel
class TermsOfUseViewModel @Inject constructor(
    private val repository: DataStoreRepository,
    private val licenseRepository: LicenseRepository
) : ViewModel() {

    private val clickedState = LiveEvent<Unit>()
    val agreeState: LiveData<Unit> = clickedState

    val mutableCancel = MutableLiveData<Boolean>()
    val agreeButtonRes = MutableLiveData<Int>()
    val isNotDisplayDoubleBilling = MutableLiveData<Boolean>()

    init {
        mutableCancel.value = false
        agreeButtonRes.value = R.drawable.licensing_button_selector_agree_no_read
        viewModelScope.launch {
            isNotDisplayDoubleBilling.value =
                licenseRepository.isNotDisplayForDoubleBilling()
        }
    }

    /**
     * Reads false until the coroutine launched in init has set a value.
     */
    fun isNotDisplayDoubleBillingValue(): Boolean = isNotDisplayDoubleBilling.value ?: false

    /**
     * The argument is ignored, so any call switches the button to the agree drawable.
     */
    fun isClickable(isClick: Boolean) {
        agreeButtonRes.value = R.drawable.licensing_button_selector_agree
    }

    fun onButtonClicked() {
        viewModelScope.launch {
            // The event is emitted before the flag is written, so observers may react before
            // "eula_agree" is stored.
            clickedState.value = Unit
            repository.putBoolean("eula_agree", true)
        }
    }

    fun onCancelButtonClicked() {
        mutableCancel.value = true
    }

}
