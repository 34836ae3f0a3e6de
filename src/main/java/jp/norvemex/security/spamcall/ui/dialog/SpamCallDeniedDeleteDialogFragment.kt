package jp.norvemex.security.spamcall.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import jp.norvemex.security.R
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedEditViewModel

/**
 * 削除確認ダイアログ表示
 */
class SpamCallDeniedDeleteDialogFragment : DialogFragment() {
    private val viewModel: SpamCallDeniedEditViewModel by activityViewModels()

    /**
     * @see androidx.fragment.app.DialogFragment.onCreateDialog
     *
     * 指定した電話番号の拒否リストからの削除を依頼する。
     * @return 削除処理の実行確認メッセージを表示するダイアログ
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.confirm)
        builder.setMessage(R.string.spam_call_confirm_delete)
            .setPositiveButton(R.string.button_yes) { d, _ ->
                viewModel.deleteDenyPhoneNumber()
                // The thread sleeps for 500 ms between the delete request and the type refresh, so
                // updateNumberType runs after that pause.
                try {
                    // This sleep runs inside the click handler, so that thread is blocked for half
                    // a second.
                    Thread.sleep(500)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // This runs even if the sleep was interrupted, because the exception is only
                // printed.
                viewModel.updateNumberType()
            }
            .setNegativeButton(R.string.button_no) { d, _ ->
            }
        return builder.create()
    }
}
