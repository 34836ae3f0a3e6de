/*
 * Asks the user to confirm removing a phone number from the deny list and, on yes, calls
 * deleteDenyPhoneNumber on the SpamCallDeniedEditViewModel shared with the host activity. The
 * dialog reads no arguments and passes no number, so which entry is removed depends entirely on
 * state already held in that shared view model.
 */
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
    /**
     * Scoped to the activity, so this is the same instance the activity sees, not a fragment-local
     * copy.
     */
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
                // The view model refreshes the number type once the delete has returned.
                viewModel.deleteDenyPhoneNumber()
            }
            .setNegativeButton(R.string.button_no) { d, _ ->
            }
        return builder.create()
    }
}
