/*
 * Persists the trial purchase time through the repository on the IO dispatcher, and gives the
 * caller no result.
 */
package jp.norvemex.security.license.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.norvemex.security.license.repository.LicenseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class LicenseInAppBillingViewModel @Inject constructor(
    val repository: LicenseRepository
) : ViewModel() {

    /**
     * トライアルの購入時刻をIOスレッドで保存する。
     *
     * @param timeMillis トライアルの購入時刻（ミリ秒）。
     */
    fun saveTrialPurchaseTime(timeMillis: Long) {
        // Dispatchers.IO keeps the repository write off the main thread; viewModelScope cancels it
        // if the ViewModel is cleared before it finishes.
        viewModelScope.launch(Dispatchers.IO) {
            repository.saveTrialPurchaseTime(timeMillis)
        }
    }
}
