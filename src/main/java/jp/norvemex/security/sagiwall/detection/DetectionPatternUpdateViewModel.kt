/*
 * Backs the detection pattern update screen with LiveData that the layout and fragment observe.
 * The message, button label, success flag, pattern version and two date strings start from values
 * read off the Sagiwall singleton in init. manualUpdate sets the in-progress texts on the calling
 * thread. It then builds a fresh DetectionPatternUpdate on the IO dispatcher, wired to
 * _mutableGetUpdateResult, and posts its return value to manualUpdateResult. updateView re-reads
 * the stored version and dates and restores the idle button label, and goBack sends a one-shot
 * signal through state.
 */
package jp.norvemex.security.sagiwall.detection

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hadilq.liveevent.LiveEvent
import jp.dorvevan.android.sagiwall.Sagiwall
import jp.dorvevan.android.sagiwall.detection.DetectionPatternUpdate
import jp.dorvevan.android.sagiwall.detection.DetectionPatternUpdateResult
import jp.dorvevan.android.sagiwall.detection.DetectionUpdateResult
import jp.dorvevan.android.sagiwall.detection.Event
import jp.norvemex.security.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DetectionPatternUpdateViewModel : ViewModel() {

    private val _manualUpdateResult= MutableLiveData<Event<DetectionPatternUpdateResult>>()
    val manualUpdateResult: LiveData<Event<DetectionPatternUpdateResult>>
        get() = _manualUpdateResult

    /**
     * LiveEvent delivers each set value to an observer once, so an observer that subscribes again
     * does not receive an earlier back tap a second time.
     */
    private val clickedState= LiveEvent<Unit>()
    val state: LiveData<Unit> = clickedState

    private val _mutableGetUpdateResult = MutableLiveData<Event<DetectionUpdateResult>>()
    val mutableGetUpdateResult: LiveData<Event<DetectionUpdateResult>>
        get() = _mutableGetUpdateResult

    /**
     * Replaced on every manualUpdate call and null until the first one; until then resetIsManual
     * does nothing.
     */
    var detectionPatternUpdate: DetectionPatternUpdate? = null

    val mMessage = MutableLiveData<String>()
    val mBtnMessage = MutableLiveData<String>()
    val mSuccess = MutableLiveData<Boolean>()
    val mVersionSbd = MutableLiveData<String>()
    val mLastUpdated = MutableLiveData<String>()
    val mLastDateConfirmed = MutableLiveData<String>()

    init {
        mSuccess.value = false
        mVersionSbd.value = Sagiwall.getInstance().getDetectionUpdateFileVersion()
        mLastUpdated.value  = Sagiwall.getInstance().getDetectionUpdateFileLastUpdate()
        mLastDateConfirmed.value = Sagiwall.getInstance().getDetectionUpdateFileLastDateConfirmed()
    }

    fun manualUpdate(context: Context, isUpdate: Boolean) {
        // setValue must run on the main thread, so the in-progress texts are set here, before the
        // coroutine starts; with isUpdate false the current texts stay as they are.
        if (isUpdate) {
            mMessage.value = context.getString(R.string.sagiwall_dat_updating_description)
            mBtnMessage.value = context.getString(R.string.btn_updating_title)
        }
        viewModelScope.launch(Dispatchers.IO) {
            detectionPatternUpdate = DetectionPatternUpdate(context, _mutableGetUpdateResult)
            // The manualUpdate call runs on the IO thread, so the main thread is not held, and
            // postValue is required to publish from there.
            _manualUpdateResult.postValue(detectionPatternUpdate!!.manualUpdate(context, isUpdate))
        }
    }

    fun resetIsManual() {
        detectionPatternUpdate?.resetIsManual()
    }

    fun updateView(isSuccess: Boolean, context: Context) {
        mVersionSbd.value = Sagiwall.getInstance().getDetectionUpdateFileVersion()
        mLastUpdated.value  = Sagiwall.getInstance().getDetectionUpdateFileLastUpdate()
        mLastDateConfirmed.value = Sagiwall.getInstance().getDetectionUpdateFileLastDateConfirmed()
        mBtnMessage.value = context.getString(R.string.btn_update_title)
        mSuccess.value = !isSuccess

        mMessage.value = if (isSuccess) context.getString(R.string.sagiwall_dat_update_newest_description) else context.getString(R.string.sagiwall_dat_update_description)
    }

    fun goBack() {
        clickedState.value = Unit
    }
}
