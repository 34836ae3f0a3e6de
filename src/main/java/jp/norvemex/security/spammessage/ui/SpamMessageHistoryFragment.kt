/*
 * Shows the stored spam message log as a list and offers a "select" toolbar item that opens the
 * edit screen when at least one entry exists. The view model is shared at activity scope. The
 * fragment starts its load, resets any checked flags and then observes mMailHistoryList, switching
 * between the list and an empty-state label. Checkbox changes from list rows go back through
 * updateCheckMail, so checked state lives in the view model rather than the adapter. The toolbar
 * title is styled with spans, with its colour chosen from the history count when the menu is
 * built.
 */
package jp.norvemex.security.spammessage.ui

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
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
import androidx.recyclerview.widget.LinearLayoutManager
import jp.norvemex.room.spammessage.SpamMessageLog
import jp.norvemex.security.R
import jp.norvemex.security.custom_view.DividerItemDecoration
import jp.norvemex.security.databinding.FragmentSpamCallHistoryMailBinding
import jp.norvemex.security.home.OtherItemDecoration
import jp.norvemex.security.spammessage.ui.adapter.SpamMessageHistoryListAdapter
import jp.norvemex.security.spammessage.viewmodel.SpamMessageHistoryViewModel

class SpamMessageHistoryFragment : Fragment() {
    private lateinit var binding: FragmentSpamCallHistoryMailBinding
    /**
     * Scoped to the host activity, so this instance outlives the fragment's view and is shared
     * with any other fragment in the same activity that asks for this type.
     */
    private val viewModel: SpamMessageHistoryViewModel by activityViewModels()
    private lateinit var listAdapter: SpamMessageHistoryListAdapter
    /**
     * Set only inside onCreateMenu, so reading it before the menu has been created would throw an
     * UninitializedPropertyAccessException.
     */
    private lateinit var menuSelectBtn: MenuItem

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_spam_call_history_mail,
            container,
            false
        )
        binding.lifecycleOwner = viewLifecycleOwner
        binding.messageViewModel = viewModel

        // Tying the provider to viewLifecycleOwner at STARTED adds the menu when the view starts
        // and removes it when the view drops below that state, so repeated view creation does not
        // stack duplicate menus.
        requireActivity().addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(R.menu.spam_message_history_menu, menu)
                    menuSelectBtn = menu.findItem(R.id.select)
                    // The colour depends on the count at the moment the menu is created: more than
                    // zero uses wifi_border_color, zero uses button_gray_text_color.
                    val customMenuTitle = if (viewModel.getHistoryCount() > 0) {
                        getCustomMenuItemSpannableString(
                            getString(R.string.select),
                            R.color.wifi_border_color
                        )
                    } else {
                        getCustomMenuItemSpannableString(
                            getString(R.string.select),
                            R.color.button_gray_text_color
                        )
                    }
                    menuSelectBtn.setTitle(customMenuTitle)
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    return when (menuItem.itemId) {
                        R.id.select -> {
                            // With zero entries the tap does nothing, yet the branch still returns
                            // true, so the click counts as handled either way.
                            if (viewModel.getHistoryCount() > 0) {
                                findNavController().navigate(R.id.action_spamMessageHistoryFragment_to_spamMessageHistoryEditFragment)
                            }
                            true
                        }
                        else -> {
                            // Returning false lets the activity or other menu providers handle
                            // item ids this menu does not own.
                            false
                        }
                    }
                }
            },
            viewLifecycleOwner,
            Lifecycle.State.STARTED
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding.recyclerMails) {
            // Tells the RecyclerView that content changes do not alter its own size, which lets it
            // skip a full relayout on each adapter update.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL,
                    true
                ).apply {
                    setDrawable(resources.getDrawable(R.drawable.divider, null))
                }
            )
            addItemDecoration(OtherItemDecoration.createDefaultDecoration(requireContext()))
        }

        // Init recycler view
        val listener = object : SpamMessageHistoryListAdapter.OnItemClickListener {
            override fun onItemChecked(position: Int, isDelete: Boolean) {
                viewModel.updateCheckMail(position, isDelete)
            }
        }

        listAdapter = SpamMessageHistoryListAdapter(listener)
        binding.recyclerMails.adapter = listAdapter

        // The load is started and the checks are cleared before observing, so the first list
        // emitted to the observer should carry no leftover selections from an earlier visit.
        viewModel.getMailHistory()
        viewModel.allUnCheck()
        viewModel.mMailHistoryList.observe(
            viewLifecycleOwner
        ) { mailHistoryList: List<SpamMessageLog?>? ->
            if (mailHistoryList.isNullOrEmpty()) {
                listAdapter.clear()
                binding.textEmptyTitle.visibility = View.VISIBLE
            } else {
                binding.textEmptyTitle.visibility = View.GONE
                // Null entries are dropped before binding, so the adapter only receives non-null
                // SpamMessageLog items.
                listAdapter.setData(mailHistoryList.filterNotNull())
            }
        }
    }

    /**
     * Builds the styled title by laying two spans over the whole text, from 0 to its length: a
     * foreground colour resolved from colorRes through the activity, and bold. Each call returns a
     * new SpannableString, and requireActivity() means it must only run while the fragment is
     * attached.
     */
    private fun getCustomMenuItemSpannableString(
        itemText: String,
        colorRes: Int
    ): SpannableString {
        val result = SpannableString(itemText)
        result.setSpan(
            ForegroundColorSpan(
                requireActivity().getColor(colorRes)
            ),
            0,
            result.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        result.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            result.length,
            0
        )
        return result
    }
}
