/*
 * Shows and edits the schedule scan settings through a data-bound layout. Its view model is scoped
 * to the activity, so the same VirusScanScheduleViewModel instance is shared with other fragments
 * of that activity. onCreateView inflates the binding and calls setView once, and onViewCreated
 * then seeds the enable switch and wires the listeners; both steps read the binding assigned in
 * onCreateView, so that order must hold. Turning the switch on takes effect at once, while turning
 * it off waits for a confirmation dialog whose buttons write the final state to the view model.
 * After every change, setView restyles the interval and time rows and updates mTextColorWeak.
 */
package jp.norvemex.security.virus.main

import android.app.AlertDialog
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentVirusScanScheduleBinding
import jp.norvemex.security.util.StringResource
import jp.norvemex.security.virus.dialog.VirusScanScheduleIntervalDialogFragment
import jp.norvemex.security.virus.dialog.VirusScanScheduleTimeDialogFragment
import jp.norvemex.security.virus.dialog.VirusScanScheduleWeekDialogFragment
import jp.norvemex.security.virus.viewmodel.VirusScanScheduleViewModel

/**
 * スケジュールスキャン詳細設定画面
 */
class VirusScanScheduleFragment : Fragment() {
    /**
     * Assigned in onCreateView; being lateinit, any access before that throws.
     */
    private lateinit var binding: FragmentVirusScanScheduleBinding
    private val viewModel by activityViewModels<VirusScanScheduleViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_virus_scan_schedule,
                container,
                false
        )
        // Without a lifecycle owner, LiveData expressions in the layout would not follow later
        // changes from the view model.
        this.binding.lifecycleOwner = this
        this.binding.viewModel = viewModel

        setView()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The stored state is applied before the listener is attached, so this initial assignment
        // cannot open the disable dialog.
        this.binding.checkDatUpdate.isChecked = viewModel.isEnabledScheduleScan()

        this.binding.checkDatUpdate.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                //無効にする場合、ダイアログ表示
                openConfigurationDialog()
            } else {
                viewModel.enabledScheduleScan(true)
                setView()
            }
        }

        // スケジュールスキャンの間隔設定
        this.binding.groupInterval.setOnClickListener {
            // Each settings dialog is shown through the child fragment manager under its own tag.
            VirusScanScheduleIntervalDialogFragment().show(childFragmentManager, "interval_dialog")
        }

        // スケジュールスキャンの曜日設定
        this.binding.groupDayOfWeek.setOnClickListener {
            VirusScanScheduleWeekDialogFragment().show(childFragmentManager, "week_dialog")
        }

        // スケジュールスキャンの実行時刻設定時
        this.binding.groupTime.setOnClickListener {
            VirusScanScheduleTimeDialogFragment().show(childFragmentManager, "time_dialog")
        }
    }


    /**
     * Called after inflation and after each enable or disable, so the rows reflect the current
     * enabled flag.
     */
    private fun setView() {

        if (viewModel.isEnabledScheduleScan()) {
            // 有効時はタップ可能な背景にする
            val outValue = TypedValue()
            requireActivity().theme.resolveAttribute(
                android.R.attr.selectableItemBackground,
                outValue,
                true
            )

            // Example: when enabled with the interval set to the weekly entry, both rows get the
            // ripple background and mTextColorWeak becomes white; any other interval leaves it
            // gray.
            binding.groupInterval.setBackgroundResource(outValue.resourceId)

            if (viewModel.mInterval.value == StringResource(R.string.list_entry_schedule_weekly))
                viewModel.mTextColorWeak.value = R.color.white
            else viewModel.mTextColorWeak.value = R.color.gray_out_color

            binding.groupTime.setBackgroundResource(outValue.resourceId)
        }else{

            // When disabled, the rows get a flat gray background and mTextColorWeak is forced gray
            // regardless of the interval.
            binding.groupInterval.setBackgroundColor(resources.getColor(R.color.gray_out_color, requireActivity().theme))
            viewModel.mTextColorWeak.value = R.color.gray_out_color
            binding.groupTime.setBackgroundColor(resources.getColor(R.color.gray_out_color, requireActivity().theme))
        }
    }

    private fun openConfigurationDialog() {

        // The dialog is not cancelable, so the user must pick a button; otherwise the switch could
        // stay off while the view model still holds the enabled state.
        AlertDialog.Builder(activity)
            .setTitle(R.string.schedule_scan_confirmation_dialog_title)
            .setMessage(R.string.schedule_scan_confirmation_dialog_message)
            .setPositiveButton(jp.norvemex.sagiwall.R.string.main_confirmation_dialog_button_yes){ _, _ ->
                viewModel.enabledScheduleScan(binding.checkDatUpdate.isChecked)
                setView()
            }
            .setNegativeButton(jp.norvemex.sagiwall.R.string.main_confirmation_dialog_button_no){ _, _ ->
                binding.checkDatUpdate.isChecked = true
                viewModel.enabledScheduleScan(binding.checkDatUpdate.isChecked)
                setView()
            }
            .setCancelable(false)
            .show()
    }
}
