/*
 * Shows the Sagiwall settings screen, binding its layout to a view model scoped to the host
 * activity and wiring each row to an action. The vibration switch passes real changes to the view
 * model and plays a one-second sample when switched on. Three rows open dialogs in the child
 * fragment manager, and one navigates to the whitelist screen.
 */
package jp.norvemex.security.sagiwall.menu

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.CombinedVibration
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentSagiwallSettingsBinding
import jp.norvemex.security.util.StringResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SagiwallSettingsFragment : Fragment() {

    /**
     * Scoped to the host activity, so it outlives this fragment and is the same instance that any
     * other activityViewModels caller in that activity receives.
     */
    private val viewModel: SagiwallSettingsViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: FragmentSagiwallSettingsBinding = DataBindingUtil.inflate<FragmentSagiwallSettingsBinding>(
            inflater, R.layout.fragment_sagiwall_settings, container, false
        ).apply {
            // Without a lifecycle owner, observable values bound in the layout would not update
            // the views.
            lifecycleOwner = this@SagiwallSettingsFragment
            viewModel = this@SagiwallSettingsFragment.viewModel
            checkWarningVibration.setOnCheckedChangeListener { _, isChecked: Boolean ->
                if (this@SagiwallSettingsFragment.viewModel.mVibration.value == isChecked) return@setOnCheckedChangeListener
                this@SagiwallSettingsFragment.viewModel.onCheckVibration(isChecked)

                // 詐欺警告用バイブレーションの起動
                if (isChecked) vibration()
            }
            groupUpdateInterval.setOnClickListener {
                // Each dialog is shown with a null tag, so none of them can later be found by tag.
                UpdateIntervalDialogFragment()
                    .show(childFragmentManager, null)
            }
            groupUpdateWeek.setOnClickListener {
                UpdateWeekDialogFragment()
                    .show(childFragmentManager, null)
            }
            groupUpdateTime.setOnClickListener {
                UpdateTimeDialogFragment()
                    .show(childFragmentManager, null)
            }
            groupDetectionExclusion.setOnClickListener {
                // Navigates by action id alone, so no argument bundle is passed to the whitelist
                // destination.
                findNavController().navigate(R.id.action_sagiwallSettingsFragment_to_sagiwallWhitelistFragment)
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reads the stored schedule, which must be a StringResource or null because any other type
        // throws ClassCastException. It passes the resId to updateWeek, or null when no schedule
        // is set.
        viewModel.updateWeek((viewModel.mUpdateSchedule.value as StringResource?)?.resId)
    }

    /**
     * 詐欺警告用バイブレーションの起動
     */
    private fun vibration() {
        // The repeat index 1 loops the waveform from its second entry, the 500 ms zero-amplitude
        // segment, so on both paths it is cancelled after 1000 ms.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            (requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                VibrationEffect.createWaveform(
                    longArrayOf(500, 500),
                    intArrayOf(VibrationEffect.DEFAULT_AMPLITUDE, 0),
                    1
                )
            )
            // Before Android S the vibration starts on the calling thread, and this coroutine only
            // waits on an IO thread and then stops it.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                val vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                Thread.sleep(1000);
                vibrator.cancel();
            }
        } else {
            // From Android S on, starting the effect, waiting and cancelling all run in one IO
            // coroutine, and createParallel plays the waveform on every vibrator the manager
            // controls.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                val vibrator = requireContext().getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                val combinedVibration = CombinedVibration.createParallel(
                    VibrationEffect.createWaveform(
                        longArrayOf(500, 500),
                        intArrayOf(VibrationEffect.DEFAULT_AMPLITUDE, 0),
                        1
                    )
                )
                vibrator.vibrate(combinedVibration)
                Thread.sleep(1000);
                vibrator.cancel();
            }
        }
    }
}
