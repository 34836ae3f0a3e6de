/*
 * Shows the call history as tabbed pages within the denied-list flow, with a toolbar action that
 * opens the add screen for the current tab. Two view models scoped to the activity connect this
 * screen to the add flow. Error states from the history view model each open an error dialog. A
 * completed add pops back to the denied list, shows a toast and reloads the denied numbers. The
 * binding must be set in onCreateView before onViewCreated wires up the pager and tabs.
 */
package jp.norvemex.security.spamcall.ui

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.MenuProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentSpamCallHistoryBinding
import jp.norvemex.security.spamcall.ui.adapter.SpamCallHistoryPageAdapter
import jp.norvemex.security.spamcall.ui.dialog.SpamCalErrorDialogFragment
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedListViewModel
import jp.norvemex.security.spamcall.viewmodel.SpamCallHistoryViewModel

class SpamCallHistoryDeniedListFragment: Fragment() {

    private lateinit var binding: FragmentSpamCallHistoryBinding

    /**
     * Assigned only in onCreateMenu, so reading it before the menu has been created throws.
     */
    private lateinit var menuSelectBtn: MenuItem

    /**
     * Both view models are shared with the activity, so values posted during the add flow reach
     * this fragment's observers.
     */
    private val viewModel by activityViewModels<SpamCallHistoryViewModel>()
    private val spamCallDeniedListViewModel by activityViewModels<SpamCallDeniedListViewModel>()

    private val args: SpamCallHistoryDeniedListFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_spam_call_history, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Tied to viewLifecycleOwner at STARTED, so the menu shows only while the view is started
        // and is removed when it stops or is destroyed.
        requireActivity().addMenuProvider(
            DeniedListAddSelectMenuProvider(),
            viewLifecycleOwner,
            Lifecycle.State.STARTED
        )

        // Each emission opens a new error dialog, so every repeated emission stacks another
        // dialog.
        viewModel.numberDuplicateErrorState.observe(viewLifecycleOwner) {
            val errorMessage = getString(R.string.spam_call_duplicate_number_error)
            showErrorMessage(errorMessage)
        }

        viewModel.numberValidErrorState.observe(viewLifecycleOwner) {
            val errorMessage = getString(R.string.spam_call_valid_number_error)
            showErrorMessage(errorMessage)
        }

        viewModel.nameValidErrorState.observe(viewLifecycleOwner) {
            val errorMessage = getString(R.string.spam_call_valid_name_error)
            showErrorMessage(errorMessage)
        }

        // Pops back to spamCallDeniedListFragment and keeps that screen, because the inclusive
        // flag is false. The reload then updates its list with the new entry.
        viewModel.deniedAddState.observe(viewLifecycleOwner) {
            findNavController().popBackStack(R.id.spamCallDeniedListFragment, false)
            Toast.makeText(requireContext(), getString(R.string.complete_message), Toast.LENGTH_LONG).show()
            spamCallDeniedListViewModel.loadDenyPhoneNumber()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // childFragmentManager makes the page fragments belong to this fragment, so they go away
        // with it.
        binding.pager.adapter = SpamCallHistoryPageAdapter(childFragmentManager, requireActivity(), false)
        binding.tabLayout.setupWithViewPager(binding.pager)
        // args.position must be a valid tab index. An out-of-range value makes getTabAt return
        // null, and the !! then throws.
        binding.tabLayout.getTabAt(args.position)!!.select()
    }

    private fun getCustomMenuItemSpannableString(itemText: String, colorRes: Int): SpannableString {
        val spannableString = SpannableString(itemText).apply {
            // Both spans cover the whole text, from 0 to length, so the full title is coloured and
            // bold.
            setSpan(ForegroundColorSpan(requireActivity().getColor(colorRes)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.BOLD), 0, length, 0)
        }

        return spannableString
    }

    private fun showErrorMessage(errorMessage: String) {
        val errorDialogFragment = SpamCalErrorDialogFragment()
        val args = Bundle()
        // The dialog reads its text from the "error_message" argument key.
        args.putString("error_message", errorMessage)
        errorDialogFragment.arguments = args
        // Shown on parentFragmentManager under the tag "error_dialog".
        errorDialogFragment.show(parentFragmentManager, "error_dialog")
    }

    inner class DeniedListAddSelectMenuProvider : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.spam_call_history_denied_add_action_bar, menu)
            menuSelectBtn = menu.findItem(R.id.edit)
            val select = getString(R.string.select)
            val spannableSelect = getCustomMenuItemSpannableString(select, R.color.wifi_border_color)
            menuSelectBtn.title = spannableSelect
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            when (menuItem.itemId) {
                R.id.edit -> {
                    // Passes the tab selected now, so the add screen opens on the same history
                    // page the user is viewing.
                    val direction = SpamCallHistoryDeniedListFragmentDirections.actionSpamCallHistoryDeniedListFragmentToSpamCallHistoryDeniedAddFragment(binding.tabLayout.selectedTabPosition)
                    findNavController().navigate(direction)
                    return true
                }
            }

            // Returning false for other item ids lets other menu providers or the activity handle
            // them.
            return false
        }
    }
}
