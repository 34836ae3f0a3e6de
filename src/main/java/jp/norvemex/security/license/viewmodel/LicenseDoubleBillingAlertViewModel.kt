/*
 * Saves, through the repository, whether the user chose to stop seeing the double-billing alert.
 */
package jp.norvemex.security.license.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.norvemex.security.license.repository.LicenseRepository
import kotlinx.coroutines.launch

@HiltViewModel
class LicenseDoubleBillingAlertViewModel @Inject constructor(
    val repository: LicenseRepository,
): ViewModel(){

    fun saveIsNotDisplay(isCheck: Boolean){
        // The save runs in viewModelScope, so clearing the ViewModel cancels it, and the caller
        // gets no result.
        viewModelScope.launch {
            repository.saveNotDisplayForDoubleBilling(isCheck)
        }
    }
}
