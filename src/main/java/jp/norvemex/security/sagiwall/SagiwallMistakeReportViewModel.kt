/*
 * Sends a mistake report on an IO coroutine and exposes a progress visibility value as View
 * constants. The returned status ordinal is posted wrapped in an Event.
 */
package jp.norvemex.security.sagiwall

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.dorvevan.android.sagiwall.AppController
import jp.dorvevan.android.sagiwall.detection.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SagiwallMistakeReportViewModel : ViewModel() {
    val isInProgree = MutableLiveData<Int>()
    private val _isResult = MutableLiveData<Event<Int>>()
    val isResult: LiveData<Event<Int>> get() = _isResult

    init {
        isInProgree.value = View.GONE
    }

    fun sendReport(url: String, comment: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is used because this code runs on the IO dispatcher, not the main thread.
            isInProgree.postValue(View.VISIBLE)
            val urlCheck = AppController.urlCheck
            val response = urlCheck?.reportUser(url, null, null, comment)
            isInProgree.postValue(View.GONE)
            // If urlCheck, the response or its Status is null, nothing is posted. The progress
            // indicator is already GONE, and the fragment shows neither the completion screen nor
            // the dialog.
            val status = response?.Status ?: return@launch
            _isResult.postValue(Event(status.ordinal))
        }
    }
}
