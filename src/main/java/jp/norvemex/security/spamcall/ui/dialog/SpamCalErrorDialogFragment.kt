/*
 * Shows an error alert whose text is read from the fragment's arguments under ARG_ERROR_MESSAGE,
 * so the caller must set that string before showing the dialog. The single close button only
 * dismisses it.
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
 * エラーメッセージダイアログ
 */
class SpamCalErrorDialogFragment : DialogFragment() {
    private val viewModel: SpamCallDeniedEditViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This is null when no arguments were set or the key is absent.
        val message = getArguments()?.getString(ARG_ERROR_MESSAGE)

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.error)
        builder.setMessage(message)
            .setPositiveButton(R.string.btn_close) { _, _ ->
            }
        return builder.create()
    }
}
