/*
 * Lets the user pick a scheduled-scan interval from a single-choice list. The list starts on the
 * value read from VirusScanData, and the choice reaches the activity-scoped
 * VirusScanScheduleViewModel only when OK is pressed. The stored interval is used directly as a
 * list position, so it must be a valid index into list_virus_scan_entries_schedule.
 */
package jp.norvemex.security.virus.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.datastore.virusscan.VirusScanData
import jp.norvemex.security.R
import jp.norvemex.security.virus.viewmodel.VirusScanScheduleViewModel

/**
 * ウイルススキャン - 予約スキャン設定 ダイアログ
 */
class VirusScanScheduleIntervalDialogFragment : DialogFragment() {

    /**
     * 選択中スケジュールNo.
     */
    private var choiceInterval = 0

    /**
     * 予約スキャン設定 ViewModel
     */
    private val viewModel: VirusScanScheduleViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A new repository wrapper is created each time the dialog is built, and the stored
        // interval is read right away, before the list is shown.
        var dataStoreManager = DataStoreRepositoryImpl(requireContext())
        var dataStore = VirusScanData(dataStoreManager)
        // Start from the saved interval so confirming without a new choice keeps it
        choiceInterval = dataStore.getScheduleInterval()
        val builder = AlertDialog.Builder(activity)
        // Taps only update choiceInterval and nothing is saved until OK. For example, tapping item
        // 2 and then Cancel leaves the stored interval and the ViewModel unchanged.
        builder.setTitle(getString(R.string.list_title_schedule_setting))
            .setSingleChoiceItems(R.array.list_virus_scan_entries_schedule, choiceInterval,
            ) { _, which ->
                choiceInterval = which
            }
            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                viewModel.setScheduleInterval(choiceInterval)
            }
            .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
        return builder.create()
    }
}
