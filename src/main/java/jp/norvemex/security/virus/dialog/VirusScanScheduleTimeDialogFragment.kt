/*
 * Shows a 24-hour TimePicker preset to the stored scheduled hour and minute. On OK it passes the
 * picked hour and minute to the shared VirusScanScheduleViewModel, while Cancel discards the
 * change.
 */
package jp.norvemex.security.virus.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.datastore.virusscan.VirusScanData
import jp.norvemex.security.R
import jp.norvemex.security.virus.viewmodel.VirusScanScheduleViewModel

/**
 * ウイルススキャン - 予約スキャン設定 ダイアログ
 */
class VirusScanScheduleTimeDialogFragment : DialogFragment() {

    /**
     * 予約スキャン設定 ViewModel
     */
    private val viewModel: VirusScanScheduleViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dataStoreManager = DataStoreRepositoryImpl(requireContext())
        var dataStore = VirusScanData(dataStoreManager)
        // The picker is built in code and read directly inside the OK listener, so no field holds
        // the chosen time between taps.
        val timePicker = TimePicker(requireContext())
        // 24-hour mode shows 21:30 rather than 9:30 PM. The hour property stays in 0–23 either
        // way.
        timePicker.setIs24HourView(true)
        // The starting time comes from VirusScanData rather than from the ViewModel, so it
        // reflects what is stored when the dialog is created.
        timePicker.hour = dataStore.getScheduleHour()
        timePicker.minute = dataStore.getScheduleMin()


        val builder = AlertDialog.Builder(activity)
        builder.setTitle(getString(R.string.list_title_schedule_time_setting)).setView(timePicker)
            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                viewModel.setScheduleTime(
                    timePicker.hour, timePicker.minute
                )
            }.setNegativeButton(getString(R.string.cancel)) { _, _ -> }

        return builder.create()
    }
}
