/*
 * Shows the virus-scan settings screen and passes the user's changes to an activity-scoped
 * settings view model. onCreateView inflates the data-bound layout and attaches the view model.
 * onViewCreated then fills the schedule texts and wires each checkbox and row, and onResume
 * reloads the real-time scan checkbox. Turning real-time scan off needs confirmation in a dialog,
 * while turning it on is applied at once.
 */
package jp.norvemex.security.virus.main

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentVirusScanSettingsBinding
import jp.norvemex.security.virus.viewmodel.VirusScanScheduleViewModel
import jp.norvemex.security.virus.viewmodel.VirusScanSettingsViewModel

/**
 * 設定画面のクラス
 */
class VirusScanSettingsFragment : Fragment() {
    /**
     * These are obtained with activityViewModels, so the instances are shared with other fragments
     * of the same activity, such as the schedule screens reached from here.
     */
    private val viewModel: VirusScanSettingsViewModel by activityViewModels()
    private val virusScanScheduleViewModel: VirusScanScheduleViewModel by activityViewModels()
    private val virusScanDatUpdateScheduleViewModel: VirusScanDatUpdateScheduleViewModel by activityViewModels()

    /**
     * This is assigned in onCreateView, which runs before onViewCreated and onResume, so both can
     * use it.
     */
    private lateinit var binding: FragmentVirusScanSettingsBinding

    /**
     * 初期化処理
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both schedule summaries are set once, when the view is created, from text the view model
        // builds with the given context.
        binding.textDatAutoUpdateSchedule.text = viewModel.getDatUpdate(requireContext())
        binding.textScanSchedule.text = viewModel.getScanSchduleText(requireContext())

        binding.checkRealtimeScan.setOnClickListener {
            // By the time a click listener runs, the click has already toggled the box, so
            // isChecked is the new state. False means the user is turning real-time scan off and
            // must confirm first, and true goes straight to the view model.
            if (!binding.checkRealtimeScan.isChecked) {
                openConfigurationDialog(binding.checkRealtimeScan.id)
            } else {
                viewModel.onCheckedRealTimeScan(binding.checkRealtimeScan.isChecked)
            }
        }

        // Unlike the real-time box, these changes are reported with no confirmation, and the
        // listener also fires when the state is changed from code.
        binding.checkScanProgram.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onClickIsScanProgram(isChecked)
        }

        binding.checkScanFile.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onClickIsScanFile(isChecked)
        }

        binding.checkNotification.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onClickNotification(isChecked)
        }

        binding.groupSchedule.setOnClickListener {
            findNavController().navigate(R.id.action_virusScanSettingsFragment_to_virusScanScheduleFragment)
        }

        binding.groupDatAutoUpdate.setOnClickListener {
            findNavController().navigate(R.id.action_virusScanSettingsFragment_to_virusScanDatUpdateScheduleFragment)
        }
    }

    /**
     * リアルタイムスキャン無効化の確認ダイアログを表示する
     */
    private fun openConfigurationDialog(itemId: Int) {
        // Only the real-time scan checkbox has a dialog; for any other id nothing is shown.
        if (itemId == R.id.checkRealtimeScan) {
            // Because the dialog cannot be cancelled, the user must choose. Yes keeps the box
            // unchecked and reports false, and No checks the box again.
            AlertDialog.Builder(activity)
                .setTitle(R.string.real_time_scan_confirmation_dialog_title)
                .setMessage(R.string.real_time_scan_confirmation_dialog_message)
                .setPositiveButton(jp.norvemex.sagiwall.R.string.main_confirmation_dialog_button_yes) { _, _ ->
                    viewModel.onCheckedRealTimeScan(binding.checkRealtimeScan.isChecked)
                }
                .setNegativeButton(jp.norvemex.sagiwall.R.string.main_confirmation_dialog_button_no) { _, _ ->
                    binding.checkRealtimeScan.isChecked = true
                    // This sends true, so the view model again records real-time scan as enabled
                    // once the box is restored.
                    viewModel.onCheckedRealTimeScan(binding.checkRealtimeScan.isChecked)
                }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * 表示処理
     */
    override fun onResume() {
        super.onResume()
        // Each time the screen comes back to the foreground, the box is set from the view model's
        // state.
        binding.checkRealtimeScan.isChecked = viewModel.isEnabledRealtimeScan()

    }

    /**
     * 画面表示で利用するViewの初期化
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_virus_scan_settings, container, false
        )
        // Lets bound LiveData in the layout follow this fragment's view lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        // Binding expressions in the layout use the same settings view model as the listeners.
        binding.viewModel = viewModel
        return binding.root
    }

    /**
     * 表示するViewの設定
     */
    private fun setView() {
        if (virusScanScheduleViewModel.isEnabledScheduleScan()) {
            // スケジュールオン
            binding.textScanSchedule.setTextColor(Color.parseColor("#333333"))
        } else {
            // スケジュールオフ
            binding.textScanSchedule.setTextColor(Color.parseColor("#A0A0A0"))
        }

        if (virusScanDatUpdateScheduleViewModel.isEnabledAutoUpdate()) {
            // 自動アップデートオン
            binding.textDatAutoUpdateSchedule.setTextColor(Color.parseColor("#333333"))
        } else {
            // 自動アップデートオフ
            binding.textDatAutoUpdateSchedule.setTextColor(Color.parseColor("#A0A0A0"))
        }
    }
}
