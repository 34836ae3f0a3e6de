/*
 * Explains why a permission is needed, with the title and message taken from
 * PermissionExplainDialogInfo, and posts the outcome under the caller's request key. Arguments
 * come from createInstance, and _requestKey and the echoed permission are read from them when the
 * result is sent. There is only a positive button. Both that button and cancellation call
 * setResult with OK, so every result this dialog sends carries OK.
 */
package jp.co.norvemex.permission.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import androidx.fragment.app.setFragmentResult

import jp.norvemex.sagiwall.R

class PermissionExplainDialogFragment : PermissionBaseDialogFragment() {

    val LOG_TAG = "PermissionExplainDialogFragment"

    companion object {
        fun createInstance(requestKey: String, permission: String): PermissionExplainDialogFragment {
            return PermissionExplainDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PERMISSION, permission)
                    putString(ARG_REQUEST_KEY, requestKey)
                }
            }
        }
    }

    /**
     * Returns null when the permission argument is missing. An unknown permission string throws
     * from of.
     */
    fun getTitleResId(): Int? =
        requireArguments().getString(ARG_PERMISSION)?.let { PermissionExplainDialogInfo.of(it).titleResId() }

    fun getDescriptionResId(): Int? =
        requireArguments().getString(ARG_PERMISSION)?.let { PermissionExplainDialogInfo.of(it).descriptionResId() }


    /**
     * Throwing here stops the dialog from being shown without text.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (getTitleResId() == null || getDescriptionResId() == null) {
            throw IllegalArgumentException()
        }
        return AlertDialog.Builder(ContextThemeWrapper(activity, jp.norvemex.security.R.style.AppAlertTheme))
            .setIcon(R.drawable.ic_dialog_info)
            .setTitle(getTitleResId()!!)
            .setMessage(getDescriptionResId()!!)
            .setPositiveButton(android.R.string.ok) { dialog, which ->
                dialog.dismiss()
                // The result bundle holds ARG_RESULT and the permission, the same shape the error
                // dialog sends, so a caller can read both dialogs the same way.
                setResult(OK)
            }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        setResult(OK)
    }

    private fun setResult(result: Int) {
        setFragmentResult(
            _requestKey,
            Bundle().apply {
                putInt(ARG_RESULT, result)
                putString(ARG_PERMISSION, requireArguments().getString(ARG_PERMISSION))
            }
        )
    }
}
