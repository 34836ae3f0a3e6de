/*
 * Shows the Sagiwall whitelist in a list, with a menu that switches an edit mode in which rows can
 * be dragged to reorder or tapped to delete. onCreateView snapshots the current entries into
 * myWhiteList before any change, then sets up the menu, the add-entry navigation, the adapter and
 * the drag helper. Changes take effect as they are made. Complete only pops back, while the back
 * button first calls cancelEdit, which rebuilds the Sagiwall whitelist from the snapshot. Edit
 * mode lives in the activity-scoped view model, so onViewCreated resets it.
 */
package jp.norvemex.security.sagiwall.menu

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
import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorRes
import androidx.core.view.MenuProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import jp.dorvevan.android.sagiwall.Sagiwall
import jp.norvemex.room.sagiwall.SagiwallWhitelists
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentSagiwallWhitelistBinding
import jp.norvemex.security.home.HideShowIconInterface

@AndroidEntryPoint
class SagiwallWhitelistFragment : Hilt_SagiwallWhitelistFragment() {
    /**
     * Scoped to the activity, so its state, including isEditing, outlives this fragment's view.
     */
    private val viewModel: SagiwallWhitelistViewModel by activityViewModels()
    private lateinit var recyclerView: RecyclerView
    private lateinit var editBtn: MenuItem
    private lateinit var editCpltBtn: MenuItem
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Collects every entry removed by a row tap while this fragment instance exists.
     */
    private val eraseWhiteList = mutableListOf<WhiteListData>()
    /**
     * Snapshot of the whitelist taken when the view is created, used by cancelEdit to undo edits.
     */
    var myWhiteList: ArrayList<WhiteListData> = arrayListOf<WhiteListData>()

    val args by navArgs<SagiwallWhitelistFragmentArgs>()
    /**
     * Enabled from the start, so back always reverts edits and then pops down to SagiwallFragment,
     * leaving it on top.
     */
    private val backButtonCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            cancelEdit()
            findNavController().popBackStack(R.id.SagiwallFragment, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Tied to viewLifecycleOwner so the callback is removed with the view and not added twice
        // when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, backButtonCallback
        )
        val binding = DataBindingUtil.inflate<FragmentSagiwallWhitelistBinding>(
            inflater, R.layout.fragment_sagiwall_whitelist, container, false
        )
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        // Cleared first because the fragment instance can outlive its view, and addAll alone would
        // duplicate the snapshot.
        myWhiteList.clear()
        myWhiteList.addAll(viewModel.getWhiteList())

        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.sagiwall_whitelist_menu, menu)
                editBtn = menu.findItem(R.id.editWhiteList)
                // The Edit title is drawn in the description color when the list is empty,
                // matching the click handler that ignores Edit in that case.
                editBtn.title = if (viewModel.isListEmpty()) {
                    getCustomMenuItemSpannableString(
                        requireActivity().getString(R.string.edit), colorRes = R.color.text_description_color
                    )
                } else {
                    getCustomMenuItemSpannableString(
                        requireActivity().getString(R.string.edit), colorRes = R.color.wifi_border_color
                    )
                }

                editCpltBtn = menu.findItem(R.id.editWhiteListComplete)
                // Same styling as getCustomMenuItemSpannableString with the accent color: colored
                // and bold over the whole title.
                editCpltBtn.title = SpannableString(requireContext().getString(R.string.complete)).apply {
                    setSpan(
                        ForegroundColorSpan(requireActivity().getColor(R.color.wifi_border_color)),
                        0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        0, length, 0
                    )
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    // Entering edit mode swaps the navigation icon, shows Complete instead of Edit
                    // and rebinds every row. The click is consumed even when the list is empty and
                    // nothing happens.
                    R.id.editWhiteList -> {
                        // 編集中に変更
                        if (!viewModel.isListEmpty()) {
                            (activity as HideShowIconInterface).showNavigationIcon(R.drawable.calcel)
                            viewModel.isEditing(true)
                            updateCustomMenu()
                            updateListItem()
                        }
                        return true
                    }

                    // Leaves edit mode and pops back without calling cancelEdit, so the changes
                    // already applied are kept.
                    R.id.editWhiteListComplete -> {
                        (activity as HideShowIconInterface).showBackIcon()
                        viewModel.isEditing(false)
                        updateCustomMenu()
                        editComplete()
                        return true
                    }

                    else -> return false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.STARTED)

        /* 以下、ホワイトリスト編集画面構成 */
        binding.layoutAddWhiteListGroup.setOnClickListener() {
            // Passes args.isEditable on to the add screen.
            findNavController().navigate(
                SagiwallWhitelistFragmentDirections.actionSagiwallWhitelistFragmentToSagiwallWhiteListAddFragment(args.isEditable)
            )
        }
        // The adapter and drag helper are only built if listItems already holds a value here.
        viewModel.listItems.value?.let { list ->
            val adapter = WhiteListAdapter(list, object : WhiteListAdapter.OnItemClickListener {
                override fun onItemClickListener(
                    data: WhiteListData, holder: WhiteListAdapter.BindingViewHolder
                ) {
                    // A tap deletes the entry, reloads the list, removes the row at the holder's
                    // position and records the entry in eraseWhiteList.
                    viewModel.deleteWhiteList(data)
                    viewModel.loadWhiteList()
                    recyclerView.adapter?.notifyItemRemoved(holder.absoluteAdapterPosition)
                    eraseWhiteList.add(data)
                }
            }, viewLifecycleOwner, viewModel
            )
            binding.recyclerWhiteList.adapter = adapter
            val manager = LinearLayoutManager(requireContext())
            binding.recyclerWhiteList.layoutManager = manager
            // Drag directions are UP and DOWN and swipe directions are 0, so onSwiped is never
            // reached.
            val itemTouchHelperCallback = object : ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0
            ) {
                override fun onMove(
                    recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
                ): Boolean {
                    // Moves are applied only in edit mode. isEditing must hold a value by now,
                    // since !! throws on null.
                    if (viewModel.isEditing.value!!) {
                        val from = viewHolder.absoluteAdapterPosition
                        val to = target.absoluteAdapterPosition
                        adapter.notifyItemMoved(from, to)

                        // Both raw entries are read before either write, so the two positions
                        // exchange data. For example, dragging row 2 onto row 1 gives from=2 and
                        // to=1: row 2's data is reinserted and stored at 1, and row 1's original
                        // data at 2.
                        val updateWhiteListData = viewModel.getWhiteListData(to)
                        val rawWhitelist1 = viewModel.getWhiteListData(from).rawData
                        val rawWhitelist = updateWhiteListData.rawData
                        val insertData = Sagiwall.getInstance().insertOrUpdateWhitelist(
                            requireContext(),
                            rawWhitelist1
                        )
                        viewModel.updateWhiteList(to, insertData)
                        val insertData2 = Sagiwall.getInstance().insertOrUpdateWhitelist(
                            requireContext(),
                            rawWhitelist
                        )
                        viewModel.updateWhiteList(from, insertData2)
                    }
                    return true
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                }
            }
            itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
            itemTouchHelper?.attachToRecyclerView(binding.recyclerWhiteList)
        }
        // Assigned here for the tap handler and updateListItem, which only run after onCreateView
        // returns.
        recyclerView = binding.recyclerWhiteList
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The activity-scoped view model may still say editing from an earlier visit, so every new
        // view starts outside edit mode.
        viewModel.isEditing(false)
    }

    // 編集状態に応じてCustomMenuを変更
    private fun updateCustomMenu() {
        // A null value is treated as not editing.
        val editing = viewModel.isEditing.value
        if (editing != null) {
            editBtn.isVisible = !editing
            editCpltBtn.isVisible = editing
        } else {
            editBtn.isVisible = true
            editCpltBtn.isVisible = false
        }
    }

    private fun updateListItem() {
        if (!viewModel.isListEmpty()) {
            // Notifies every position so each row is rebound for the current edit state.
            val itemLength = recyclerView.adapter?.itemCount!!
            for (i in 0 until itemLength) {
                recyclerView.adapter?.notifyItemChanged(i)
            }
        }
    }

    private fun editComplete() {
        findNavController().popBackStack(R.id.SagiwallFragment, false)
    }

    /**
     * Returns itemText colored with colorRes and made bold across its full length.
     */
    private fun getCustomMenuItemSpannableString(itemText: String, @ColorRes colorRes: Int): SpannableString {
        return SpannableString(itemText).apply {
            setSpan(
                ForegroundColorSpan(requireActivity().getColor(colorRes)),
                0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                StyleSpan(Typeface.BOLD),
                0, length, 0
            )
        }
    }
    /**
     * Undoes the edits by deleting every non-null entry in the Sagiwall whitelist and reinserting
     * the snapshot in order. For example, if the snapshot is [A, B] and B was deleted, the list
     * becomes [A] and then [A, B] again.
     */
    fun cancelEdit(){
        val whiteList = Sagiwall.getInstance().getWhiteList()
        if (!whiteList.isNullOrEmpty()) {
            whiteList.forEach {
                it?.let { item ->
                    Sagiwall.getInstance().deleteWhiteList(item)
                }
            }
        }
        // A single object is reused: its method, url and title are overwritten before each insert,
        // and _id stays 0.
        val whitelistData = SagiwallWhitelists(
            _id = 0,
            method = "",
            url = "",
            title = ""
        )
        // If the snapshot is empty, the whitelist is left empty.
        if (myWhiteList.isNotEmpty()){
            for (index in 0 until myWhiteList.size){
                whitelistData.method = myWhiteList[index].rawData.method
                whitelistData.url = myWhiteList[index].rawData.url
                whitelistData.title = myWhiteList[index].rawData.title
                Sagiwall.getInstance().insertOrUpdateWhitelist(requireContext(), whitelistData)
            }
        }
        // Reloads the view model so it matches the restored whitelist.
        viewModel.loadWhiteList()
    }

}
