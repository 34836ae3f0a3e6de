/*
 * Shows a single-choice dialog of update intervals, preselects the interval stored in
 * VirusScanData, and hands the confirmed choice to the activity-scoped schedule view model. The
 * stored interval is used directly as the list position, and the tapped position is sent back as
 * the new interval, so the order of list_virus_scan_entries_schedule decides what each stored
 * value means.
 */
package jp.norvemex.security.virus.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import jp.norvemex.datastore.DataStoreRepository
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.datastore.virusscan.VirusScanData
import jp.norvemex.security.R
import jp.norvemex.security.virus.main.VirusScanDatUpdateScheduleViewModel

class VirusScanDatUpdateIntervalDialogFragment: DialogFragment() {
    private val viewModel: VirusScanDatUpdateScheduleViewModel by activityViewModels()
    /**
     * Pending choice that only OK passes on; Cancel drops it.
     */
    private var choiceInterval = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dataStoreRepository: DataStoreRepository = DataStoreRepositoryImpl(requireContext())
        val virusScanData = VirusScanData(dataStoreRepository)
        // Start from the saved interval so confirming without a new choice keeps it
        choiceInterval = virusScanData.getDatUpdateScheduleInterval()

        val builder = AlertDialog.Builder(activity)
        builder.apply {
            setTitle(getString(R.string.list_title_schedule_setting))
                .setSingleChoiceItems(
                    R.array.list_virus_scan_entries_schedule,
                    choiceInterval
                ) { _, which ->
                    choiceInterval = which
                }
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                    viewModel.setDatUpdateInterval(choiceInterval)
                }
                .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
        }
        return builder.create()
    }
}
