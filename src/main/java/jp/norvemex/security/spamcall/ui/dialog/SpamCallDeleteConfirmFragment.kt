/*
 * Asks the user to confirm deleting a number of selected entries and, on yes, starts the deletion
 * through the activity-scoped SpamCallDeniedDeleteViewModel. The count must be put in the
 * arguments under ARG_DELETE_COUNT before showing, because requireArguments throws when no
 * arguments exist.
 */
package jp.norvemex.security.spamcall.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import jp.norvemex.security.R
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedDeleteViewModel

/**
 * 確認ダイアログ(削除確認)
 *
 * argument   : ARG_DELETE_COUNT
 */
class SpamCallDeleteConfirmFragment : DialogFragment() {
    private val viewModel: SpamCallDeniedDeleteViewModel by activityViewModels()

    /**
     * @see androidx.fragment.app.DialogFragment.onCreateDialog
     *
     * 拒否リストの削除処理開始を依頼する。
     * @return 選択数を含む削除確認メッセージを表示するダイアログ
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // getInt falls back to 0 when the key is missing, so the message would then state a count
        // of 0.
        val deleteCount = requireArguments().getInt(ARG_DELETE_COUNT)

        val builder = AlertDialog.Builder(activity)
        // The count fills the string's format argument, so 3 selected entries give the message
        // formatted with 3.
        builder.setMessage(
            getString(R.string.spam_call_confirm_delete_message, deleteCount)
        )
            .setPositiveButton(R.string.button_yes) { d, _ ->
                viewModel.delete()
            }
            .setNegativeButton(R.string.button_no) { d, _ ->
            }
        return builder.create()
    }
}
