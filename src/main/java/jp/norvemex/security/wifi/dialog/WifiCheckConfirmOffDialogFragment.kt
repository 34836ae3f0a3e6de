/*
 * A cancelable dialog that talks to the shared WifiCheckMainViewModel. The positive button calls
 * disabled(), and both the negative button and dismissal call onCancelEnabled().
 */
package jp.norvemex.security.wifi.dialog

import android.content.DialogInterface

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels

import jp.norvemex.security.R
import jp.norvemex.security.dialog.CTDialogFragmentBase
import jp.norvemex.security.wifi.WifiCheckMainViewModel

class WifiCheckConfirmOffDialogFragment() : CTDialogFragmentBase<AppCompatActivity>() {

    /**
     * activityViewModels() returns the instance owned by the host activity, so calls made here
     * reach the screen that shows the dialog.
     */
    private val viewModel: WifiCheckMainViewModel by activityViewModels()

    override fun setup() {
        title(R.string.wifi_check_confirm_off_title)
        message(R.string.wifi_check_confirm_off_message)
        positive(R.string.text_continue)
        negative(R.string.dialog_cancel_accessibility_disagree)
        cancelable(true)
    }

    /**
     * Unlike the two handlers below, this one does not call super.
     */
    override fun onPositive(dialog: DialogInterface, which: Int) {
        viewModel.disabled()
    }

    override fun onNegative(dialog: DialogInterface, which: Int) {
        super.onNegative(dialog, which)
        viewModel.onCancelEnabled()
    }

    /**
     * Because cancelable(true) is set, a back press or outside tap lands here and reports the same
     * as the negative button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.onCancelEnabled()
    }

}
