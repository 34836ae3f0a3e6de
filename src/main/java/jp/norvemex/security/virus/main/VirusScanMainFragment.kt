/*
 * Runs the main virus-scan screen. It sends the scan button, the history card and the settings
 * card to their screens, and passes changes of the enable switch to the activity-scoped
 * VirusScanMainViewModel. onCreateView adds a help menu tied to the view lifecycle and inflates
 * the data-bound layout. onViewCreated then fills in the definition date, sets the listeners and
 * asks the view model to set up the status view. Turning the switch off waits for a confirmation
 * dialog before the view model is told, and onResume reads the enabled state back into the switch.
 */
package jp.norvemex.security.virus.main

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentVirusScanMainBinding
import jp.norvemex.security.virus.viewmodel.VirusScanMainViewModel

class VirusScanMainFragment : Fragment() {

    private lateinit var binding : FragmentVirusScanMainBinding
    /**
     * activityViewModels gives every fragment in the same activity one shared instance, so state
     * set here outlives this fragment's view.
     */
    private val viewModel : VirusScanMainViewModel by activityViewModels()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        //メニュー追加
        requireActivity().addMenuProvider(object : MenuProvider {
            // The provider is registered with viewLifecycleOwner and STARTED, so the menu shows
            // only while this view is started and is removed when the view is destroyed; a
            // recreated view does not stack a second menu.
            override fun onCreateMenu(menu : Menu, inflater : MenuInflater) {
                inflater.inflate(R.menu.sagiwall_menu, menu)
            }
            override fun onMenuItemSelected(menuItem : MenuItem) : Boolean {
                // Only the question item is handled here; returning false for any other item
                // leaves it to other menu providers or to the activity.
                when (menuItem.itemId) {
                    R.id.question -> {
                        findNavController().navigate(R.id.action_virusScanMainFragment_to_virusScanHowtoUseFragment)
                        return true
                    }
                    else -> return false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.STARTED)

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_virus_scan_main, container, false)
        binding.apply {
            // needed to get livedata value to update data on its own
            lifecycleOwner = this@VirusScanMainFragment
            // Inside apply, a bare viewModel would name the binding's own variable, so the
            // fragment's property has to be named explicitly.
            viewModel = this@VirusScanMainFragment.viewModel
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs after onCreateView, so binding is already initialized here.
        binding.apply {
            // 定義ファイル更新日時の反映
            textDatDate.text = this@VirusScanMainFragment.viewModel.getLastDatDate()

            //手動スキャンボタン
            buttonManualScan.setOnClickListener{
                findNavController().navigate(R.id.action_virusScanMainFragment_to_virusScaningFragment)
            }

            // 検知履歴カード
            cardHistory.setOnClickListener {
                findNavController().navigate(R.id.action_virusScanMainFragment_to_virusScanThreatListFragment)
            }

            //有効ボタン
            switchEnabled.setOnClickListener{
                // OFF時に確認ダイアログを表示
                if (!switchEnabled.isChecked) {
                    // A CompoundButton toggles before its click listener runs, so an unchecked
                    // switch here means the user has just turned it off.
                    openConfigurationDialog()
                }
                else {
                    this@VirusScanMainFragment.viewModel.onEnabledBtnClick(switchEnabled.isChecked)
                }
            }

            // 設定カード
            cardSettings.setOnClickListener {
                findNavController().navigate(R.id.action_virusScanMainFragment_to_virusScanSettingsFragment)
            }
        }
        // Called after the listeners are in place.
        viewModel.setStatusView()
    }

    override fun onResume() {
        // Reading the state again here brings the switch back in line after other screens may have
        // changed it.
        super.onResume()
        // onResume時に有効状態を反映
        binding.switchEnabled.isChecked = viewModel.isEnabled()
    }

    /**
     * The dialog cannot be cancelled, so one of its two buttons always runs. Yes reports the
     * switch's current unchecked state, false.
     */
    private fun openConfigurationDialog() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.virus_scan_confirmation_dialog_title)
            .setMessage(jp.norvemex.sagiwall.R.string.main_confirmation_dialog_message)
            .setPositiveButton(jp.norvemex.sagiwall.R.string.main_confirmation_dialog_button_yes) { d, _ ->

                viewModel.onEnabledBtnClick(binding.switchEnabled.isChecked)
            }
            .setNegativeButton(jp.norvemex.sagiwall.R.string.main_confirmation_dialog_button_no) { d, _ ->
                binding.switchEnabled.isChecked = true
                // No turns the switch back on and reports true, so the switch and the view model
                // agree that scanning stays enabled.
                viewModel.onEnabledBtnClick(binding.switchEnabled.isChecked)
            }
            .setCancelable(false)
            .show()
    }
}
