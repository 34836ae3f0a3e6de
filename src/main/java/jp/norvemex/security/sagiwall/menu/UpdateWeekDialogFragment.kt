/*
 * Shows a single-choice list of weekdays and preselects the entry matching the view model's
 * current update day. On OK, it passes the picked entry's string resource id and its list index to
 * the view model.
 */
package jp.norvemex.security.sagiwall.menu

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import jp.norvemex.security.R
import jp.norvemex.security.util.StringResource

class UpdateWeekDialogFragment : DialogFragment() {
    private val viewModel: SagiwallSettingsViewModel by activityViewModels()

    /**
     * Both stay null until the user taps an item, so OK without a tap sends nothing.
     */
    private var mCheckedResId: Int? = null
    private var mWhich: Int? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val resId = (viewModel.mUpdateScheduleWeek.value as StringResource?)?.resId

        // Maps the current day's string resource to its list index: Monday gives 1 through
        // Saturday 6. Anything else, including null, gives 0 and so preselects the first entry.
        val day = when (resId) {
            R.string.list_entry_schedule_monday -> 1
            R.string.list_entry_schedule_tuesday -> 2
            R.string.list_entry_schedule_wednesday -> 3
            R.string.list_entry_schedule_thursday -> 4
            R.string.list_entry_schedule_friday -> 5
            R.string.list_entry_schedule_saturday -> 6
            else -> 0
        }

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(getString(R.string.list_title_schedule_week))
            .setSingleChoiceItems(R.array.list_entries_schedule_week, day) { dialog, which ->
                val array = resources.obtainTypedArray(R.array.list_entries_schedule_week)
                // Looks the id up in the same array the list displays; gives -1 if that entry has
                // no resource id.
                mCheckedResId = array.getResourceId(which, -1)
                // Kept with the resource id so OK can send both together; the view model receives
                // the index unchanged.
                mWhich = which
            }
            .setPositiveButton("OK") { _, _ ->
                mCheckedResId?.let { resId ->
                    mWhich?.let { which ->
                        viewModel.changeUpdateWeek(resId, which)
                    }
                }
            }
            .setNegativeButton("キャンセル") { _, _ -> }

        val dialog: AlertDialog = builder.create()
        return dialog
    }
}
