/*
 * Shows a one-button alert whose title is the label of the app named by the fragment's
 * package-name argument and whose message is a fixed string resource. getAppName turns the package
 * name into that label through the activity's PackageManager.
 */
package jp.norvemex.security.virus.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import jp.norvemex.security.R

/**
 * アラームスキャン中アプリケーションアンインストール時ダイアログ
 *
 */
class VirusScanNotCancelDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The caller must pass the package name under the "pacakage" key; requireArguments()
        // throws if there is no bundle, and !! throws if the key is absent, both before any dialog
        // is built.
        val pkgName = requireArguments().getString("pacakage")!!
        val name = getAppName(pkgName);

        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        // The OK listener is empty, so tapping it only dismisses the dialog.
        builder.setTitle(name).setMessage(R.string.btn_not_delete_message)
            .setPositiveButton("OK") { _, _ -> }

        return builder.create()
    }

    /**
     * パッケージ名から、アプリ名の取得
     *
     * @param pkgName パッケージ名
     * @return アプリ名
     */
    private fun getAppName(pkgName: String): String {

        // API 33 and above take the flags as ApplicationInfoFlags, and older levels use the
        // deprecated int overload. Both throw NameNotFoundException when the package is not
        // installed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            val appInfo = requireActivity().packageManager.getApplicationInfo(pkgName, PackageManager.ApplicationInfoFlags.of(0))
            return requireActivity().packageManager.getApplicationLabel(appInfo).toString()
        } else {
            @Suppress("DEPRECATION")
            val appInfo = requireActivity().packageManager.getApplicationInfo(pkgName, 0)
            return requireActivity().packageManager.getApplicationLabel(appInfo).toString()
        }
    }
}
