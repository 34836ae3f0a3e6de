/*
 * Shows the user's deny list of phone numbers and lets them delete entries, open one for editing,
 * or add new ones. The list comes from an activity-scoped view model: each emission of mDeniedList
 * is cached in myDenyPhoneNumber, rebuilds the RecyclerView adapter and re-registers the
 * options-menu provider. A contact-pick add flows through resultLauncher to a limit check, a
 * duplicate check and a confirm dialog. The dialog's REQUEST_ADD fragment result then triggers
 * addDenyPhoneNumber, updateNumberType and loadDenyPhoneNumber in that order. Edit mode is held in
 * viewModel.isEditing and mirrored by the edit and complete menu items, while mDel carries a
 * pending "stay in edit mode" request across menu recreation.
 */
package jp.norvemex.security.spamcall.ui

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Spanned
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.MenuProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrovik.sdk.numbersearch.data.DenyPhoneNumber
import com.melrovik.sdk.numbersearch.type.DenyNumberCategory
import jp.norvemex.security.NavItemsDirections
import jp.norvemex.security.R
import jp.norvemex.security.custom_view.DividerItemDecoration
import jp.norvemex.security.databinding.FragmentSpamCallDeniedListBinding
import jp.norvemex.security.home.HideShowIconInterface
import jp.norvemex.security.spamcall.ui.adapter.SpamCallDeniedListAdapter
import jp.norvemex.security.spamcall.ui.dialog.SpamCalErrorDialogFragment
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedListViewModel
import jp.norvemex.security.spamcall.viewmodel.SpamCallHistoryViewModel

class SpamCallDeniedListFragment : Fragment() {
    private lateinit var binding: FragmentSpamCallDeniedListBinding
    /**
     * Scoped to the activity, so the list and edit state are shared with the add and edit screens
     * and survive navigating to them and back.
     */
    internal val viewModel: SpamCallDeniedListViewModel by activityViewModels()

    // 共通履歴ViewModelを取得
    private val spamCallHistoryViewModel: SpamCallHistoryViewModel by activityViewModels()

    // RecycleViewオブジェクト
    internal lateinit var recyclerView: RecyclerView

    /**
     * A single instance is kept so removeMenuProvider can find and remove the same provider before
     * it is added again on each list emission.
     */
    private  val deniedMenuProvider = DeniedEditMenuProvider()

    /**
     * Assigned only in onCreateMenu, so updateCustomMenu and editListComplete throw if they run
     * before the menu has been created.
     */
    private lateinit var editBtn: MenuItem

    private lateinit var editCpltBtn: MenuItem

    /**
     * Last list delivered by mDeniedList and null until the first emission; the 1000-entry limit
     * and numberDuplicateChecked both read it.
     */
    var myDenyPhoneNumber: List<DenyPhoneNumber>? = null

    /**
     * Request and argument keys shared between this fragment and the dialogs nested in it, which
     * exchange data through the parent FragmentManager.
     */
    companion object {
        val REQUEST_ADD_METHOD = "request_add_method" //　登録方法選択ダイアログ
        val REQUEST_ADD = "request_add" // 登録確認ダイアログ
        val ARG_ADD_METHOD = "arg_add_method"
        val ARG_NUMBER = "arg_number"
        val ARG_NAME = "arg_name"
    }

    /**
     * isUpdate decides whether onViewCreated reloads the list from the database.
     */
    private val args: SpamCallDeniedListFragmentArgs by navArgs()

    /**
     * Back returns straight to spamCallTopFragment without removing it, skipping any screens
     * stacked between it and this list.
     */
    private val backButtonCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            findNavController().popBackStack(R.id.spamCallTopFragment, false)
        }
    }

    // 赤のFlagが削除されたかどうか(削除されたら編集モードに変更)
    var  mDel : Boolean = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // added again on the next onCreateView.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backButtonCallback)

        // Bindingを生成する
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_spam_call_denied_list,
            container,
            false
        )

        // LifecycleOwnerを指定することで、LiveDataオブジェクトを監視可能にする
        binding.lifecycleOwner = viewLifecycleOwner

        // binding側でViewModelのフィールドアクセスを可能にする
        binding.viewModel = viewModel

        recyclerView = binding.recyclerDeniedList

        val itemDecoration = DividerItemDecoration(
            requireContext(), DividerItemDecoration.VERTICAL, true
        )
        // Passing a null theme loads the divider drawable without theme attributes.
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.divider, null))
        recyclerView.addItemDecoration(itemDecoration)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every emission, including a reload after delete or add, caches the list, refreshes the
        // menu and replaces the whole adapter.
        viewModel.mDeniedList.observe(viewLifecycleOwner) { data ->
            myDenyPhoneNumber = data

            requireActivity().run {
                // Removing first keeps only one registration; adding again rebuilds the menu,
                // which lets onCreateMenu apply mDel after a deletion.
                removeMenuProvider(deniedMenuProvider)
                addMenuProvider(deniedMenuProvider, viewLifecycleOwner, Lifecycle.State.STARTED)
            }

            // A null list and an empty list both hide the RecyclerView and show the empty-state
            // texts.
            if (data.isNullOrEmpty()) {
                binding.recyclerDeniedList.visibility = View.GONE
                binding.textEmptyTitle.visibility = View.VISIBLE
                binding.textEmptyDescription.visibility = View.VISIBLE
            } else {
                binding.recyclerDeniedList.visibility = View.VISIBLE
                binding.textEmptyTitle.visibility = View.GONE
                binding.textEmptyDescription.visibility = View.GONE
                binding.recyclerDeniedList.run {
                    // RecyclerViewのパフォーマンス改善のためにサイズが一定になるならtrue
                    setHasFixedSize(false)

                    layoutManager = LinearLayoutManager(requireContext())
                    // A new adapter is built around the list just received rather than updating
                    // the old one.
                    adapter = SpamCallDeniedListAdapter(
                        data,   // リストデータ
                        object : SpamCallDeniedListAdapter.OnItemClickListener {
                            override fun onItemClickListener(data: DenyPhoneNumber, bindingViewHolder: SpamCallDeniedListAdapter.BindingViewHolder, mode: Boolean) {
                                // A true mode deletes the tapped row; a false mode opens the edit
                                // screen for it.
                                when (mode) {
                                    true -> {
                                        recyclerView.adapter?.notifyItemRemoved(bindingViewHolder.absoluteAdapterPosition)
                                        // Set so the menu rebuilt after the reload shows the
                                        // complete button instead of the edit button.
                                        mDel = true
                                        // 拒否リストから削除し、時間差をつけて番号種別を更新する
                                        viewModel.deleteDenyPhoneNumber(data)
                                        try {
                                            Thread.sleep(500)
                                        } catch (e: InterruptedException) {
                                            e.printStackTrace()
                                        }
                                        // The type update runs after the delete and the pause, and
                                        // the reload runs last so the new list reflects both.
                                        viewModel.updateNumberType(data)
                                        // DBから拒否リストを取得
                                        viewModel.loadDenyPhoneNumber()
                                    }
                                    false -> {
                                        // Rebinds the tapped row before leaving, and the edit
                                        // screen receives the entry's id together with true.
                                        recyclerView.adapter?.notifyItemChanged(bindingViewHolder.absoluteAdapterPosition)

                                        // 拒否リストから選択アイテムのPhoneNumberIDを取得
                                        val id: Int = data.id!!

                                        // IDを渡して編集画面へ遷移
                                        val action =
                                            SpamCallDeniedListFragmentDirections.actionSpamCallDeniedListFragmentToSpamCallDeniedEditFragment(
                                                id,
                                                true,
                                            )
                                        findNavController().navigate(action)
                                    }
                                }
                            }
                        },
                        viewLifecycleOwner,
                        viewModel,
                        requireActivity()
                    )
                }
            }
        }

        // 追加確認ダイアログからのリクルトを受け取る
        setFragmentResultListener(REQUEST_ADD) { requestKey, bundle ->
            val name = bundle.getString(ARG_NAME)
            // The name and number arrive in the confirm dialog's arguments, passed back unchanged
            // through REQUEST_ADD.
            val number = bundle.getString(ARG_NUMBER)

            // 名前と番号が空でない場合のみ登録
            if (!name.isNullOrEmpty()) {
                // Registration happens only when both name and number are non-empty; otherwise the
                // result is ignored.
                if (!number.isNullOrEmpty()) {
                    // 着信拒否登録
                    viewModel.addDenyPhoneNumber(
                        number, name,
                        DenyNumberCategory.SALES_CALL
                    )
                    // Leaves edit mode and pops back to this screen before the data calls run.
                    editListComplete()

                    // 時間差をつけて更新する
                    try {
                        Thread.sleep(500)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    // dataの更新
                    viewModel.updateNumberType(DenyPhoneNumber(number, name, DenyNumberCategory.SALES_CALL))
                    // DBから拒否リストを取得
                    viewModel.loadDenyPhoneNumber()
                }
            }
        }

        // エラーの発生を受け取る
        viewModel.numberDuplicateErrorState.observe(viewLifecycleOwner) {
            // Each emission of the duplicate, number or name error state opens the shared error
            // dialog with the matching message.
            showErrorMessage(getString(R.string.spam_call_duplicate_number_error))
        }

        viewModel.numberValidErrorState.observe(viewLifecycleOwner) {
            showErrorMessage(getString(R.string.spam_call_valid_number_error))
        }

        viewModel.nameValidErrorState.observe(viewLifecycleOwner) {
            showErrorMessage(getString(R.string.spam_call_valid_name_error))
        }

        viewModel.finishState.observe(viewLifecycleOwner) {
            // finishState opens the completion dialog on the parent FragmentManager.
            SpamCallAddCopleteDialogFragment().show(parentFragmentManager, "add_complete")
        }

        // The popup and the click listener on the add button are rebuilt each time the view is
        // created.
        setPopup()

        // 複数選択は解除
        viewModel.isEditing(false)
        // 新規追加時にも初回更新
        if(args.isUpdate) {
            // Only when the navigation argument isUpdate is true is the list reloaded on arrival.
            viewModel.loadDenyPhoneNumber()
        }
    }

    /**
     * オプションメニュー(編集)
     */
    inner class DeniedEditMenuProvider : MenuProvider {
        /**
         * The edit and complete items are looked up here and both titles get the same colour and
         * bold style.
         */
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.sagiwall_whitelist_menu, menu)

            editBtn = menu.findItem(R.id.editWhiteList)
            val editText = requireActivity().getString(R.string.edit)
            val editSpannableString = getCustomMenuItemSpannableString(editText, R.color.wifi_border_color)
            editBtn.title = editSpannableString

            editCpltBtn = menu.findItem(R.id.editWhiteListComplete)
            val compText = SpannableString(requireContext().getString(R.string.complete))
            compText.setSpan(
                ForegroundColorSpan(requireActivity().getColor(R.color.wifi_border_color)),
                0,
                compText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            // Styleの設定
            compText.setSpan(StyleSpan(Typeface.BOLD), 0, compText.length, 0)
            editCpltBtn.title = compText

            // Applies a pending deletion request once: the complete button shows, the edit button
            // hides, and the flag is cleared.
            if(mDel) {
                editBtn.isVisible = false
                editCpltBtn.isVisible = true
                mDel = false
            }
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return when (menuItem.itemId) {
                // Entering edit mode swaps the navigation icon for the cancel drawable, sets
                // isEditing, toggles the menu items and rebinds every row.
                R.id.editWhiteList -> {
                    (activity as HideShowIconInterface).showNavigationIcon(R.drawable.calcel)
                    viewModel.isEditing(true)
                    updateCustomMenu()
                    updateListItem()

                    true
                }
                R.id.editWhiteListComplete -> {
                    editListComplete()

                    true
                }
                else -> false
            }
        }

    }
    /**
     * Registered during construction, because the Activity Result API requires registration before
     * the fragment is created.
     */
    val resultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            // ダイアログで選択したの結果
            if (result.resultCode == Activity.RESULT_OK) {

                // At most 1000 entries may be registered. A list not yet delivered by the observer
                // counts as empty.
                if((myDenyPhoneNumber?.size ?: 0) >= 1000) {
                    // With 1000 entries already cached the error dialog shows and the pick is
                    // dropped; with 999 the pick continues.
                    AlertDialog.Builder(requireContext())
                        .setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.spam_call_denied_limit_message))
                        .setPositiveButton(getString(R.string.btn_close), null)
                        .show()
                        // Returns from the result callback only, skipping the contact query.
                        return@registerForActivityResult
                }

                // Nothing happens when the result carries no contact URI.
                result?.data?.data?.also { uri ->
                    // 取得する項目を指定
                    val projection = arrayOf(
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                    )
                    // Only the number and display-name columns are requested from the picked
                    // contact.
                    val cursor = requireContext()
                        .contentResolver.query(uri, projection, null, null, null)
                    cursor?.let {
                        // Only the first row is read, and an empty cursor adds nothing.
                        if (it.moveToFirst()) {
                            // The number goes through viewModel.numberReplace, the same function
                            // numberDuplicateChecked applies to stored numbers, so both sides
                            // compare in one form.
                            val formatNumber = viewModel.numberReplace(
                                cursor.getString(
                                    cursor.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER)
                                )
                            )
                            val name = cursor.getString(
                                cursor.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                                )
                            )
                            // A duplicate shows the error dialog. Otherwise the confirm dialog is
                            // shown carrying number and name, and its yes button sends them back
                            // as REQUEST_ADD.
                            if(numberDuplicateChecked(formatNumber)) {
                                showErrorMessage(getString(R.string.spam_call_duplicate_number_error))
                            } else {
                                val bundle = Bundle().also {
                                    it.putString(ARG_NUMBER, formatNumber)
                                    it.putString(ARG_NAME, name)
                                }
                                SpamCallAddConfirmDialogFragment().also {
                                    it.arguments = bundle
                                }
                                .show(parentFragmentManager, "add_confirm")

                            }
                        }
                    }
                    // Closed after the read, whether or not a row was found.
                    cursor?.close()
                }
            } else {
                // キャンセル時はアイコンを戻し編集モードを解除
                (activity as HideShowIconInterface).showBackIcon()
                // Any non-OK result restores the back icon and leaves edit mode.
                viewModel.isEditing(false)
            }
        }

    /**
     * 履歴追加のメニュー
     * 通話履歴・連絡帳・直接入力を選択し、ダイアログは不要
     */
    private fun setPopup() {
       // 追加ボタンタップ時にPopupMenuを表示する
        val addBtn: LinearLayout =
            requireActivity().findViewById(R.id.layoutAddListGroup)
        // The anchor is looked up in the activity's layout, so the popup appears under the add
        // button hosted by the activity.
        val popupMenu = PopupMenu(requireActivity(), addBtn)
        //menuに登録
        // 通話履歴から登録
        popupMenu.menu.add(
            Menu.NONE, 0, 0, getString(R.string.spam_call_denied_add_historyt))
        // 連絡帳から登録
        popupMenu.menu.add(
            Menu.NONE, 1, 1, getString(R.string.spam_call_denied_add_contact))
        // 直接入力
        popupMenu.menu.add(
            Menu.NONE, 2, 2, getString(R.string.spam_call_denied_add_direct))

        // The ids 0, 1 and 2 match the items added above, and each branch returns false after
        // handling the tap.
        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                // The shared history view model is flagged with entry(true) before navigating to
                // the history-based add screen with argument 0.
                0 -> {
                    // 履歴から選択ボタン押下時の処理
                    spamCallHistoryViewModel.entry(true)
                    val action =
                        NavItemsDirections
                            .actionGlobalSpamCallHistoryDeniedAddFragment(
                                0
                            )
                    findNavController().navigate(action)
                    false
                }
                // The phone-number picker's result arrives in resultLauncher.
                1 -> {
                    // 連絡帳から選択ボタン押下時の処理
                    val intent =
                        Intent(
                            Intent.ACTION_PICK,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                        )
                    resultLauncher.launch(intent)
                    false
                }
                // Direct input opens the add screen with no arguments.
                2 -> {
                    // 直接入力ボタン押下時の処理
                    val action =
                        SpamCallDeniedListFragmentDirections.actionSpamCallDeniedListFragmentToSpamCallDeniedAddFragment()
                    findNavController().navigate(action)
                    false
                }
                else -> false
            }
        }

        // Tapping the add button only opens the popup; the menu item listener does the actual
        // work.
        addBtn.setOnClickListener {
            popupMenu.show()
        }
    }

    /**
     * Leaves edit mode: restores the back icon, clears isEditing, toggles the menu items and pops
     * back to this list screen.
     */
    fun editListComplete() {
        // ホーム画面に戻る際にアイコンも戻す
        (activity as HideShowIconInterface).showBackIcon()

        viewModel.isEditing(false)

        updateCustomMenu()

        editComplete()
    }

    /**
     * Notifies each position so rows redraw in the current edit state; nothing happens while no
     * adapter is set.
     */
    private fun updateListItem() {
        if (recyclerView.adapter != null) {
            for (id in 0..recyclerView.adapter!!.itemCount) {
                recyclerView.adapter!!.notifyItemChanged(id)
            }
        }
    }

    /**
     * A null isEditing counts as not editing. With true, the edit item is hidden and the complete
     * item shown; with false, the reverse.
     */
    private fun updateCustomMenu() {
        if(viewModel.isEditing.value != null) {
            editBtn.isVisible = !viewModel.isEditing.value!!
            editCpltBtn.isVisible = viewModel.isEditing.value!!
        } else {
            editBtn.isVisible = true
            editCpltBtn.isVisible = false
        }
    }

    /**
     * Pops every screen above this one while keeping this one, e.g. closing an add screen left on
     * top.
     */
    private fun editComplete() {
        // 拒否リスト画面まで戻る
        findNavController().popBackStack(R.id.spamCallDeniedListFragment, false)
    }

    /**
     * Yes forwards the dialog's own arguments unchanged as the REQUEST_ADD result, and no closes
     * without a result.
     */
    class SpamCallAddConfirmDialogFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(getString(R.string.confirm))
                .setMessage(getString(R.string.spam_call_confirm_add_denied_list))
                .setPositiveButton(getString(R.string.button_yes)) { _, _ ->
                    setFragmentResult(REQUEST_ADD, requireArguments())
                }
                .setNegativeButton(getString(R.string.button_no), null)
            return builder.create()
        }
    }

    /**
     * A plain notice with a single close button that sends no result.
     */
    class SpamCallAddCopleteDialogFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(getString(R.string.complete_title))
                .setMessage(getString(R.string.complete_message))
                .setPositiveButton(getString(R.string.btn_close), null)
            return builder.create()
        }
    }

    /**
     * The message travels to the error dialog under the key "error_message".
     */
    private fun showErrorMessage(message: String) {
        val f = SpamCalErrorDialogFragment().apply {
            arguments = Bundle().apply {
                putString("error_message", message)
            }
        }
        f.show(parentFragmentManager,"error_dialog")
    }

    /**
     * Dashes are stripped from the candidate and compared with numberReplace of each cached
     * number. "03-1234-5678" becomes "0312345678", and a null cached list gives false.
     */
    private fun numberDuplicateChecked(number: String): Boolean {
        val noDash = number.replace("-", "")
        myDenyPhoneNumber?.forEach {
            if(viewModel.numberReplace(it.number) == noDash) {
                return true
            }
        }
        return false
    }

    /**
     * choiceValue starts at 0 to match the preselected item. OK sends the chosen index under
     * ARG_ADD_METHOD as a REQUEST_ADD_METHOD result.
     */
    class SpamCallAddMethodDialogFragment : DialogFragment() {
        private var choiceValue = 0
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(getString(R.string.spam_call_denied_add_title))
                .setSingleChoiceItems(R.array.spam_call_list_entries_add, 0) { _, which ->
                    choiceValue = which
                }
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                    val bundle = Bundle().apply {
                        putInt(ARG_ADD_METHOD, choiceValue)
                    }
                    setFragmentResult(REQUEST_ADD_METHOD, bundle)

                }
                .setNegativeButton(getString(R.string.cancel), null)
            return builder.create()
        }
    }

    /**
     * Colour and bold are applied across the whole text, from index 0 to its length.
     */
    private fun getCustomMenuItemSpannableString(itemText: String, colorId: Int): SpannableString {
        // TitleのSpannableStringを作成
        val spannableString = SpannableString(itemText)
        spannableString.setSpan(
            ForegroundColorSpan(
                requireActivity().getColor(colorId)
            ),
            0,
            spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        // Styleの設定
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, spannableString.length, 0)

        return spannableString
    }
 }
