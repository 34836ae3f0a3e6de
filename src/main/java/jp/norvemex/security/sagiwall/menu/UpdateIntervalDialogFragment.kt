/*
 * Shows a single-choice dialog for the update schedule and preselects the option that matches the
 * schedule held in the activity-scoped SagiwallSettingsViewModel. Tapping an option only records
 * its string resource ID and its index. The choice reaches the view model through
 * changeUpdateSchedule only when OK is pressed, and Cancel discards it.
 */
package jp.norvemex.security.sagiwall.menu

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import jp.norvemex.security.R
import jp.norvemex.security.util.StringResource

class UpdateIntervalDialogFragment: DialogFragment() {

    private var mCheckedResId: Int? = null
    private var mWhich: Int? = null
    private val viewModel: SagiwallSettingsViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Maps the current schedule's string resource to its list position; a null or unknown
        // value preselects position 0, the off entry.
        val checkedItem: Int = when (viewModel.mUpdateSchedule.value?.resId) {
            R.string.list_entry_schedule_off -> 0
            R.string.list_entry_schedule_everyday -> 1
            R.string.list_entry_schedule_weekly -> 2
            else -> 0
        }

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(getString(R.string.list_title_schedule))
                .setSingleChoiceItems(R.array.list_entries_schedule, checkedItem) { d, which ->
                    val entriesId = resources.obtainTypedArray(R.array.list_entries_schedule) // entriesのid配列取得
                    // whichからリソースID取得
                    val resId = entriesId.getResourceId(which, -1)
                    mCheckedResId = resId
                    mWhich = which
                }
                .setPositiveButton("OK") { _, _ ->
                    mCheckedResId ?: return@setPositiveButton
                    mWhich ?: return@setPositiveButton
                    viewModel.changeUpdateSchedule(mCheckedResId!!, mWhich!!)
                }
                .setNegativeButton("キャンセル") { _, _ ->
                }
        return builder.create()
    }
}
