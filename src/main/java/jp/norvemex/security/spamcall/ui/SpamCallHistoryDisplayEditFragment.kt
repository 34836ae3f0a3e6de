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

import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentSpamCallHistoryBinding
import jp.norvemex.security.spamcall.ui.adapter.SpamCallHistoryPageAdapter
import jp.norvemex.security.spamcall.viewmodel.SpamCallHistoryViewModel

/**
 * The call history's delete mode: the tabs show check lists (entry(false) was set by the caller),
 * and the bottom bar deletes the checked calls after a confirmation.
 */
class SpamCallHistoryDisplayEditFragment : Fragment() {
    private lateinit var binding: FragmentSpamCallHistoryBinding
    private val viewModel: SpamCallHistoryViewModel by activityViewModels()

    private val args: SpamCallHistoryDisplayEditFragmentArgs by navArgs()
    private var isOpenDialog: Boolean = false

    private var rootLayout: ConstraintLayout? = null
    private var callIncomingView: View? = null
    private var mWindowManager: WindowManager? = null
    private var cancelButton: MaterialCardView? = null
    private var deleteButton: MaterialCardView? = null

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
                // "Unselect all" is drawn grey when nothing is checked, and the handler below
                // ignores it then.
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
                        viewModel.allCheck()
                        viewModel.updateCheck()
                        requireActivity().invalidateOptionsMenu()
                        true
                    }

                    R.id.allUnSelect -> {
                        if (viewModel.getCheckCount() > 0) {
                            viewModel.allUnCheck()
                            viewModel.updateCheck()
                            requireActivity().invalidateOptionsMenu()
                        }
                        true
                    }

                    else -> false
                }
            }

        }, viewLifecycleOwner, Lifecycle.State.STARTED)

        // Fires once the checked calls are deleted; the history screen below reloads its tabs
        // when it shows again.
        viewModel.deleteState.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), "履歴から削除しました", Toast.LENGTH_LONG).show()
            findNavController().popBackStack()
        }

        // Each change in selection refreshes the menu and enables or greys the delete button of
        // the bar when it is showing.
        viewModel.checkState.observe(viewLifecycleOwner) {
            requireActivity().invalidateOptionsMenu()
            if (callIncomingView != null) {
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
        super.onViewCreated(view, savedInstanceState)
        binding.pager.adapter = SpamCallHistoryPageAdapter(
            childFragmentManager, requireActivity(),
            true
        )
        binding.tabLayout.setupWithViewPager(binding.pager)
        binding.tabLayout.getTabAt(args.position)!!.select()
    }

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

    // 削除前の確認ダイアログ出力
    private fun showDeleteConfirmDialog(checkCount: Int) {
        // Set before the dialog shows, so that onResume does not put the bar back over it.
        isOpenDialog = true
        val confirmText = if (checkCount == 1) getString(R.string.spam_call_confirm_history_delete)
        else getString(R.string.spam_message_confirm_delete, checkCount)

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
        // The view model is shared with the activity, so this screen's checks are cleared here.
        viewModel.initCheckList()
    }

    override fun onResume() {
        super.onResume()
        if (!isOpenDialog) popup()
    }

    override fun onPause() {
        super.onPause()
        // The bar lives in a window of its own, so it is removed whenever the screen leaves the
        // foreground.
        if (callIncomingView != null) {
            mWindowManager?.removeView(callIncomingView)
            callIncomingView = null
        }
    }

    /**
     * Adds the cancel/delete bar as a separate window at the bottom of the screen. Each call
     * inflates a new view, so the previous one must already have been removed.
     */
    private fun popup() {
        callIncomingView = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_spam_call_history_delete_button, null)

        cancelButton = callIncomingView!!.findViewById(R.id.buttonCancel)
        cancelButton?.setOnClickListener {
            if (callIncomingView != null) {
                mWindowManager!!.removeView(callIncomingView)
                callIncomingView = null
            }
            findNavController().popBackStack()
        }

        deleteButton = callIncomingView!!.findViewById(R.id.buttonDeleteList)
        deleteButton?.setOnClickListener {
            val checkCount = viewModel.getCheckCount()
            if (checkCount <= 0) return@setOnClickListener

            if (callIncomingView != null) {
                mWindowManager!!.removeView(callIncomingView)
                callIncomingView = null
            }
            showDeleteConfirmDialog(checkCount)
        }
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

        // TYPE_APPLICATION_OVERLAY is the only overlay type allowed from API 26 (O) on; older
        // releases fall back to TYPE_SYSTEM_ERROR.
        val windowManagerType =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else WindowManager.LayoutParams.TYPE_SYSTEM_ERROR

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
