/*
 * Shows a 24-hour time picker in a dialog, preset from the stored update time. It hands the chosen
 * hour and minute to the activity-scoped settings view model when OK is pressed.
 */
package jp.norvemex.security.sagiwall.menu

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import jp.norvemex.datastore.DataStoreRepository
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.datastore.sagiwall.SagiwallData
import jp.norvemex.security.R

class UpdateTimeDialogFragment : DialogFragment() {
    /**
     * Scoped to the hosting activity rather than this fragment, so the dialog works on the
     * activity's view model instance.
     */
    private val viewModel: SagiwallSettingsViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val repository: DataStoreRepository = DataStoreRepositoryImpl(requireContext())
        val sagiwallData = SagiwallData(repository)
        val timePicker = TimePicker(requireContext())
        timePicker.setIs24HourView(true)
        // Read from the data store each time the dialog is built, so the picker opens at the
        // stored time.
        timePicker.hour = sagiwallData.getUpdagteTimeHour()
        timePicker.minute = sagiwallData.getUpdagteTimeMinute()

        val builder = AlertDialog.Builder(activity)
        // OK reads the picker's values at the moment it is pressed. Cancel has an empty handler,
        // so the dialog just closes with no change.
        builder.setTitle(getString(R.string.inline_time))
            .setView(timePicker)
            .setPositiveButton("OK") { dialog, which ->
                // OKボタンが押されたときの処理
                viewModel.changeUpdateTime(timePicker.hour, timePicker.minute)
            }
            .setNegativeButton("キャンセル") { dialog, which ->
            }

        val dialog = builder.create()
        return dialog
    }
}
