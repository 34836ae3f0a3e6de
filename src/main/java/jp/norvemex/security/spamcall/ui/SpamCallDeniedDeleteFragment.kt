/*
 * Shows the denied phone-number list with a check box per row so the user can mark numbers for
 * deletion, and adds a menu to check all, uncheck all or start deletion. Row check changes go from
 * the adapter's listener into the activity-scoped view model, and the view model's mDeniedList
 * LiveData feeds the adapter back. The delete item reads the checked count from the view model and
 * opens either an error dialog or a confirmation dialog carrying that count; no deletion is
 * performed in this file. onViewCreated resets the checks before it starts observing the list.
 */
package jp.norvemex.security.spamcall.ui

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
import androidx.recyclerview.widget.LinearLayoutManager
import jp.norvemex.security.R
import jp.norvemex.security.custom_view.DividerItemDecoration
import jp.norvemex.security.databinding.FragmentSpamCallDeniedDeleteBinding
import jp.norvemex.security.home.OtherItemDecoration
import jp.norvemex.security.spamcall.ui.adapter.SpamCallDeniedDeleteListAdapter
import jp.norvemex.security.spamcall.ui.dialog.SpamCalErrorDialogFragment
import jp.norvemex.security.spamcall.ui.dialog.SpamCallDeleteConfirmFragment
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedDeleteViewModel

class SpamCallDeniedDeleteFragment : Fragment() {

    // 拒否リスト
    private val viewModel: SpamCallDeniedDeleteViewModel by activityViewModels()
    /**
     * Set in onCreateView, which runs before onViewCreated and the menu handlers that rely on it.
     */
    private lateinit var binding: FragmentSpamCallDeniedDeleteBinding
    /**
     * Created in onViewCreated, in the same method that registers the menu provider, so the menu
     * handlers only run once it exists.
     */
    private lateinit var listAdapter: SpamCallDeniedDeleteListAdapter

    /**
     * Made once per fragment instance and registered against the view lifecycle in the STARTED
     * state, so the menu shows only while the view is started and is removed when the view is
     * destroyed, with no duplicate when the view is re-created.
     */
    private val deniedMenuProvider = DeleteMunuProvider()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_spam_call_denied_delete, container, false)
        binding.apply {
            // Lets LiveData expressions in the layout refresh themselves.
            lifecycleOwner = this@SpamCallDeniedDeleteFragment
            viewModel = this@SpamCallDeniedDeleteFragment.viewModel
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerDeleteList.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())

            // 区切り線　 最終の線は　非表示にする
            val disEnd = true
            val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL, disEnd)
            divider.setDrawable(resources.getDrawable(R.drawable.divider, null))
            addItemDecoration(divider)

            // その他設定追加
            val otherDecoration = OtherItemDecoration.createDefaultDecoration(requireContext())
            addItemDecoration(otherDecoration)

            listAdapter = SpamCallDeniedDeleteListAdapter(object : SpamCallDeniedDeleteListAdapter.OnItemClickListener {
                override fun onItemChecked(position: Int, isDelete: Boolean) {
                    // The position is the adapter's, so it only matches the view model's entry
                    // while both hold the list in the same order.
                    viewModel.updateDelete(position, isDelete)
                }
            })
            adapter = listAdapter
        }

        // メニュー生成
        requireActivity().addMenuProvider(deniedMenuProvider, viewLifecycleOwner, Lifecycle.State.STARTED)

        // 削除チェックの初期化
        viewModel.initDeletePhoneNumber()

        // データセット
        viewModel.mDeniedList.observe(viewLifecycleOwner) { phoneNumberList ->
            listAdapter.setData(phoneNumberList)
        }
    }

    // エラーメッセージ表示
    private fun showErrorMessage(message: String){
        // エラーメッセージダイアログ表示
        val errDialog = SpamCalErrorDialogFragment()
        val bundle = Bundle()
        bundle.putString("error_message", message)
        errDialog.arguments = bundle
        // Shown through parentFragmentManager, so the dialog is a sibling of this fragment rather
        // than its child.
        errDialog.show(parentFragmentManager, "error_dialog")
    }

    /**
     * メニュー処理
     */
    inner class DeleteMunuProvider : MenuProvider{

        // メニュー生成
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.contextual_spam_call_denied_delete_bar, menu)
        }

        // 選択したメニューを実行する
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            // The three handled ids return true so the event stops here; any other id returns
            // false and is left to other menu handlers.
            when(menuItem.itemId){
                // 一括選択
                R.id.allAdd -> {
                    // The current list is pushed to the adapter directly instead of waiting for
                    // the observer; if mDeniedList has no value yet, nothing is redrawn.
                    viewModel.changeAllDelete(true)
                    viewModel.mDeniedList.value?.let {
                        listAdapter.setData(it)
                    }
                    return true
                }
                // 一括選択解除
                R.id.allRemove -> {
                    viewModel.changeAllDelete(false)
                    viewModel.mDeniedList.value?.let {
                        listAdapter.setData(it)
                    }
                    return true
                }
                // 削除処理
                R.id.delete -> {
                    // 選択件数が 0件以下であったらエラー
                    val count = viewModel.getDeleteItemCount()
                    // Zero checked rows shows the error dialog, still consuming the event; three
                    // checked rows opens the confirmation with delete_count 3.
                    if (count <= 0) {
                        showErrorMessage("削除する項目を選択してください")
                    } else {
                        // 削除確認ダイアログ表示
                        val deleteDialog = SpamCallDeleteConfirmFragment()

                        // 件数を渡す
                        val bundle = Bundle()
                        bundle.putInt("delete_count", count)
                        deleteDialog.arguments = bundle

                        // 削除確認ダイアログ表示
                        deleteDialog.show(parentFragmentManager, "delete_dialog")
                    }
                    return true
                }
            }
            return false

        }
    }
}
