/*
 * Shows an error dialog that back presses and outside taps cannot close, with its title, optional
 * message and button label read from the fragment's arguments under the companion keys. When the
 * message is null or empty it uses a title-only layout; otherwise it uses a title-and-message
 * layout. In both layouts the button finishes the hosting activity, so closing the dialog closes
 * the screen.
 */
package jp.norvemex.security.license.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import jp.norvemex.security.R

class LicenseErrorDialogFragment: DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Cancelling is turned off on the fragment, the builder and the built dialog, so the
        // button is the intended way out.
        this.isCancelable = false
        // Each value is null when arguments or the key are missing; a null title or label then
        // leaves that TextView showing no text.
        val errorTitle = arguments?.getString(ARG_ERROR_TITLE)
        val errorMessage = arguments?.getString(ARG_ERROR_MESSAGE)
        val btnTitle = arguments?.getString(ARG_BTN_TITLE)
        val inflater = LayoutInflater.from(requireContext())
        val builder = AlertDialog.Builder(requireContext())
            .setCancelable(false)
            .setOnCancelListener {
                // This finishes the activity if the dialog is ever cancelled despite the flags, so
                // the screen never stays open without the dialog.
                requireActivity().finish()
            }
        // For example, message "" or null picks the title-only layout, while "x" picks the layout
        // with a message line.
        if (errorMessage.isNullOrEmpty()) {
            // The layout is inflated with no parent because the AlertDialog attaches it through
            // setView.
            val view = inflater.inflate(R.layout.dialog_auth_error_only_title, null)
            builder.setView(view)

            val textTitle = view.findViewById<TextView>(R.id.textTitle)
            textTitle.text = errorTitle

            val btn = view.findViewById<Button>(R.id.btn)
            btn.text = btnTitle
            btn.setOnClickListener {
                requireActivity().finish()
            }
        } else {
            val view = inflater.inflate(R.layout.dialog_auth_error_title_message, null)
            builder.setView(view)

            val textTitle = view.findViewById<TextView>(R.id.textTitle)
            textTitle.text = errorTitle

            val textMessage = view.findViewById<TextView>(R.id.textMessage)
            textMessage.text = errorMessage

            val btn = view.findViewById<Button>(R.id.btn)
            btn.text = btnTitle
            btn.setOnClickListener {
                requireActivity().finish()
            }
        }

        return builder.create().also {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
        }
    }

    companion object {
        /**
         * Callers put string values under these keys in the fragment's Bundle before showing it.
         */
        const val ARG_ERROR_TITLE = "error_title"
        const val ARG_ERROR_MESSAGE = "error_message"
        const val ARG_BTN_TITLE = "btn_title"
    }
}
