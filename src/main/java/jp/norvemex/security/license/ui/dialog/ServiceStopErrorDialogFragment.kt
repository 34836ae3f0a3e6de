/*
 * Shows a fixed service-stop error dialog that back presses and outside taps cannot close. Its
 * title, message and button text come from string resources rather than arguments. The button
 * opens a web page through ACTION_VIEW and then finishes the hosting activity, so the screen
 * closes after the page is handed off.
 */
package jp.norvemex.security.license.ui.dialog

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import jp.norvemex.security.R

class ServiceStopErrorDialogFragment: DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Cancelling is turned off here, on the builder and on the built dialog, so the dialog
        // stays until the button is pressed.
        this.isCancelable = false
        val inflater = LayoutInflater.from(requireContext())
        val builder = AlertDialog.Builder(requireContext())
            .setCancelable(false)
            .setOnCancelListener {
                // This finishes the activity if the dialog is cancelled anyway.
                requireActivity().finish()
            }
        val view = inflater.inflate(R.layout.dialog_auth_error_title_message, null)
        builder.setView(view)

        val textTitle = view.findViewById<TextView>(R.id.textTitle)
        textTitle.text = getString(R.string.error_service_stop_title)

        val textMessage = view.findViewById<TextView>(R.id.textMessage)
        textMessage.text = getString(R.string.error_service_stop_message)

        val btn = view.findViewById<Button>(R.id.btn)
        btn.text = getString(R.string.error_service_stop_button)

        btn.setOnClickListener {
            // The address is fixed in code, not taken from arguments or resources.
            val uri = Uri.parse("https://portal.example/r?cmcd=4100065460")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)

            // The activity is finished only after startActivity returns.
            requireActivity().finish()
        }


        return builder.create().also {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
        }
    }
}
