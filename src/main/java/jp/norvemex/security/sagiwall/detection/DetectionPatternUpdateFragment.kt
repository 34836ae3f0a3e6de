/*
 * Runs the manual update screen for the detection pattern and shares one activity-scoped
 * DetectionPatternUpdateViewModel with its dialogs. Tapping the button recolors it and calls
 * manualUpdate. Results come back on two LiveData event streams: manualUpdateResult carries start
 * errors and mutableGetUpdateResult carries replies from the service. Each event is consumed once
 * through contentIfNotHandled. Every failure resets the display with updateView(false) and
 * restores the button color. Any value on state pops this screen off the back stack.
 */
package jp.norvemex.security.sagiwall.detection

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import jp.dorvevan.android.sagiwall.detection.DetectionExecStat
import jp.dorvevan.android.sagiwall.detection.DetectionPatternUpdateResult
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentDetectionPatternUpdateBinding
import jp.norvemex.security.dialog.CTDialogFragmentBase

/**
 * 検知パターン更新画面
 */
class DetectionPatternUpdateFragment : Fragment() {
    /**
     * Data-Bindingとの接続/切断を行うクラス
     */
    private lateinit var binding: FragmentDetectionPatternUpdateBinding

    /**
     * 画面情報の一部を操作するViewModel(アクティビティのViewModelを共有)
     */
    private val viewModel : DetectionPatternUpdateViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.binding = DataBindingUtil.inflate<FragmentDetectionPatternUpdateBinding>(inflater, R.layout.fragment_detection_pattern_update, container, false)
        // Without a lifecycle owner, LiveData bound in the layout would not push changes into the
        // views.
        this.binding.lifecycleOwner = this
        this.binding.viewModel = this.viewModel

        return this.binding.root
    }

    /**
     * fragment の起動.
     * @param view View
     * @param savedInstanceState Bundle?
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // 手動更新結果の通知
        viewModel.manualUpdateResult.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let {
                // Only these three start errors are acted on here; any other result falls to the
                // empty else branch.
                when (it) {
                    DetectionPatternUpdateResult.ERROR_ALREADY_RUNNING -> { // エラーの場合は通知をする
                        // 既に更新中エラー
                        AlreadyUpdatingDialogFragment().show(requireParentFragment().parentFragmentManager)
                        viewModel.updateView(false, requireContext())
                        binding.btnUpdate.setBackgroundColor(requireContext().getColor(R.color.wifi_border_color))
                    }
                    DetectionPatternUpdateResult.ERROR_CONTEXT_NULL -> {
                        // エラーの場合は通知をする
                        // 更新失敗ダイアログ
                        UpdateFailedDialogFragment().show(requireParentFragment().parentFragmentManager)
                        viewModel.updateView(false, requireContext())
                        binding.btnUpdate.setBackgroundColor(requireContext().getColor(R.color.wifi_border_color))
                    }
                    DetectionPatternUpdateResult.ERROR_NETWORK -> {
                        // エラーの場合は通知をする
                        // ネットワーク接続に失敗ダイアログ
                        showConnectionFailureDialog()
                        viewModel.updateView(false, requireContext())
                        binding.btnUpdate.setBackgroundColor(requireContext().getColor(R.color.wifi_border_color))
                    }
                    else -> {}
                }
            }
        }

        // 更新ボタン押下
        binding.btnUpdate.setOnClickListener {
            binding.btnUpdate.setBackgroundColor(requireContext().getColor(R.color.updating_btn_color))
            // isUpdate = true flags this request so that its reply can show the completion or
            // error dialogs below.
            viewModel.manualUpdate(requireContext(), isUpdate = true)
        }

        // サービスからのメッセージの受信
        viewModel.mutableGetUpdateResult.observe(viewLifecycleOwner) { reply ->
            reply.contentIfNotHandled?.also { result ->
                viewModel.updateView(result.isSuccess, requireContext())
                // Every failed reply restores the button color. A dialog appears only when the
                // reply has isUpdate set and its errorCode is not 1. For example, errorCode -2
                // with isUpdate true opens the connection failure dialog, while the same code with
                // isUpdate false shows nothing.
                if (!result.isSuccess) {
                    //各エラーダイアログを表示
                    binding.btnUpdate.setBackgroundColor(requireContext().getColor(R.color.wifi_border_color))
                    if (result.isUpdate && result.errorCode != 1) {
                        showNgDialog(result.errorCode)
                    }
                } else {
                    //成功ダイアログを表示
                    if (result.isUpdate) {
                        // The completion dialog is limited to flagged replies, so a success
                        // without isUpdate only updates the view and the button color.
                        UpdateCompletedDialogFragment().show(requireParentFragment().parentFragmentManager)
                    }
                    binding.btnUpdate.setBackgroundColor(requireContext().getColor(R.color.updating_btn_color))
                }
            }
        }

        // 画面終了の通知
        viewModel.state.observe(viewLifecycleOwner) {
            //メニューに戻る
            findNavController().popBackStack()
        }

        //他の処理で更新中か判定
        if (DetectionExecStat.execStat) {
            //更新中ダイアログ表示
            AlreadyUpdatingDialogFragment().show(requireParentFragment().parentFragmentManager)
        } else {
            //初期表示の変数初期化
            if(savedInstanceState == null){
                // This runs only on first creation. After recreation, the activity-scoped
                // ViewModel still holds its values, and calling updateView(false) again would
                // reset the current display.
                viewModel.updateView(false, requireContext())
            }
        }

    }

    override fun onStop() {
        super.onStop()
        // This runs on every stop, not just on destroy, because the ViewModel is activity-scoped
        // and outlives this fragment.
        viewModel.resetIsManual()
    }

    /**
     * ネットワーク接続ができなかったダイアログの表示
     */
    private fun showConnectionFailureDialog() {
        ConnectionFailureDialogFragment().show(requireParentFragment().parentFragmentManager)
    }

    /** message_update_ngエラーダイアログの表示
     * @param statusDetail Int
     */
    private fun showNgDialog(statusDetail: Int) {
        // Maps errorCode to a dialog: -1 shows already updating, -2 shows connection failure, 0
        // and 2 show nothing, and any other value shows the generic failure dialog. For example, 5
        // shows UpdateFailedDialogFragment. The caller already filters out 1.
        when (statusDetail) {
            //更新処理開始中
            -1 -> {
                AlreadyUpdatingDialogFragment().show(requireParentFragment().parentFragmentManager)
            }
            //ネットワークエラー
            -2 -> {
                showConnectionFailureDialog()
            }
            0, 2 -> {}
            else -> {
                UpdateFailedDialogFragment().show(requireParentFragment().parentFragmentManager)
            }
        }
    }

    /**
     * ネットワーク接続エラー
     */
    class ConnectionFailureDialogFragment : CTDialogFragmentBase<FragmentActivity>() {

        /**
         * Uses the same title and message as UpdateFailedDialogFragment, so the two dialogs look
         * the same to the user.
         */
        override fun setup() {
            title(R.string.title_ask_update)
            message(R.string.message_update_ng)
            positive(R.string.button_ok)
            cancelable(true)
        }

    }

    /**
     * 既に更新中
     */
    class AlreadyUpdatingDialogFragment : CTDialogFragmentBase<FragmentActivity>() {

        /**
         * 画面情報の一部を操作するViewModel
         */
        private val viewModel: DetectionPatternUpdateViewModel by activityViewModels()

        override fun setup() {
            title(R.string.title_ask_update)
            // The message string comes from the jp.norvemex.sagiwall R class rather than this
            // module's R.
            message(jp.norvemex.sagiwall.R.string.message_update_auto)
            positive(R.string.button_ok)
            cancelable(true)
        }
        override fun onPositive(dialog: DialogInterface, which: Int) {
            // The dialog resolves its ViewModel through activityViewModels, so goBack acts on the
            // same instance that the screen observes.
            viewModel.goBack()
        }

    }
    /**
     * アップデート完了
     */
    class UpdateCompletedDialogFragment : CTDialogFragmentBase<FragmentActivity>() {
        override fun setup() {
            title(R.string.title_ask_update)
            message(R.string.message_update_ok)
            positive(R.string.button_ok)
            cancelable(true)
        }

    }
    /**
     * 更新失敗
     */
    class UpdateFailedDialogFragment : CTDialogFragmentBase<FragmentActivity>() {
        override fun setup() {
            title(R.string.title_ask_update)
            message(R.string.message_update_ng)
            positive(R.string.button_ok)
            cancelable(true)
        }

    }
    /**
     * 更新無し
     */
    class UpdateNotFoundDialogFragment : CTDialogFragmentBase<FragmentActivity>() {
        override fun setup() {
            title(R.string.title_ask_update)
            message(jp.norvemex.sagiwall.R.string.message_no_update)
            // This is the only dialog here that sets an icon.
            icon(R.drawable.ic_dialog_info)
            positive(R.string.button_ok)
            cancelable(true)
        }

    }
}
