/*
 * Shows the spam message history in an edit mode where the user ticks entries and deletes them
 * through the options menu. The list and the check state live in an activity-scoped view model
 * that other screens of the same activity can share. Loading happens in onViewCreated, and a list
 * observer either fills the adapter or shows the empty title. Each tick updates the view model and
 * invalidates the menu, so onCreateMenu rebuilds the titles and recolours them from the check
 * count. A confirmed delete goes through the view model, and its deleteState emission shows a
 * toast and leaves the screen.
 */
package jp.norvemex.security.spammessage.ui

import android.app.AlertDialog
import android.graphics.Typeface
import android.graphics.drawable.Drawable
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
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import jp.norvemex.security.R
import jp.norvemex.security.custom_view.DividerItemDecoration
import jp.norvemex.security.databinding.FragmentSpamCallHistoryMailBinding
import jp.norvemex.security.home.OtherItemDecoration
import jp.norvemex.security.spammessage.ui.adapter.SpamMessageHistoryListAdapter
import jp.norvemex.security.spammessage.viewmodel.SpamMessageHistoryViewModel

class SpamMessageHistoryEditFragment : Fragment() {

    private lateinit var binding: FragmentSpamCallHistoryMailBinding
    /**
     * Scoped to the activity, so check state can outlive this fragment; onViewCreated resets it on
     * every entry.
     */
    private val viewModel: SpamMessageHistoryViewModel by activityViewModels()
    private lateinit var listAdapter: SpamMessageHistoryListAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for thisfragment
        binding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_spam_call_history_mail,
                container,
                false
            )
        binding.lifecycleOwner = this
        binding.messageViewModel = viewModel

        // The property-initialised menuProvider already exists here. Tying it to
        // viewLifecycleOwner removes it when the view is destroyed, and it is active only from
        // STARTED onwards.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.STARTED)

        return binding.root
    }

    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.spam_message_history_edit_menu, menu)
            val editMenu = menu.findItem(R.id.edit)
            editMenu.title = getCustomMenuItemSpannableString(
                getString(R.string.edit),
                R.color.wifi_border_color
            )

            // Requires the menu resource's edit item to carry a submenu; without one the non-null
            // assertion throws while the menu is built.
            val allSelect = editMenu.subMenu!!.findItem(R.id.allSelect)
            allSelect.title = getCustomMenuItemSpannableString(
                getString(R.string.allselect),
                android.R.color.black
            )
            val allUnSelect = editMenu.subMenu!!.findItem(R.id.allUnSelect)
            val delete = editMenu.subMenu!!.findItem(R.id.delete)
            // With zero checked items both allUnSelect and delete are drawn gray, but they stay
            // selectable. The gray is only visual: the handlers below guard against an empty
            // selection themselves.
            allUnSelect.title = if (viewModel.getCheckCount() > 0)
                getCustomMenuItemSpannableString(
                    getString(R.string.allUnselect),
                    android.R.color.black
                )
            else
                getCustomMenuItemSpannableString(
                    getString(R.string.allUnselect),
                    R.color.button_gray_text_color
                )
            delete.title = if (viewModel.getCheckCount() > 0)
                getCustomMenuItemSpannableString(
                    getString(R.string.delete),
                    R.color.text_color_threat
                )
            else
                getCustomMenuItemSpannableString(
                    getString(R.string.delete),
                    R.color.button_gray_text_color
                )
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return when (menuItem.itemId) {
                R.id.allSelect -> {
                    viewModel.allCheck()
                    // Invalidating makes onCreateMenu run again, so the allUnSelect and delete
                    // titles switch between gray and their active colours.
                    requireActivity().invalidateOptionsMenu()
                    true
                }

                R.id.allUnSelect -> {
                    // Skips the reset and the menu rebuild when nothing is checked.
                    if (viewModel.getCheckCount() > 0) {
                        viewModel.allUnCheck()
                        requireActivity().invalidateOptionsMenu()
                    }
                    true
                }

                R.id.delete -> {
                    showDeleteConfirmDialog()
                    true
                }

                else -> {
                    false
                }
            }
        }
    }

    /**
     * Does nothing when the view model reports a delete count of 0 or less, so tapping delete with
     * no selection opens no dialog. For example, a count of 3 is formatted into the confirmation
     * message. The result of a Yes tap arrives later through deleteState.
     */
    private fun showDeleteConfirmDialog() {
        val count = viewModel.getDeleteMailCount()
        if (count <= 0) return
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.confirm))
            .setMessage(getString(R.string.spam_message_confirm_delete, count))
            .setPositiveButton(getString(R.string.button_yes)) { _, _ ->
                viewModel.delete()
            }
            .setNegativeButton(getString(R.string.button_no)) { _, _ -> }
            .show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recycler = binding.recyclerMails
        recycler.setHasFixedSize(true)
        recycler.layoutManager = LinearLayoutManager(requireContext())
        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL, true)
        // Passes a null theme, so the divider drawable is resolved without theme attributes.
        val typeDrawable: Drawable =
            recycler.resources.getDrawable(R.drawable.divider, null)
        divider.setDrawable(typeDrawable)
        recycler.addItemDecoration(divider)
        recycler.addItemDecoration(OtherItemDecoration.createDefaultDecoration(requireContext()))

        listAdapter = SpamMessageHistoryListAdapter(object :
            SpamMessageHistoryListAdapter.OnItemClickListener {
            override fun onItemChecked(position: Int, isDelete: Boolean) {
                // Forwards the adapter position and flag unchanged, then rebuilds the menu so its
                // colours follow the new check count.
                viewModel.updateCheckMail(position, isDelete)
                requireActivity().invalidateOptionsMenu()
            }
        })
        recycler.adapter = listAdapter
        // Loads the list first and then clears every check, so the screen always opens with
        // nothing selected even if an earlier visit left items ticked.
        viewModel.getSpamMessageEdit()
        viewModel.allUnCheck()
        viewModel.mMailCheckHistoryList.observe(viewLifecycleOwner, Observer {
            // A null list and an empty list are treated alike: the adapter is cleared so no stale
            // rows remain, and the empty title is shown.
            if (it.isNullOrEmpty()) {
                listAdapter.clear()
                binding.textEmptyTitle.visibility = View.VISIBLE
                return@Observer
            }
            binding.textEmptyTitle.visibility = View.GONE
            listAdapter.setData(it)
        })

        // Every emission, whatever its value, shows the toast and pops this screen off the back
        // stack.
        viewModel.deleteState.observe(viewLifecycleOwner, Observer {
            Toast.makeText(requireContext(), "履歴から削除しました", Toast.LENGTH_SHORT).show()
            findNavController().popBackStack()
        })
    }

    /**
     * Spans the whole text twice, once with a foreground colour resolved through the activity and
     * once with a normal style. For example, a six-character label gets both spans over 0 to 6.
     */
    private fun getCustomMenuItemSpannableString(itemText: String, colorId: Int): SpannableString {
        val spanString = SpannableString(itemText)
        spanString.setSpan(
            ForegroundColorSpan(requireActivity().getColor(colorId)),
            0,
            spanString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanString.setSpan(
            StyleSpan(Typeface.NORMAL),
            0,
            spanString.length,
            0
        )
        return spanString
    }
}
