/*
 * Lets the user choose the weekday for updates from a single-choice list and sends the chosen
 * position to the activity-scoped schedule view model on OK. The starting selection comes from the
 * view model's current mUpdateDay, whose string resource id is mapped back to a list position.
 */
package jp.norvemex.security.virus.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import jp.norvemex.security.R
import jp.norvemex.security.virus.main.VirusScanDatUpdateScheduleViewModel

class VirusScanDatUpdateWeekDialogFragment: DialogFragment() {
    private val viewModel: VirusScanDatUpdateScheduleViewModel by activityViewModels()
    /**
     * Pending position that only OK passes on; Cancel drops it.
     */
    private var choiceValue = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val updateDay = viewModel.mUpdateDay.value?.resId
        // Positions run from Sunday at 0 to Saturday at 6, so a Wednesday entry preselects 3; a
        // missing day or any other id falls back to Sunday at 0.
        val updateDayInt = when(updateDay) {
            R.string.list_entry_schedule_sunday -> 0
            R.string.list_entry_schedule_monday -> 1
            R.string.list_entry_schedule_tuesday -> 2
            R.string.list_entry_schedule_wednesday -> 3
            R.string.list_entry_schedule_thursday -> 4
            R.string.list_entry_schedule_friday -> 5
            R.string.list_entry_schedule_saturday -> 6
            else -> 0
        }
        // Start from the current day so confirming without a new choice keeps it
        choiceValue = updateDayInt

        val builder = AlertDialog.Builder(activity)
        builder.apply {
            setTitle(getString(R.string.list_title_schedule_week_setting))
                .setSingleChoiceItems(R.array.list_entries_schedule_week, updateDayInt) { _, which ->
                    choiceValue = which
                }
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                    viewModel.setDatUpdateDay(choiceValue)
                }
                .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
        }
        return builder.create()
    }
}
