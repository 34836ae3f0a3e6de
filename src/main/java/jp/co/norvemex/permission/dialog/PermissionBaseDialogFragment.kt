/*
 * Base for the permission dialogs: it holds the shared argument and result keys and the two result
 * codes, and reads the request key back from the fragment arguments.
 */
package jp.co.norvemex.permission.dialog

import androidx.fragment.app.DialogFragment

abstract class PermissionBaseDialogFragment : DialogFragment() {

    companion object {
        const val ARG_PERMISSION = "permission"
        const val ARG_REQUEST_KEY = "requestkey"
        const val ARG_RESULT = "result"

        const val CANCEL = 0
        const val OK = 1
    }

    val _requestKey: String get() = requireArguments().getString(ARG_REQUEST_KEY, "")
}
