/*
 * Shows the settings screen for automatic scan-data updates. The screen binds its layout to a view
 * model scoped to the host activity. onCreateView inflates the binding and applies the enabled or
 * disabled styling once. onViewCreated then sets the checkbox from the view model and attaches
 * listeners. Turning auto-update on saves at once, while turning it off waits for a confirmation
 * dialog, and both paths re-run setView so the row styling follows the saved state.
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
import jp.norvemex.security.databinding.FragmentVirusScanDatUpdateScheduleBinding
import jp.norvemex.security.util.StringResource
import jp.norvemex.security.virus.dialog.VirusScanDatUpdateIntervalDialogFragment
import jp.norvemex.security.virus.dialog.VirusScanDatUpdateScheduleDialogFragment
import jp.norvemex.security.virus.dialog.VirusScanDatUpdateWeekDialogFragment

/**
 * ウイルススキャンファイル自動更新スケジュールフラグメント
 */
class VirusScanDatUpdateScheduleFragment : Fragment() {
    /**
     * データバインディングクラス
     */
    private lateinit var binding: FragmentVirusScanDatUpdateScheduleBinding

    /**
     * Scoped to the activity, so this is the same instance that other fragments in that activity
     * get, and it outlives this fragment's view.
     */
    private val viewModel: VirusScanDatUpdateScheduleViewModel by activityViewModels()

    /**
     * フラグメント作成
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_virus_scan_dat_update_schedule,
            container,
            false
        )
        // Without a lifecycle owner, observable view-model values bound in the layout would not
        // refresh the views.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        // ビュー設定
        setView()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 初期状態とリスナー設定
        binding.checkDatUpdate.isChecked = viewModel.isEnabledAutoUpdate()
        binding.checkDatUpdate.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                // Nothing is saved here; the box already shows unchecked while the dialog waits
                // for an answer.
                openConfigurationDialog()
            } else {
                viewModel.enabledAutoUpdated(true)
                setView()
            }
        }
        binding.groupInterval.setOnClickListener {
            // Each row opens its own dialog on the child fragment manager under a fixed tag.
            VirusScanDatUpdateIntervalDialogFragment().show(
                childFragmentManager,
                "interval_dialog"
            )
        }
        binding.groupDayOfWeek.setOnClickListener {
            VirusScanDatUpdateWeekDialogFragment().show(
                childFragmentManager,
                "week_dialog"
            )
        }
        binding.groupTime.setOnClickListener {
            VirusScanDatUpdateScheduleDialogFragment().show(
                childFragmentManager,
                "time_dialog"
            )
        }
    }

    /**
     * 自動更新の有効/無効に応じて各設定項目の背景と文字色を切り替える
     */
    private fun setView() {
        // Enabled rows get the theme's touch-feedback background, and disabled rows get a flat
        // gray fill. The groupDayOfWeek background is left unchanged here.
        if (viewModel.isEnabledAutoUpdate()) {
            val outValue = TypedValue()
            // With resolveRefs true, outValue.resourceId holds the drawable resource that the
            // attribute finally points to.
            requireActivity().theme.resolveAttribute(
                android.R.attr.selectableItemBackground,
                outValue,
                true
            )
            binding.groupInterval.setBackgroundResource(outValue.resourceId)
            // The weak text colour is white only when the interval equals the weekly entry; for
            // example, any other interval gives gray.
            if (viewModel.mInterval.value == StringResource(R.string.list_entry_schedule_weekly)) {
                viewModel.mTextColorWeak.value = R.color.white
            } else {
                viewModel.mTextColorWeak.value = R.color.gray_out_color
            }
            binding.groupTime.setBackgroundResource(outValue.resourceId)
        } else {
            binding.groupInterval.setBackgroundColor(
                resources.getColor(
                    R.color.gray_out_color,
                    requireActivity().theme
                )
            )
            // While disabled, the weak text stays gray whatever the interval is.
            viewModel.mTextColorWeak.value = R.color.gray_out_color
            binding.groupTime.setBackgroundColor(
                resources.getColor(
                    R.color.gray_out_color,
                    requireActivity().theme
                )
            )
        }
    }

    /**
     * 自動更新を無効にするか確認するダイアログを表示する
     */
    private fun openConfigurationDialog() {
        AlertDialog.Builder(activity).apply {
            setTitle(R.string.auto_update_confirmation_dialog_title)
            setMessage(R.string.auto_update_confirmation_dialog_message)
            setPositiveButton(jp.norvemex.sagiwall.R.string.main_confirmation_dialog_button_yes) { _, _ ->
                viewModel.enabledAutoUpdated(binding.checkDatUpdate.isChecked)
                setView()
            }
            setNegativeButton(jp.norvemex.sagiwall.R.string.main_confirmation_dialog_button_no) { _, _ ->
                binding.checkDatUpdate.isChecked = true
                viewModel.enabledAutoUpdated(binding.checkDatUpdate.isChecked)
                setView()
            }
            // Because the dialog cannot be dismissed, the user must answer, so the box cannot stay
            // unchecked without its state being saved.
            setCancelable(false)
        }.show()
    }
}
