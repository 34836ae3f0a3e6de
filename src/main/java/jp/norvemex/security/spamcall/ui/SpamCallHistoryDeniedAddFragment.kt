/*
 * Lets the user pick call-history entries in a tabbed pager and add them to the deny list. The
 * Cancel and Register buttons are not part of the fragment's view; they sit in a bar added to the
 * WindowManager as an overlay window at the bottom of the screen. onResume adds the bar through
 * popup() and onPause removes it. Pressing Register removes the bar and starts the checks and
 * confirmation in entryDeniedList(), which may call viewModel.addDeniedList. LiveData from the
 * activity-scoped view models then either reports an error and restores the bar, or shows a toast,
 * reloads the deny list and leaves the screen.
 */
package jp.norvemex.security.spamcall.ui

import android.app.AlertDialog
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.google.android.material.card.MaterialCardView
import com.melrovik.sdk.numbersearch.data.DenyPhoneNumber

import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentSpamCallHistoryBinding
import jp.norvemex.security.spamcall.data.AddDenyPhoneNumber
import jp.norvemex.security.spamcall.ui.adapter.SpamCallHistoryPageAdapter
import jp.norvemex.security.spamcall.ui.dialog.SpamCalErrorDialogFragment
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedListViewModel
import jp.norvemex.security.spamcall.viewmodel.SpamCallHistoryViewModel

class SpamCallHistoryDeniedAddFragment : Fragment() {
    private lateinit var binding: FragmentSpamCallHistoryBinding
    /**
     * Scoped to the activity, so the checked selection outlives this fragment's view; onDestroy
     * clears it with initCheckList().
     */
    private val viewModel: SpamCallHistoryViewModel by activityViewModels()

    /**
     * Observed only to keep the current deny list in spamCallDeniedList for the size-limit check
     * in entryDeniedList().
     */
    private val spamCallDeniedListViewModel: SpamCallDeniedListViewModel by activityViewModels()
    private val args: SpamCallHistoryDeniedAddFragmentArgs by navArgs()
    /**
     * True while a dialog opened from the Register flow is pending, so that onResume does not add
     * the bar over the dialog; each dialog button resets it.
     */
    private var isOpenDialog: Boolean = false

    private var rootLayout: ConstraintLayout? = null
    /**
     * The overlay bar currently attached to mWindowManager, or null when none is attached; each
     * removal sets it back to null so the same view is never removed twice.
     */
    private var callIncomingView: View? = null
    private var mWindowManager: WindowManager? = null
    private var cancelButton: MaterialCardView? = null
    private var entryButton: MaterialCardView? = null

    private var spamCallDeniedList: List<DenyPhoneNumber>? = null
    /**
     * Set only when the user confirms an add, so that only an error from an add started on this
     * screen re-adds the bar.
     */
    private var isAddingDeniedList: Boolean = false

    /**
     * Re-adds the bar only when no bar is attached and the fragment is resumed; otherwise onResume
     * adds it later.
     */
    private fun restoreBarAfterFailedAdd() {
        if (isAddingDeniedList) {
            isAddingDeniedList = false
            if (callIncomingView == null && isResumed) popup()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_spam_call_history,
            container,
            false
        )

        binding.lifecycleOwner = this
        // Bound to viewLifecycleOwner at STARTED, so the menu is removed with the view;
        // onCreateMenu runs again on each invalidateOptionsMenu(), which is how the colours below
        // follow the check count.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.spam_call_history_edit_menu, menu)
                menu.findItem(R.id.edit).title = getCustomMenuItemSpannableString(
                    getString(
                        R.string.edit
                    ), R.color.wifi_border_color
                )

                menu.findItem(R.id.edit).subMenu!!.findItem(R.id.allSelect).title =
                    getCustomMenuItemSpannableString(
                        getString(R.string.allselect),
                        android.R.color.black
                    )
                // "Unselect all" is grey when nothing is checked, and its handler below does
                // nothing in that case.
                menu.findItem(R.id.edit).subMenu!!.findItem(R.id.allUnSelect).title =
                    if (viewModel.getCheckCount() > 0) getCustomMenuItemSpannableString(
                        getString(
                            R.string.allUnselect
                        ), android.R.color.black
                    ) else getCustomMenuItemSpannableString(
                        getString(
                            R.string.allUnselect
                        ), R.color.button_gray_text_color
                    )
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.allSelect -> {
                        // After changing the checks, updateCheck() is called and the menu is
                        // rebuilt so the "Unselect all" colour follows the new count.
                        viewModel.allCheckForDeniedAdd()
                        viewModel.updateCheck()
                        requireActivity().invalidateOptionsMenu()
                        true
                    }

                    R.id.allUnSelect -> {
                        if (viewModel.getCheckCount() > 0) {
                            viewModel.allUnCheckForDeniedAdd()
                            viewModel.updateCheck()
                            requireActivity().invalidateOptionsMenu()
                        }
                        true
                    }

                    else -> false
                }
            }

        }, viewLifecycleOwner, Lifecycle.State.STARTED)

        spamCallDeniedListViewModel.mDeniedList.observe(viewLifecycleOwner) {
            spamCallDeniedList = it
        }
        // The three validation observers each show their message in an error dialog and then
        // restore the bar that the Register button removed.
        viewModel.numberDuplicateErrorState.observe(viewLifecycleOwner) {
            showErrorMessage(getString(R.string.spam_call_duplicate_number_error))
            restoreBarAfterFailedAdd()
        }
        viewModel.numberValidErrorState.observe(viewLifecycleOwner) {
            showErrorMessage(getString(R.string.spam_call_valid_number_error))
            restoreBarAfterFailedAdd()
        }
        viewModel.nameValidErrorState.observe(viewLifecycleOwner) {
            showErrorMessage(getString(R.string.spam_call_valid_name_error))
            restoreBarAfterFailedAdd()
        }
        // On a successful add, the added items' number type is updated, then the thread waits 500
        // ms, then the deny list is reloaded before leaving the screen; getDeniedListAddItems()
        // must still be non-null here.
        viewModel.deniedAddState.observe(viewLifecycleOwner) {
            Toast.makeText(
                requireContext(), getString(R.string.complete_message),
                Toast.LENGTH_LONG
            ).show()
            viewModel.updateNumberType(viewModel.getDeniedListAddItems()!!)
            //TODO もっとまともな対応を考える
            try {
                Thread.sleep(500)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            spamCallDeniedListViewModel.loadDenyPhoneNumber()
            findNavController().popBackStack()
        }

        // Finds entryButton again in the current overlay because popup() inflates a new view each
        // time; with no bar attached only the menu is refreshed.
        viewModel.checkState.observe(viewLifecycleOwner) {
            requireActivity().invalidateOptionsMenu()
            if (callIncomingView != null) {
                entryButton = callIncomingView!!.findViewById(
                    R.id.buttonEntryList
                )
                // Example: a check count of 0 disables the button and greys it; a count of 3
                // enables it in the border colour, the same rule popup() applies.
                if (viewModel.getCheckCount() <= 0) {
                    entryButton?.isEnabled = false
                    entryButton?.setCardBackgroundColor(
                        requireActivity().getColor(
                            R.color.text_description_color
                        )
                    )
                    entryButton?.setStrokeColor(
                        requireActivity().getColor(
                            R.color.text_description_color
                        )
                    )
                } else {
                    entryButton?.isEnabled = true
                    entryButton?.setCardBackgroundColor(
                        requireActivity().getColor(
                            R.color.wifi_border_color
                        )
                    )
                    entryButton?.setStrokeColor(
                        requireActivity().getColor(
                            R.color.wifi_border_color
                        )
                    )
                }
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.pager.adapter = SpamCallHistoryPageAdapter(
            childFragmentManager, requireActivity(),
            true
        )
        binding.tabLayout.setupWithViewPager(binding.pager)
        // The tab chosen by the navigation argument is selected; a position with no matching tab
        // throws on the !!.
        binding.tabLayout.getTabAt(args.position)!!.select()
    }

    /**
     * Runs after the Register click has removed the bar. Each path either restores the bar (empty
     * selection, closing the limit dialog, answering No) or starts the add, whose result observers
     * handle the bar.
     */
    private fun entryDeniedList() {
        isOpenDialog = true
        val newItems = viewModel.getDeniedListAddItems()
        // Nothing selected: an error is shown and the bar comes back at once.
        if (newItems.isNullOrEmpty()) {
            showErrorMessage(getString(R.string.spam_call_denied_list_add_empty_error))
            popup()
            return
        }
        // The deny list is capped at 1000 entries; at or above that, no confirmation is offered.
        // A list not yet delivered by mDeniedList counts as empty.
        if ((spamCallDeniedList?.size ?: 0) >= 1000) {
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.error))
                .setMessage(getString(R.string.spam_call_denied_limit_message))
                .setPositiveButton(getString(R.string.btn_close)) { _, _ ->
                    isOpenDialog = false
                    popup()
                }
                .setCancelable(false).show()
        } else {
            openConfigurationDialog(newItems)
        }

    }

    /**
     * textColor is a colour resource id, resolved through the activity; the whole text gets that
     * colour and is bold.
     */
    private fun getCustomMenuItemSpannableString(
        itemText: String,
        textColor: Int
    ): SpannableString {
        val itemTitle = SpannableString(itemText)
        itemTitle.setSpan(
            ForegroundColorSpan(requireActivity().getColor(textColor)),
            0,
            itemTitle.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        itemTitle.setSpan(StyleSpan(Typeface.BOLD), 0, itemTitle.length, 0)
        return itemTitle
    }

    private fun openConfigurationDialog(items: List<AddDenyPhoneNumber>) {
        // Example: one item uses the singular message; three items use the plural string formatted
        // with 3.
        val message = if (items.size == 1) {
            getString(R.string.spam_call_confirm_add_denied_list)
        } else {
            getString(R.string.spam_call_confirm_add_denied_lists, items.size)
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.confirm)
            .setMessage(message)
            .setPositiveButton(R.string.button_yes) { _, _ ->
                isAddingDeniedList = true
                viewModel.addDeniedList(items)
                // No popup() here: on success deniedAddState fires and the screen is popped, so
                // re-adding the bar is not needed; on an error the error observers re-add it.
                isOpenDialog = false
            }
            .setNegativeButton(R.string.button_no) { _, _ ->
                isOpenDialog = false
                popup()
            }
            .setCancelable(false).show()
    }

    private fun showErrorMessage(message: String) {
        // The message travels to the dialog under the "error_message" argument key and is shown
        // through the parent fragment manager.
        val dialog = SpamCalErrorDialogFragment()
        dialog.arguments = Bundle().apply {
            putString("error_message", message)
        }
        dialog.show(parentFragmentManager, "error_dialog")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the activity-scoped selection so the next visit starts with nothing checked.
        viewModel.initCheckList()
    }

    override fun onResume() {
        super.onResume()
        // Adds the bar on every resume unless a Register dialog is pending.
        if (!isOpenDialog) popup()
    }

    override fun onPause() {
        super.onPause()
        // The overlay is its own window and would stay on screen after the fragment leaves the
        // foreground, so it is removed here.
        if (callIncomingView != null) {
            if (mWindowManager != null) {
                mWindowManager!!.removeView(callIncomingView)
            }
            callIncomingView = null
        }
    }

    /**
     * Inflates a new bar view on each call and adds it as a new window; callers rely on any
     * earlier bar having been removed first (onPause, the button clicks, the null check in
     * restoreBarAfterFailedAdd).
     */
    private fun popup() {
        callIncomingView = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_spam_call_denied_add_button, null)

        cancelButton = callIncomingView!!.findViewById(
            R.id.buttonCancel
        )


        // Cancel removes the bar before navigating back, so no overlay remains after the screen is
        // gone.
        cancelButton?.setOnClickListener {
            if (callIncomingView != null) {
                mWindowManager!!.removeView(callIncomingView)
                callIncomingView = null
            }
            findNavController().popBackStack()
        }

        entryButton = callIncomingView!!.findViewById(
            R.id.buttonEntryList
        )


        // Register removes the bar first so it does not cover the dialogs that entryDeniedList()
        // may open.
        entryButton?.setOnClickListener {
            if (callIncomingView != null) {
                mWindowManager!!.removeView(callIncomingView)
                callIncomingView = null
            }
            entryDeniedList()
        }
        // Sets the initial enabled state and colour from the current check count; checkState
        // updates it later.
        if (viewModel.getCheckCount() <= 0) {
            entryButton?.isEnabled = false
            entryButton?.setCardBackgroundColor(
                requireActivity().getColor(
                    R.color.text_description_color
                )
            )
            entryButton?.setStrokeColor(
                requireActivity().getColor(
                    R.color.text_description_color
                )
            )
        } else {
            entryButton?.isEnabled = true
            entryButton?.setCardBackgroundColor(
                requireActivity().getColor(
                    R.color.wifi_border_color
                )
            )
            entryButton?.setStrokeColor(
                requireActivity().getColor(
                    R.color.wifi_border_color
                )
            )
        }

        rootLayout = callIncomingView!!.findViewById(R.id.imageLayout)

        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older
        // versions use the legacy system type.
        val windowManagerType =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else WindowManager.LayoutParams.TYPE_SYSTEM_ERROR

        // Full width with wrapped height; FLAG_NOT_FOCUSABLE leaves key input and focus with the
        // activity underneath, and the lock-screen flags let the bar show over the keyguard.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            windowManagerType,
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        //画面下部に表示する
        params.gravity = Gravity.BOTTOM
        //WindowManagerを取得
        mWindowManager = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        //WindowManagerに作成したレイアウトを追加
        mWindowManager!!.addView(callIncomingView, params)
    }


}
