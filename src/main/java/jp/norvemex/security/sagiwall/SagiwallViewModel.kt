/*
 * Holds the web-monitoring on/off state as LiveData. The value is read from
 * WebMonitoringPreference, and the preference is updated through the main button.
 */
package jp.norvemex.security.sagiwall

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import jp.dorvevan.android.sagiwall.InspectionServiceImpl
import jp.dorvevan.android.sagiwall.preference.WebMonitoringPreference

class SagiwallViewModel : ViewModel() {
    val mutableIsActive = MutableLiveData<Boolean>()

    fun loadItem(context: Context) {
        mutableIsActive.value =
            WebMonitoringPreference.instance.get(context)
    }

    fun onClickMainButton(context: Context, isCheckd: Boolean) {
        // The preference changes only when this check returns true; otherwise the stored value and
        // the LiveData stay as they were.
        if (!InspectionServiceImpl.canShowActivityFromBakground(context)) return
        WebMonitoringPreference.instance.set(context, isCheckd)
        // The value is read back after set, so the LiveData shows the stored value rather than the
        // requested one.
        mutableIsActive.value =
            WebMonitoringPreference.instance.get(context)
    }

    fun onClickMainCancelButton(context: Context, isCheckd: Boolean) {
        // This only runs the check and ignores its result; nothing is stored.
        InspectionServiceImpl.canShowActivityFromBakground(context)
    }
}
