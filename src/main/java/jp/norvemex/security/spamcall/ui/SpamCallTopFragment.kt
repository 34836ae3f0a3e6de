/*
 * Shows whether spam-call protection is on, using state held by a view model shared across the
 * activity, and lets the user turn it on or off with a switch. Turning the switch on takes effect
 * at once. Turning it off first asks for confirmation in a dialog, and the answer either applies
 * the change or puts the switch back. The other rows open the history, settings, denied-list and
 * how-to-use screens, or an external report page. One helper redraws the status image and text for
 * both states.
 */
package jp.norvemex.security.spamcall.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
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
import jp.norvemex.security.NavItemsDirections
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentSpamCallTopBinding
import jp.norvemex.security.spamcall.viewmodel.SpamCallTopViewModel

class SpamCallTopFragment : Fragment() {

    private lateinit var binding: FragmentSpamCallTopBinding

    /**
     * Scoped to the hosting activity, so other fragments in the same activity get this same
     * instance and its state.
     */
    private val viewModel: SpamCallTopViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The provider is tied to the view lifecycle, so its menu items show only while the view
        // is at least started and are removed when the view is destroyed.
        requireActivity().addMenuProvider(SpamCallMenuProvider(), viewLifecycleOwner, Lifecycle.State.STARTED)

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_spam_call_top, container, false)
        // Gives the generated binding a lifecycle so bound expressions can follow lifecycle-aware
        // observables from the view model.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // isEnabled() runs before getEnable() is read. The switch and the status display both use
        // the value that getEnable() then returns.
        viewModel.isEnabled()
        // The switch gets its starting state before the listener is attached, so this assignment
        // neither runs the listener nor opens the dialog.
        binding.switchEnabled.isChecked = viewModel.getEnable()
        updateDisplayStatus(viewModel.getEnable())
        // Unchecking does not change the stored state here. It only opens the dialog, and the
        // state is applied from the dialog's answer.
        binding.switchEnabled.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.enabled(isChecked)
                updateDisplayStatus(isChecked)
            } else {
                openConfigurationDialog()
            }
        }

        binding.layoutCallHistory.setOnClickListener {
            val action = NavItemsDirections.actionGlobalSpamCallHistoryFragment()
            findNavController().navigate(action)
        }

        binding.layoutSettings.setOnClickListener {
            findNavController().navigate(R.id.action_spamCallTopFragment_to_spamCallSettingsFragment)
        }

        binding.layoutDeniedList.setOnClickListener {
            // Passes false explicitly, which overrides the generated default of true.
            val action = SpamCallTopFragmentDirections.actionSpamCallTopFragmentToSpamCallDeniedListFragment(isUpdate = false)
            findNavController().navigate(action)
        }

        binding.layoutReport.setOnClickListener {
            val uri = Uri.parse("https://sb-sdk-report.melrovik.com/report/")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap, so it closes only through Yes or
     * No and the callback always runs.
     */
    private fun openConfigurationDialog() {
        // With Yes, the switch stays off and the feature is disabled. With No, the switch is set
        // back to checked. That fires the change listener again with true, so enabled(true) and
        // the on display run as well.
        val callback = { isOk: Boolean ->
            if (isOk) {
                viewModel.enabled(false)
                updateDisplayStatus(false)
            } else {
                binding.switchEnabled.isChecked = true
            }
        }

        // ダイアログ表示
        AlertDialog.Builder(activity)
            .setTitle(R.string.spam_call_off_confirmation_dialog_title)
            .setMessage(jp.norvemex.sagiwall.R.string.main_confirmation_dialog_message)
            .setPositiveButton(jp.norvemex.sagiwall.R.string.main_confirmation_dialog_button_yes) { _:DialogInterface?, _:Int ->
                callback.invoke(true)
            }
            .setNegativeButton(jp.norvemex.sagiwall.R.string.main_confirmation_dialog_button_no) { _:DialogInterface?, _:Int ->
                callback.invoke(false)
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Changes only the status image, text and text colour; it neither reads nor writes the view
     * model.
     */
    private fun updateDisplayStatus(isEnabled: Boolean) {
        if (isEnabled) {
            binding.imageStatus.setImageResource(R.drawable.spam_call_main_on)
            binding.textDeviceStatus.setText(getString(R.string.sagiwall_enabled_title))
            binding.textDeviceStatus.setTextColor(resources.getColor(R.color.text_color, null))
        } else { // 警告
            binding.imageStatus.setImageResource(R.drawable.spam_call_main_off)
            binding.textDeviceStatus.setText(getString(R.string.wifi_check_status_disbale_title))
            binding.textDeviceStatus.setTextColor(resources.getColor(R.color.button_gray_text_color, null))
        }
    }

    /**
     * An inner class so it can call the fragment's findNavController.
     */
    inner class SpamCallMenuProvider : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.spam_message_top_action_bar, menu)
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            // Only the question item is handled. Any other item returns false so that something
            // else can handle it.
            return if (menuItem.itemId == R.id.question) {
                findNavController().navigate(R.id.action_spamCallTopFragment_to_spamCallHowToUseFragment)
                true
            } else {
                false
            }
        }
    }
}
