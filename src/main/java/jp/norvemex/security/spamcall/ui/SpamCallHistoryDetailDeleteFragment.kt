/*
 * Shows the call history entries for one phone number as a checkable list and deletes the checked
 * entries after the user confirms. The Cancel and Delete buttons are not part of the fragment
 * layout. They are a separate window that the WindowManager pins to the bottom of the screen:
 * popup adds it on resume, and onPause or a button click removes it. The options menu (select all
 * / unselect all) and that window both read the checked count from an activity-scoped ViewModel.
 * checkState emissions recolour both of them. A deleteState emission shows a toast and leaves the
 * screen. isOpenDialog, callIncomingView and mWindowManager tie these steps together, so the
 * overlay is never added while the confirmation dialog is showing.
 */
package jp.norvemex.security.spamcall.ui

import android.app.AlertDialog
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.SpannableString
import android.text.Spanned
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
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.card.MaterialCardView
import com.melrovik.sdk.numbersearch.type.NumberType
import jp.norvemex.security.R
import jp.norvemex.security.custom_view.DividerItemDecoration
import jp.norvemex.security.databinding.FragmentSpamCallHistoryDetailBinding
import jp.norvemex.security.home.OtherItemDecoration
import jp.norvemex.security.spamcall.ui.adapter.SpamCallHistoryDetailListAdapter
import jp.norvemex.security.spamcall.viewmodel.SpamCallHistoryDetailViewModel
import java.util.Locale

class SpamCallHistoryDetailDeleteFragment : Fragment() {

    private lateinit var binding: FragmentSpamCallHistoryDetailBinding
    /**
     * Activity-scoped, so the check state and loaded history outlive this fragment; onDestroy
     * calls intList on it for that reason.
     */
    private val viewModel: SpamCallHistoryDetailViewModel by activityViewModels()
    private lateinit var listAdapter: SpamCallHistoryDetailListAdapter

    /**
     * Non-null only while the overlay is attached to mWindowManager. Every removal path checks it
     * and then sets it back to null, so the same view is not removed twice.
     */
    private var callIncomingView: View? = null
    private var mWindowManager: WindowManager? = null
    private var cancelButton: MaterialCardView? = null
    private var deleteButton: MaterialCardView? = null
    private var rootLayout: ConstraintLayout? = null
    val args: SpamCallHistoryDetailFragmentArgs by navArgs()

    /**
     * True from showing the confirmation dialog until one of its buttons is pressed, so onResume
     * does not put the overlay back on top of the dialog.
     */
    private var isOpenDialog = false
    /**
     * Both are copied from the navigation args in onViewCreated before the ViewModel loads
     * anything.
     */
    private var number: String = ""
    private var callType: Int = 0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding gets this fragment as lifecycle owner so LiveData expressions in the layout
        // refresh while the fragment is active.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_spam_call_history_detail, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // The provider is tied to viewLifecycleOwner at STARTED, so the menu exists only while
        // this view is started. onCreateMenu runs again on every invalidateOptionsMenu, which is
        // how the colours follow the checked count.
        requireActivity().addMenuProvider(object: MenuProvider{
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.spam_call_history_edit_menu, menu)
                // editメニュー
                val editMenuItem = menu.findItem(R.id.edit)
                // All three titles are rebuilt on each call. Unselect-all is black when at least
                // one entry is checked and grey at zero, but it stays tappable; the handler below
                // ignores it at zero.
                editMenuItem.title = getCustomMenuItemSpannableString(
                    getString(R.string.edit),
                    R.color.wifi_border_color
                )

                // 全選択メニュー
                editMenuItem.subMenu!!
                    .findItem(R.id.allSelect).title = getCustomMenuItemSpannableString(
                    getString(R.string.allselect),
                    android.R.color.black
                )

                // 全選択解除メニュー
                editMenuItem.subMenu!!
                    .findItem(R.id.allUnSelect).title = if (viewModel.getCheckCount() > 0) {
                    getCustomMenuItemSpannableString(
                        getString(R.string.allUnselect),
                        android.R.color.black
                    )
                } else {
                    getCustomMenuItemSpannableString(
                        getString(R.string.allUnselect),
                        R.color.button_gray_text_color
                    )
                }
            }

            // Returns true only for the two items it handles, so other providers still receive the
            // remaining menu items.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {

                return when (menuItem.itemId) {
                    // 全選択のボタンを選択時の処理
                    R.id.allSelect -> {
                        // Checking all items is followed by updateCheck and a menu invalidation,
                        // so onCreateMenu recolours unselect-all from the new count.
                        viewModel.allCheck() // 全選択処理
                        viewModel.updateCheck()
                        requireActivity().invalidateOptionsMenu() // 全選択の有効化、無効化の処理を呼び出しに行く
                        true
                    }

                    // 全選択解除のボタンを選択時の処理
                    // 選択件数が0の場合は何もしない
                    R.id.allUnSelect -> {
                        // With nothing checked, the tap is consumed (true) but changes nothing,
                        // matching the grey title.
                        if (viewModel.getCheckCount() > 0) {
                            viewModel.allUnCheck()
                            viewModel.updateCheck()
                            requireActivity().invalidateOptionsMenu(); // 全選択、全解除の処理を呼び出しに行く。
                        }
                        true
                    }

                    else -> false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.STARTED)

        // The emitted value is unused; any emission counts as a finished delete and returns to the
        // previous screen.
        viewModel.deleteState.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(),"履歴から削除しました", Toast.LENGTH_LONG).show()
            findNavController().popBackStack()
        }

        // For example, a count of 0 disables the Delete card and paints it in the description
        // colour, while a count of 3 enables it in the threat colour. popup applies the same rule
        // when it builds the overlay, so the two blocks must change together.
        viewModel.checkState.observe(viewLifecycleOwner) {
            // チェックが付いている数に応じて活性を「全選択」と「全解除」をコントロールする処理
            requireActivity().invalidateOptionsMenu() // 全選択の有効化、無効化の処理を呼び出しに行く
            // If the overlay is not attached, nothing is recoloured here; the next popup reads the
            // count itself.
            if (callIncomingView != null) {
                // The button is looked up again from the current overlay, because popup inflates a
                // new view each time and older references would point at a detached one.
                deleteButton = callIncomingView!!.findViewById(R.id.buttonDeleteList)
                if (viewModel.getCheckCount() <= 0) {
                    deleteButton?.isEnabled = false
                    deleteButton?.setCardBackgroundColor(requireActivity().getColor(R.color.text_description_color))
                    deleteButton?.strokeColor = requireActivity().getColor(R.color.text_description_color)
                } else {
                    deleteButton?.isEnabled = true
                    deleteButton?.setCardBackgroundColor(requireActivity().getColor(R.color.text_color_threat))
                    deleteButton?.strokeColor = requireActivity().getColor(R.color.text_color_threat)
                }
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            recyclerCallHistory.run{
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(requireContext())

                // 区切り線描画のためのItemDecoration
                addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL, true).apply {
                    setDrawable(resources.getDrawable(R.drawable.divider, null))
                })
                // その他のItemDecoration
                addItemDecoration(OtherItemDecoration.createDefaultDecoration(requireContext()))
                // The adapter receives the ViewModel and call type directly. The bottom padding
                // set after it is 50dp in pixels (150 px at density 3.0), so the last rows can
                // scroll above the bottom overlay.
                listAdapter = SpamCallHistoryDetailListAdapter(requireContext(), this@SpamCallHistoryDetailDeleteFragment.viewModel, args.callType)
                // アダプタ設定
                adapter = listAdapter
                // Listの下部に余白を設定
                setPadding(
                    0,
                    0,
                    0,
                    (50 * recyclerCallHistory.context.resources.displayMetrics.density).toInt()
                )

                number = args.selectNumber
                callType = args.callType

                // Loading is started before observing; a null NumberInfo leaves the header views
                // as they are.
                this@SpamCallHistoryDetailDeleteFragment.viewModel.getNumberInfo(number)
                this@SpamCallHistoryDetailDeleteFragment.viewModel.mNumberInfo.observe(viewLifecycleOwner) {numberInfo ->

                    if (numberInfo != null) {
                        binding.imageStatus.visibility = View.VISIBLE
                        binding.textNumber.visibility = View.VISIBLE
                        binding.textName.visibility = View.VISIBLE
                        when(numberInfo.numberType) {
                            NumberType.DANGER, NumberType.NUISANCE -> {
                                binding.imageStatus.setImageResource(R.drawable.spam_call_danger)
                                // The number is formatted with the country of the default locale,
                                // not a fixed region.
                                binding.textNumber.text = PhoneNumberUtils.formatNumber(number, Locale.getDefault().country)
                                binding.textName.visibility = View.INVISIBLE
                            }
                            NumberType.CONTACT, NumberType.YELLOW_PAGE -> {
                                binding.imageStatus.setImageResource(R.drawable.spam_call_popup_normal_image)
                                binding.textNumber.text = PhoneNumberUtils.formatNumber(number, Locale.getDefault().country)
                                // Only the views a branch touches change. Visibility is reset to
                                // VISIBLE before the branches run.
                                binding.textName.text = numberInfo.name                            }
                            NumberType.ANONYMOUS -> {
                                binding.imageStatus.setImageResource(R.drawable.spam_call_anonymous)
                                // An anonymous caller has no number to show, so the number view is
                                // hidden and a fixed label is shown as the name.
                                binding.textNumber.visibility = View.INVISIBLE
                                binding.textName.text = "非通知"
                            }
                            NumberType.DENY -> {
                                binding.imageStatus.setImageResource(R.drawable.spam_call_denied)
                                binding.textNumber.text = PhoneNumberUtils.formatNumber(number, Locale.getDefault().country)
                                binding.textName.text = numberInfo.name
                            }
                            NumberType.INTERNATIONAL -> {
                                binding.imageStatus.setImageResource(R.drawable.spam_call_international)
                                binding.textNumber.text = PhoneNumberUtils.formatNumber(number, Locale.getDefault().country)
                                binding.textName.visibility = View.INVISIBLE
                            }
                            else -> {
                                // Any other type hides both the status icon and the name, leaving
                                // only the formatted number.
                                binding.imageStatus.visibility = View.INVISIBLE
                                binding.textNumber.text = PhoneNumberUtils.formatNumber(number, Locale.getDefault().country)
                                binding.textName.visibility = View.INVISIBLE
                            }
                        }
                    }
                }
                // A null or empty list is ignored, so the adapter keeps whatever data it already
                // had.
                this@SpamCallHistoryDetailDeleteFragment.viewModel.getDetailCheckCallHistory(callType, number)
                this@SpamCallHistoryDetailDeleteFragment.viewModel.mHistoryDetailCheckList.observe(viewLifecycleOwner) {historyDetailCheckList ->
                    if (historyDetailCheckList.isNullOrEmpty()) return@observe

                    listAdapter.setData(historyDetailCheckList)
                }
            }
        }
    }

    /**
     * Both spans cover the whole text, from index 0 to length, so the colour and bold apply to
     * every character of the title.
     */
    private fun getCustomMenuItemSpannableString(
        itemText: String,
        @ColorRes color: Int
    ): SpannableString {
        // メニューのテキストを色付き・太字に
        val span = SpannableString(itemText).apply {
            setSpan(
                ForegroundColorSpan(
                    requireActivity().getColor(color)
                ),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                length,
                0
            )
        }
        return span
    }

    // 削除前の確認ダイアログ出力
    private fun showDeleteConfirmDialog(checkCount: Int) {
        isOpenDialog = true
        // A single entry uses its own message; any other count goes into the count-formatted
        // string, e.g. 4 gives that string with 4 filled in.
        val confirmText = if (checkCount == 1) getString(R.string.spam_call_confirm_history_delete)
        else getString(R.string.spam_message_confirm_delete, checkCount)

        // Not cancelable, so only the two buttons close it, and each one clears isOpenDialog.
        AlertDialog.Builder(requireActivity())
            .setTitle(getString(R.string.confirm))
            .setMessage(confirmText)
            .setPositiveButton(getString(R.string.button_yes)) { _, _ ->
                viewModel.delete()   // 削除実行
                isOpenDialog = false
            }.setNegativeButton(getString(R.string.button_no)) { _, _ ->
                popup()
                isOpenDialog = false
            }.setCancelable(false) // 画面外タップ無効
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.intList()
    }

    override fun onResume() {
        super.onResume()
        // Outside the dialog case, each resume builds a fresh overlay; the matching onPause
        // removed the previous one.
        if (!isOpenDialog) {
            popup()
        }
    }

    override fun onPause() {
        super.onPause()
        // The overlay is its own window and would otherwise stay on screen after this fragment is
        // paused.
        if (callIncomingView != null) {
            mWindowManager?.removeView(callIncomingView)
            callIncomingView = null
        }
    }

    /**
     * Inflated with no parent because the view goes straight into the WindowManager rather than
     * into the fragment's hierarchy.
     */
    private fun popup() {
        callIncomingView =
            LayoutInflater.from(requireContext())
                .inflate(R.layout.layout_spam_call_history_delete_button, null)

        cancelButton = callIncomingView!!.findViewById(R.id.buttonCancel)
        // Removes the overlay before leaving, since popping the back stack alone does not detach a
        // WindowManager view.
        cancelButton?.setOnClickListener {
            if (callIncomingView != null) {
                mWindowManager!!.removeView(callIncomingView)
                callIncomingView = null
            }
            findNavController().popBackStack()
        }
        deleteButton = callIncomingView!!.findViewById(R.id.buttonDeleteList)
        deleteButton?.setOnClickListener {
            // 選択件数を取得
            val checkCount = viewModel.getCheckCount()
            // A count of zero does nothing, matching the disabled look set below.
            if (checkCount <= 0) return@setOnClickListener

            // The overlay is detached first so it does not sit over the confirmation dialog; the
            // dialog's No button adds it back.
            if (callIncomingView != null) {
                mWindowManager!!.removeView(callIncomingView)
                callIncomingView = null
            }

            showDeleteConfirmDialog(checkCount)
        }
        // 選択された件数に応じて基本はゴミ箱ボタンは活性化、非活性化
        if (viewModel.getCheckCount() <= 0) {
            deleteButton?.isEnabled = false
            deleteButton?.setCardBackgroundColor(requireActivity().getColor(R.color.text_description_color))
            deleteButton?.strokeColor = requireActivity().getColor(R.color.text_description_color)
        } else {
            deleteButton?.isEnabled = true
            deleteButton?.setCardBackgroundColor(requireActivity().getColor(R.color.text_color_threat))
            deleteButton?.strokeColor = requireActivity().getColor(R.color.text_color_threat)
        }
        rootLayout = callIncomingView!!.findViewById(R.id.imageLayout)
        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older
        // versions use the deprecated system type.
        val overlayFlag = if (Build.VERSION.SDK_INT >= 26) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        }else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
        }
        // レイアウトパラメータの設定
        @Suppress("DEPRECATION")
        val params = WindowManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            overlayFlag,
            (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD),
            PixelFormat.TRANSLUCENT
        )
        // 要素を下の位置に配置
        params.gravity = Gravity.BOTTOM
        // mWindowManager is assigned only here, so every removal elsewhere depends on popup having
        // run at least once. The not-focusable flag sends key input to the window behind, and the
        // layout is full width, wrap height and bottom gravity.
        mWindowManager = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        mWindowManager!!.addView(callIncomingView, params)
    }
}
