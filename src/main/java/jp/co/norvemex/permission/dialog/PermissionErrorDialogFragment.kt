package jp.co.norvemex.permission.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.ContextThemeWrapper
import androidx.fragment.app.setFragmentResult

import jp.norvemex.sagiwall.R

/**
 * Shows an alert for one permission and reports the user's choice to the caller through the
 * fragment result API. The title and message come from PermissionErrorDialogInfo. createInstance
 * stores the permission and the request key in the arguments, and the lookups, _requestKey and
 * every result bundle read them from there. requireArguments throws if no arguments were set. Each
 * button dismisses the dialog and posts a bundle under the request key holding ARG_RESULT and the
 * permission.
 */
class PermissionErrorDialogFragment : PermissionBaseDialogFragment() {

    val LOG_TAG = "PermissionErrorDialogFragment"

    companion object {
        fun createInstance(requestKey: String, permission: String): PermissionErrorDialogFragment {
            return PermissionErrorDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PERMISSION, permission)
                    putString(ARG_REQUEST_KEY, requestKey)
                }
            }
        }
    }

    /**
     * Returns null only when no permission argument was stored. A permission string not listed in
     * PermissionErrorDialogInfo makes of throw instead.
     */
    fun getTitleResId(): Int? =
        requireArguments().getString(ARG_PERMISSION)?.let { PermissionErrorDialogInfo.of(it).titleResId() }

    fun getDescriptionResId(): Int? =
        requireArguments().getString(ARG_PERMISSION)?.let { PermissionErrorDialogInfo.of(it).descriptionResId() }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Log.i("山田", LOG_TAG)
        // Both lookups run here and again in the builder, so a missing permission argument fails
        // before any dialog is built.
        if (getTitleResId() == null || getDescriptionResId() == null) {
            throw IllegalArgumentException()
        }
        return AlertDialog.Builder(ContextThemeWrapper(activity, jp.norvemex.security.R.style.AppAlertTheme))
            .setIcon(R.drawable.ic_dialog_info)
            .setTitle(getTitleResId()!!)
            .setMessage(getDescriptionResId()!!)
            .setPositiveButton(android.R.string.ok) { dialog, which ->
                dialog.dismiss()
                // The listener registered for _requestKey receives ARG_RESULT = OK and the
                // permission string echoed back, so one listener can tell several permissions
                // apart.
                setFragmentResult(
                    _requestKey,
                    Bundle().apply {
                        putInt(ARG_RESULT, OK)
                        putString(ARG_PERMISSION, requireArguments().getString(ARG_PERMISSION))
                    }
                )
            }
            .setNegativeButton(android.R.string.cancel) { dialog, which ->
                dialog.dismiss()
                setFragmentResult(
                    _requestKey,
                    Bundle().apply {
                        putInt(ARG_RESULT, CANCEL)
                        putString(ARG_PERMISSION, requireArguments().getString(ARG_PERMISSION))
                    }
                )
            }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        setResult(OK)
    }

    /**
     * Used only by onCancel here; it builds the same bundle the button listeners build inline.
     */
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
