/*
 * Shows the main on/off screen for the protection feature and links it to the pattern update,
 * settings, history and how-to screens. onCreateView adds an options menu, inflates the data-bound
 * layout and binds it to a SagiwallViewModel. onViewCreated sets click listeners, calls loadItem
 * and then observes mutableIsActive to update the switch, status image and status text. Turning
 * the switch on calls onClickMainButton with true right away. Turning it off first opens a
 * confirmation dialog, which either calls onClickMainButton with false or puts the switch back on.
 */
package jp.norvemex.security.sagiwall

import android.app.AlertDialog
import android.graphics.Color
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
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentSagiwallBinding

class SagiwallFragment : Fragment() {
    private lateinit var binding: FragmentSagiwallBinding
    /**
     * Scoped to the host activity, so other fragments in the same activity that use
     * activityViewModels get this same instance and its state.
     */
    private val viewModel: SagiwallViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Tying the provider to viewLifecycleOwner at STARTED shows the menu only while the view
        // is at least started and removes it when the view is destroyed, so recreating the view
        // does not stack duplicate menus.
        requireActivity()?.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.sagiwall_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Returning true marks the item as handled; false lets other menu providers or the
                // activity handle it.
                return when(menuItem.itemId) {
                    R.id.question -> {
                        findNavController().navigate(R.id.action_SagiwallFragment_to_sagiwallHowtoUseFragment)
                        true
                    }
                    else -> false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.STARTED)

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_sagiwall,
            container,
            false
        )
        // Without a lifecycle owner, LiveData expressions in the layout would not update.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.switchEnabled?.setOnCheckedChangeListener { button, isChecked ->
            if (!isChecked) {
                openConfigurationDialog()
            } else {
                viewModel.onClickMainButton(requireContext(), true)
            }
        }

        binding.cardDatUpdate?.setOnClickListener {
            it.findNavController().navigate(R.id.action_SagiwallFragment_to_DetectionPatternUpdateFragment)
        }

        binding.cardSettings?.setOnClickListener {
            findNavController().navigate(R.id.action_SagiwallFragment_to_sagiwallSettingsFragment)
        }

        binding.cardHistory?.setOnClickListener {
            findNavController().navigate(R.id.action_SagiwallFragment_to_sagiwallLogFragment)
        }

        // State is requested before observing, so the observer receives the loaded value.
        viewModel.loadItem(requireContext())
        viewModel.mutableIsActive.observe(viewLifecycleOwner) { value ->
            binding.switchEnabled.isChecked = value
            if (value) {
                binding.imageStatus.setImageResource(R.drawable.sagiwall_main_blue)
                binding.textStatus.text = getString(R.string.sagiwall_enabled_title)
                binding.textStatus.setTextColor(Color.parseColor("#333333"))
            } else {
                binding.imageStatus.setImageResource(R.drawable.sagiwall_main_blue_stop)
                binding.textStatus.text = getString(R.string.wifi_check_status_disbale_title)
                binding.textStatus.setTextColor(Color.parseColor("#A0A0A0"))
            }
        }
    }

    // Asks before turning protection off; declining turns the switch back on.
    private fun openConfigurationDialog() {
        val builder = AlertDialog.Builder(activity)
        // These strings come from jp.norvemex.sagiwall.R, a different R class than the
        // jp.norvemex.security.R used elsewhere in this fragment.
        builder.setTitle(jp.norvemex.sagiwall.R.string.main_confirmation_dialog_title)
            .setMessage(jp.norvemex.sagiwall.R.string.main_confirmation_dialog_message)
            .setPositiveButton(
                jp.norvemex.sagiwall.R.string.main_confirmation_dialog_button_yes
            ) { _, _ ->
                viewModel.onClickMainButton(requireContext(), false)
            }
            .setNegativeButton(
                jp.norvemex.sagiwall.R.string.main_confirmation_dialog_button_no
            ) { _, _ ->
                viewModel.onClickMainCancelButton(requireContext(), false)
                // Declining turns the switch back on. Because the dialog is not cancelable, only
                // Yes or No can close it, so one of the two outcomes always runs.
                binding.switchEnabled.isChecked = true
            }
            .setCancelable(false)
            .show()
    }
}
