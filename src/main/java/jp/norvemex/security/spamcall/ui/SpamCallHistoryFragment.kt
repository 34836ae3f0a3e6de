/*
 * Shows call history as tabbed pages and adds a Select menu whose submenu leads either to a
 * deny-add screen or to a delete screen, passing the currently selected tab index. Both view
 * models are activity-scoped, so this fragment shares them with the screens it navigates to.
 * Observers registered in onCreateView turn error events from the history view model into error
 * dialogs. A deniedAddState event returns to the denied list, shows a toast and reloads that list.
 * When the fragment pauses, the history view model's initList is called.
 */
package jp.norvemex.security.spamcall.ui

import android.graphics.Typeface.BOLD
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
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentSpamCallHistoryBinding
import jp.norvemex.security.spamcall.ui.adapter.SpamCallHistoryPageAdapter
import jp.norvemex.security.spamcall.ui.dialog.SpamCalErrorDialogFragment
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedListViewModel
import jp.norvemex.security.spamcall.viewmodel.SpamCallHistoryViewModel

const val CALL_TYPE_INCOMING = 1
const val CALL_TYPE_OUTGOING = 2

class SpamCallHistoryFragment : Fragment() {
    private lateinit var binding : FragmentSpamCallHistoryBinding
    private val viewModel: SpamCallHistoryViewModel by activityViewModels()
    private val spamCallDeniedListViewModel: SpamCallDeniedListViewModel by activityViewModels()
    /**
     * Assigned only inside onCreateMenu, so it must not be read before the menu has been built.
     */
    private lateinit var menuSelectBtn : MenuItem

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_spam_call_history, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        val menuHost = requireActivity()
        // Tying the provider to viewLifecycleOwner at STARTED removes it when the view is torn
        // down, so a recreated view does not stack a second copy of the menu.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Add menu items here
                menuInflater.inflate(R.menu.spam_call_history_select_menu, menu)
                menuSelectBtn = menu.findItem(R.id.select)
                val text: String = getString(R.string.select)
                // The count is read only when the menu is built, so the enabled state and colour
                // stay as they are until the menu is recreated.
                if (viewModel.getHistoryCount() > 0) {
                    menuSelectBtn.isEnabled = true
                    menuSelectBtn.title =
                        getCustomMenuItemSpannableString(text, R.color.wifi_border_color)
                } else {
                    menuSelectBtn.isEnabled = false
                    menuSelectBtn.title =
                        getCustomMenuItemSpannableString(text, R.color.button_gray_text_color)
                }
                // The !! assumes the inflated select item carries a submenu holding both child
                // ids.
                val itemDeniedMenuDenied = menuSelectBtn.subMenu!!.findItem(R.id.selectMenuDenied)
                itemDeniedMenuDenied.title = getCustomMenuItemSpannableString(
                    getString(R.string.spam_call_history_select_menu_denied),
                    android.R.color.black
                )
                val itemDeniedMenuDelete = menuSelectBtn.subMenu!!.findItem(R.id.selectMenuDelete)
                itemDeniedMenuDelete.title = getCustomMenuItemSpannableString(
                    getString(R.string.spam_call_history_select_menu_delete),
                    R.color.text_color_threat
                )
            }

            // Both branches return true even when the history is empty, consuming the tap without
            // navigating; any other id returns false so other handlers can take it.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Handle the menu selection
                when (menuItem.itemId) {
                    R.id.selectMenuDenied -> {
                        if (viewModel.getHistoryCount() > 0) {
                            // entry(true) before the deny-add route and entry(false) before the
                            // edit route set up the shared view model for the destination, which
                            // also receives the tab index so it opens on the same tab.
                            viewModel.entry(true)
                            val action =
                                SpamCallHistoryFragmentDirections.actionSpamCallHistoryFragmentToSpamCallHistoryDeniedAddFragment(binding.tabLayout.selectedTabPosition)
                            findNavController().navigate(action)
                        }
                        return true
                    }
                    R.id.selectMenuDelete -> {
                        if (viewModel.getHistoryCount() > 0) {
                            viewModel.entry(false)
                            val action =
                                SpamCallHistoryFragmentDirections.actionSpamCallHistoryFragmentToSpamCallHistoryDisplayEditFragment(binding.tabLayout.selectedTabPosition)
                            findNavController().navigate(action)
                        }
                        return true
                    }
                }
                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.STARTED)

        // Every emission opens a new dialog, so two error events in a row show two dialogs.
        viewModel.numberDuplicateErrorState.observe(viewLifecycleOwner) {
            showErrorMessage(getString(R.string.spam_call_duplicate_number_error))
        }

        viewModel.numberValidErrorState.observe(viewLifecycleOwner){
            showErrorMessage(getString(R.string.spam_call_valid_number_error))
        }

        viewModel.nameValidErrorState.observe(viewLifecycleOwner){
            showErrorMessage(getString(R.string.spam_call_valid_name_error))
        }

        viewModel.deniedAddState.observe(viewLifecycleOwner){
            // With inclusive set to false, the denied list fragment stays on the back stack and
            // becomes visible; its view model is then reloaded so the list includes the new
            // entries.
            findNavController().popBackStack(R.id.spamCallDeniedListFragment,false)
            Toast.makeText(requireContext(),getString(R.string.complete_message),Toast.LENGTH_LONG).show()
            spamCallDeniedListViewModel.loadDenyPhoneNumber()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pages are nested fragments, so they are managed by childFragmentManager rather than the
        // activity's manager.
        binding.pager.adapter = SpamCallHistoryPageAdapter(childFragmentManager, requireActivity(),false)
        binding.tabLayout.setupWithViewPager(binding.pager)
    }

    private fun getCustomMenuItemSpannableString(text: String, color: Int):SpannableString {
        val spannableString = SpannableString(text)
        //set text color
        spannableString.setSpan(
            ForegroundColorSpan(requireActivity().getColor(color)),
            0,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        //set bold text
        spannableString.setSpan(StyleSpan(BOLD), 0, spannableString.length, 0)
        return spannableString
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, including when navigating to the deny-add or edit screens.
        viewModel.initList()
    }

    /**
     * The message travels in the dialog's arguments under the "error_message" key, and the dialog
     * is shown through parentFragmentManager with the "error_dialog" tag.
     */
    private fun showErrorMessage(message:String){
        val dialog = SpamCalErrorDialogFragment()
        val bundle = Bundle().apply {
            putString("error_message",message)
        }
        dialog.arguments = bundle
        dialog.show(parentFragmentManager,"error_dialog")
    }
}
