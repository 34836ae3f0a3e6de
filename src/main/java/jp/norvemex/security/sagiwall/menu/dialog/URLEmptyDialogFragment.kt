/*
 * Builds a URL input error alert whose message depends on the fragment's tag; OK only closes it.
 */
package jp.norvemex.security.sagiwall.menu.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import jp.norvemex.security.R

/**
 * URL入力エラー用ダイアログ
 *   タグ（入力なし・登録済み・不正）に応じて文言を切り替える
 */
class URLEmptyDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        // Only the tags "empty" and "already" pick their own texts; any other tag, null included,
        // gets the illegal-URL text.
        builder
            .setMessage(
                when (tag) {
                    "empty" -> R.string.dialog_text_url_empty
                    "already" -> R.string.dialog_text_url_already
                    else -> R.string.dialog_text_url_illegal
                }
            )
            .setPositiveButton("OK") { _, _ -> }
        return builder.create()
    }
}
