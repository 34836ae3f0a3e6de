/*
 * Builds a single-message alert from the whitelist same-URL string resource; its OK button only
 * dismisses it.
 */
package jp.norvemex.security.sagiwall.menu.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import jp.norvemex.security.R

class WhiteListSameUrlDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(activity)
        // The empty lambda still adds the button, so tapping it just closes the dialog.
        builder
            .setMessage(R.string.message_whitelists_sameurl)
            .setPositiveButton(R.string.button_ok) { _, _ -> }

        return builder.create()
    }
}
