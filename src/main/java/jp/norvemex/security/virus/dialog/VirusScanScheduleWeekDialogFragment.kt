/*
 * Shows a weekday single-choice list, preselected from the ViewModel's current mUpdateDay, and on
 * OK passes the chosen list index to setScheduleDay. The when block maps the day's string resource
 * back to an index where Sunday is 0 and Monday to Saturday are 1 to 6. The
 * list_entries_schedule_week array must therefore follow that same order.
 */
package jp.norvemex.security.virus.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import jp.norvemex.security.R
import jp.norvemex.security.virus.viewmodel.VirusScanScheduleViewModel

/**
 * ウイルススキャン - 予約スキャン設定 ダイアログ
 */
class VirusScanScheduleWeekDialogFragment : DialogFragment() {

    /**
     * 選択中スケジュールNo.
     */
    private var choiceValue = 0

    /**
     * 予約スキャン設定 ViewModel
     */
    private val viewModel: VirusScanScheduleViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A null value or an unrecognised resId falls to 0, the same index as Sunday. For example,
        // Wednesday maps to 3.
        val defaultChoice = when (viewModel.mUpdateDay.value?.resId) {
            R.string.list_entry_schedule_monday -> 1
            R.string.list_entry_schedule_tuesday -> 2
            R.string.list_entry_schedule_wednesday -> 3
            R.string.list_entry_schedule_thursday -> 4
            R.string.list_entry_schedule_friday -> 5
            R.string.list_entry_schedule_saturday -> 6
            R.string.list_entry_schedule_sunday -> 0
            else -> 0
        }
        // Start from the current day so confirming without a new choice keeps it
        choiceValue = defaultChoice

        val builder = AlertDialog.Builder(activity)
        // Unlike the interval and time dialogs, the starting selection comes from the ViewModel
        // rather than from VirusScanData. A tap only changes choiceValue until OK is pressed.
        builder.setTitle(getString(R.string.list_title_schedule_week_setting))
            .setSingleChoiceItems(R.array.list_entries_schedule_week, defaultChoice,
            ) { _, which ->
                choiceValue = which
            }
            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                viewModel.setScheduleDay(choiceValue)
            }
            .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
        return builder.create()
    }
}
