/*
 * Shows a 24-hour time picker preset to the stored update hour and minute, and on OK sends the
 * picked time to the activity-scoped schedule view model; Cancel changes nothing.
 */
package jp.norvemex.security.virus.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import jp.norvemex.datastore.DataStoreRepository
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.datastore.virusscan.VirusScanData
import jp.norvemex.security.R
import jp.norvemex.security.virus.main.VirusScanDatUpdateScheduleViewModel

class VirusScanDatUpdateScheduleDialogFragment: DialogFragment() {
    private val viewModel: VirusScanDatUpdateScheduleViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dataStoreRepository: DataStoreRepository = DataStoreRepositoryImpl(requireContext())
        val virusScanData = VirusScanData(dataStoreRepository)

        // The picker is built in code and added with setView, so the OK handler reads hour and
        // minute straight from this instance.
        val timePicker = TimePicker(requireContext()).apply {
            setIs24HourView(true)
            // The hour and minute properties map to TimePicker setters that exist from API 23 on.
            hour = virusScanData.getDatUpdateScheduleHour()
            minute = virusScanData.getDatUpdateScheduleMin()
        }

        val builder = AlertDialog.Builder(activity)
        builder.apply {
            setTitle(getString(R.string.list_title_schedule_time_setting))
                .setView(timePicker)
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                    viewModel.setDatUpdateSchedule(timePicker.hour, timePicker.minute)
                }
                .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
        }

        return builder.create()
    }
}
