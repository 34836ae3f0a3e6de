/*
 * Shows one detected threat, either an installed app or a file, and lets the user remove it. The
 * screen picks app mode or file mode from whichever navigation argument is non-empty, checking the
 * package name first. It loads the stored threat record by uid from the activity-scoped ViewModel
 * and marks it read. Uninstall and delete results come back through activity-result launchers;
 * once the threat is gone, the record is marked resolved and this destination is popped and
 * re-opened with the same arguments, so the rebuilt view shows its "removed" state. On failed file
 * deletes before API 30, deletion retries through a Storage Access Framework tree grant saved in
 * the "app" SharedPreferences.
 */
package jp.norvemex.security.virus.main

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.card.MaterialCardView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.norvemex.security.NavItemsDirections
import jp.norvemex.security.R
import jp.norvemex.security.virus.viewmodel.VirusScanThreatAppDetectViewModel

// 脅威アプリ／ファイル検出画面
class VirusScanThreatAppDetectFragment : Fragment() {
    // ViewModel
    private val viewModel: VirusScanThreatAppDetectViewModel by activityViewModels()

    // Navigationの引数
    private val args: VirusScanThreatAppDetectFragmentArgs by navArgs()

    // パーミッションリクエスト実行後の処理
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        // nothing
    }

    // アプリアンインストール後の処理
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // This callback runs for every result, including a cancelled uninstall, because the result
        // code is never checked. Success is judged only by isPackageInstalled, so if the app is
        // still there nothing happens.
        val packageName = args.pkgName

        // アンインストールが完了した場合、画面を再構築（消去）する。
        if (!isPackageInstalled(packageName)) {
            // アンインストール完了ダイアログを開く。
            AlertDialog.Builder(activity)
                .setMessage(R.string.uninstall_app_message)
                .setPositiveButton(R.string.button_ok) { _, _ ->
                    // アプリのアンインストールが完了した場合、Navigationで遷移前の画面に遷移する。
                    val threatApp = viewModel.getThreatApp(args.uid)
                    // The record is marked resolved before the screen is rebuilt, while the uid
                    // from the arguments still identifies it.
                    viewModel.updateResolved(threatApp)

                    // Popping this destination and navigating to it again with the same arguments
                    // reruns onViewCreated. settingsApp then finds the package missing and takes
                    // its removed-state branch.
                    findNavController().popBackStack()
                    // The argument order for this action differs from the detail action below:
                    // riskFoundTime comes first here.
                    val action =
                        VirusScanThreatListFragmentDirections.actionVirusScanThreatListFragmentToVirusScanThreatAppDetectFragment(
                            args.riskFoundTime,
                            packageName,
                            args.uid,
                            args.filePath,
                            args.appName,
                            args.appVersion,
                        )
                    // Navigates from the list destination's action, so the list must be the entry
                    // below this one after the pop.
                    findNavController().navigate(action)
                }
                .setCancelable(false)
                .show()
        }
    }

    // SAFフォルダー選択後の処理
    private val resultOpenTreeAccessLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // フォルダー選択が完了した場合
        if (result.resultCode == Activity.RESULT_OK) {
            // フォルダーアクセス権の付与
            val uri = result.data?.data
            // Read and write flags are both requested and then persisted, so later deletions can
            // reuse the grant without the picker.
            val takeFlags: Int =
                (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            // A RESULT_OK result is expected to carry the chosen tree URI here.
            requireContext().contentResolver.takePersistableUriPermission(uri!!, takeFlags)

            // The URI is stored under "treeUri" in the "app" preferences.
            // openVirusScanThreatFileDeleteDialog and checkTreeUriPermission read the same key.
            // commit() writes synchronously, before the delete below is attempted.
            val pref = requireContext().getSharedPreferences("app", Context.MODE_PRIVATE)
            pref.edit().putString("treeUri", uri.toString()).commit()

            // The ViewModel is given only the bare file name, so the file is identified inside the
            // chosen tree by name alone.
            val fileName = File(args.filePath).name
            val context = requireContext()

            // ファイル削除の実行
            viewModel.deleteDocumentFile(uri, fileName, context)

            // ファイル削除が成功した場合
            if (!isFileExists(args.filePath)) {
                // Marks the record resolved, rebuilds the screen and shows the completion message.
                showFileDeleteCompleteDialog()
            }

        }
    }

    // Viewの格納
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_virusscan_threat_app_detect, container, false)
    }

    /**
     * If both pkgName and filePath are empty, neither setup method runs and the caution box and
     * buttons keep their layout defaults. The title, date and detail card are still set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val packageName = args.pkgName
        val filePath = args.filePath

        // ViewModelへ受け渡す脅威ログを取得する
        val threatApp = viewModel.getThreatApp(args.uid)

        // 既読状態を変更
        viewModel.updateReadStatus(threatApp)

        // 脅威アプリ画面
        if (packageName != "") {
            // With a package name present, the file path is ignored even if it is also set.
            settingsApp(view, packageName)

            // 脅威ファイル画面
        } else if (filePath != "") {
            // Only reached when pkgName is empty.
            settingsFile(view, filePath)
        }

        // 脅威タイトル
        val textAppName: TextView = view.findViewById(R.id.textAppName)
        // The title comes from the stored record's threatType, not from the navigation arguments.
        textAppName.text = getTitle(threatApp!!.threatType)

        // 検出された日付の表示設定
        val textDate: TextView = view.findViewById(R.id.textDate)
        // riskFoundTime is taken as epoch milliseconds (what Date(Long) expects). It is formatted
        // in the device's default time zone, with a Japanese locale and a fixed Japanese pattern.
        val format = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN)
        val resultDate = format.format(Date(args.riskFoundTime))
        textDate.text = resultDate.toString()

        // ユーザー操作をActivityへ通知
        requireActivity().onUserInteraction()

        // 「詳細」のタッチ処理
        view.findViewById<MaterialCardView>(R.id.cardDetail).setOnClickListener {
            // The global action takes the same values as the rebuild action but with riskFoundTime
            // last.
            val action =
                NavItemsDirections.actionGlobalVirusScanTreatDetailFragment(
                    packageName,
                    args.uid,
                    args.filePath,
                    args.appName,
                    args.appVersion,
                    args.riskFoundTime
                )
            // Only the detail card navigates this way; the action is available from any
            // destination in the graph.
            findNavController().navigate(action)
        }

    }

    // Viewの設定
    private fun settingsApp(view: View, pkgName: String) {
        // 注意文言Box
        val textCaution: TextView = view.findViewById(R.id.textCaution)
        // 削除ボタン
        val btnDelete: Button = view.findViewById(R.id.btnDelete)
        // 注意文言
        val textAppAlert: TextView = view.findViewById(R.id.textAppAlert)
        // The same caution string is filled with an app-specific word here and a file-specific
        // word in settingsFile.
        textAppAlert.text = getString(R.string.threat_app_detect_caution_message, "アプリ")
        // 動作を停止させるボタン
        val cardDisable: MaterialCardView = view.findViewById(R.id.cardDisable)
        // 脅威アプリを無効化後の通知
        val textDeleteNotification: TextView = view.findViewById(R.id.textDeleteNotification)

        // 脅威パッケージの存在チェック
        when {
            // 脅威パッケージが未削除の場合
            isPackageInstalled(pkgName) -> {
                // Viewの表示
                textCaution.visibility = View.VISIBLE
                // The click handler is attached only while the package is present; in the removed
                // branch the button is hidden instead.
                btnDelete.setOnClickListener {
                    // ACTION_DELETE with a package: URI asks the system to uninstall that package.
                    // Its result returns to resultLauncher, which checks whether the package is
                    // gone.
                    val intent = Intent(Intent.ACTION_DELETE)
                    intent.data = Uri.fromParts("package", pkgName, null)
                    resultLauncher.launch(intent)
                }

                // 脅威アプリを無効化後の通知タッチ処理
                textDeleteNotification.setOnClickListener {
                    // getLaunchIntentForPackage returns null for packages without a launcher
                    // entry, and then the tap does nothing.
                    val intent = requireActivity().packageManager
                        .getLaunchIntentForPackage(pkgName)

                    if (intent != null) {
                        // 脅威アプリを開く前に解決済として記録する。
                        val ret = viewModel.getThreatApp(args.uid)
                        // The threat is recorded as resolved before the app is launched, even
                        // though launching it does not remove it.
                        viewModel.updateResolved(ret)

                        startActivity(intent)
                    }
                }

                // 動作を停止させるボタンタッチ処理
                cardDisable.setOnClickListener {
                    // Both app and file modes use this same action to reach the scan settings
                    // screen.
                    findNavController().navigate(R.id.action_virusScanThreatAppDetectFragment_to_virusScanSettingsFragment)
                }
                // VirusScanThreatActivityの場合、戻る操作をさせない。
                val className: String = (activity as AppCompatActivity).javaClass.simpleName
                // The host is identified by its simple class name. Inside VirusScanThreatActivity
                // the Up arrow is hidden while the threat remains, and the removed branch below
                // calls showBackIcon instead.
                if (className == "VirusScanThreatActivity") {
                    (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
                }

                // 脅威パッケージが削除済みの場合
            } else -> {
                // Viewの非表示
                textCaution.visibility = View.GONE
                // All action controls are hidden, so a resolved threat only shows the "done"
                // message, the title, the date and the detail card.
                btnDelete.visibility = View.GONE
                cardDisable.visibility = View.GONE
                textDeleteNotification.visibility = View.GONE
                // 既読済みの文言
                textAppAlert.text = getString(R.string.threat_app_detect_caution_message_done)
                // The string check guards the cast to VirusScanThreatActivity on the next line.
                val className: String = (activity as AppCompatActivity).javaClass.simpleName
                if (className == "VirusScanThreatActivity") {
                    (activity as VirusScanThreatActivity).showBackIcon()
                }
            }
        }
    }

    /**
     * Mirrors settingsApp for files: existence at filePath decides between showing the delete
     * controls and showing the done state.
     */
    private fun settingsFile(view: View, filePath: String) {
        // 注意文言Box
        val textCaution: TextView = view.findViewById(R.id.textCaution)
        // 削除ボタン
        val btnDelete: Button = view.findViewById(R.id.btnDelete)
        // 動作を停止させるボタン
        val cardDisable: MaterialCardView = view.findViewById(R.id.cardDisable)
        // 脅威ファイルを無効化後の通知
        val textDeleteNotification: TextView = view.findViewById(R.id.textDeleteNotification)
        // The post-disable notification applies only to apps, so it is hidden in file mode whether
        // or not the file still exists.
        textDeleteNotification.visibility = View.GONE
        // 表示文言： 「脅威ファイルが検出されました。」
        val textAppAlert: TextView = view.findViewById(R.id.textAppAlert)
        // The file-specific word fills the same caution message used for apps.
        textAppAlert.text = getString(R.string.threat_app_detect_caution_message, "ファイル")

        // Existence is checked with a plain File at the stored path, the same test used after each
        // delete attempt.
        if (isFileExists(filePath)) {
            // 脅威ファイルが未削除の場合
            // Viewの表示
            textCaution.visibility = View.VISIBLE
            // The shared delete button is relabelled for files; in app mode it keeps its layout
            // text.
            btnDelete.text = getString(R.string.btn_delete_file)
            btnDelete.setOnClickListener {
                // File deletion is confirmed first; the uninstall flow in app mode has no
                // confirmation dialog of its own here.
                openVirusScanThreatFileDeleteDialog()
            }

            cardDisable.setOnClickListener {
                // Same destination as the app-mode disable card.
                findNavController().navigate(R.id.action_virusScanThreatAppDetectFragment_to_virusScanSettingsFragment)
            }

        } else {
            // 脅威ファイルが削除済みの場合
            // Viewの非表示
            textCaution.visibility = View.GONE
            btnDelete.visibility = View.GONE
            cardDisable.visibility = View.GONE
            textDeleteNotification.visibility = View.GONE
            // 既読済みの文言
            textAppAlert.text = getString(R.string.threat_file_detect_caution_message_done)
        }

    }

    // アプリがインストールされているか否かの判別処理
    private fun isPackageInstalled(pkgName: String = ""): Boolean {
        // Calling with no argument or "" falls back to the navigation argument.
        val packageName: String = if (pkgName.isEmpty()) {
            args.pkgName
        } else {
            pkgName
        }

        // Stays false when the package is not found, so a missing package reads as not installed.
        var found = false
        try {
            val appInfo: ApplicationInfo =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requireActivity().packageManager
                        .getApplicationInfo(
                            packageName,
                            PackageManager.ApplicationInfoFlags.of(0)
                        )
                } else {
                    // The deprecated int-flag overload is used only below API 33.
                    @Suppress("DEPRECATION")
                    requireActivity().packageManager.getApplicationInfo(packageName, 0)
                }
            // The result is the enabled flag, so an installed but disabled app also counts as not
            // installed. The uninstall callback and back() then treat it as removed.
            found = appInfo.enabled
        } catch (ignored: PackageManager.NameNotFoundException) {
            // is not installed
        }
        // false for both missing and disabled packages.
        return found
    }

    // ファイルが存在しているか否かの判別処理
    private fun isFileExists(filePath: String): Boolean {
        // Checks the raw filesystem path only; no document URI is consulted here.
        val file = File(filePath)
        // Returns true while the file is still present at its original path, which the delete flow
        // reads as failure.
        return file.exists()
    }

    // ＜ファイル削除＞ファイル削除の確認ダイアログ
    private fun openVirusScanThreatFileDeleteDialog() {
        // The dialog title shows only the last path segment.
        val fileName = File(args.filePath).name
        AlertDialog.Builder(requireContext())
            .setTitle(fileName)
            .setMessage(R.string.check_delete_file_message)
            .setPositiveButton(R.string.button_ok) { _, _ ->
                // ファイル削除の実行
                viewModel.deleteFile(args.filePath)
                // ファイル削除が失敗した場合
                if (isFileExists(args.filePath)) {
                    // The parent directory is what the user is asked to grant. It is null when the
                    // path has no directory part, and then only an error is logged.
                    val fileParent = File(args.filePath).parentFile
                    // ファイル削除に失敗し、Android11（API level30）未満の場合
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        // The tree-URI fallback is tried only below API 30; from API 30 on, a
                        // failed delete is just logged.
                        val sharedPreferences = requireContext().getSharedPreferences(
                            "app", Context.MODE_PRIVATE
                        )
                        // True only if a tree URI was saved earlier by
                        // resultOpenTreeAccessLauncher.
                        val checkTreeUriPermission =
                            checkTreeUriPermission(sharedPreferences)
                        // ファイルアクセス権がある場合
                        if (checkTreeUriPermission) {
                            // sharedPreferencesからアクセス権情報を取得する。
                            val treeUri = Uri.parse(
                                sharedPreferences.getString(
                                    "treeUri", null
                                )
                            )
                            // ファイル名を取得する。
                            val fileName = File(args.filePath).name
                            // The file is deleted through the saved tree by name, the same way the
                            // picker callback does it.
                            val context = requireContext()

                            // ファイル削除の実行
                            viewModel.deleteDocumentFile(treeUri, fileName, context)

                            // ファイル削除が成功した場合
                            if (!isFileExists(args.filePath)) {
                                // Success is again judged by the raw path no longer existing.
                                showFileDeleteCompleteDialog()
                            } else {

                                // ファイルアクセス権の取得処理へ移行する。
                                if (fileParent != null) {
                                    // The saved grant did not remove the file, so the user is
                                    // asked to pick a folder again. The new choice overwrites the
                                    // stored URI.
                                    showRequestPermissionDialog(fileParent)
                                } else {
                                    // Nothing is shown to the user in this case.
                                    Log.e("DeleteFileError", "fileParent is null.")
                                }
                            }

                        } else {
                            // ファイルアクセス権が無い場合、アクセスする権限を求める。
                            if (fileParent != null) {
                                // No usable saved grant exists, so the folder picker flow starts
                                // from the file's parent.
                                showRequestPermissionDialog(fileParent)
                            } else {
                                Log.e("DeleteFileError", "fileParent is null.")
                            }
                        }
                    } else {
                        // On API 30 and later a failed delete leaves the screen unchanged, with no
                        // dialog.
                        Log.e(
                            "DeleteFileError",
                            "cannot delete it even though Build VERSION 30 (Android 11) or later."
                        )
                    }
                    // ファイル削除が成功した場合
                } else {
                    // Plain deletion worked, so the SAF path is skipped entirely.
                    showFileDeleteCompleteDialog()
                }
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
            }
            .setCancelable(false)
            .show()
    }

    // アクセスの許可がもらってるかのチェック
    private fun checkTreeUriPermission(pref: SharedPreferences): Boolean {
        // Returns false when no URI was ever saved; no saved value means no picker grant has been
        // recorded.
        val uriString = pref.getString("treeUri", null) ?: return false
        // The stored string is parsed back into the URI that was saved after the picker returned.
        val candidateUri = Uri.parse(uriString)
        // Otherwise the answer rests only on whether DocumentFile can wrap the saved tree URI. The
        // saved URI is not compared with the file's folder.
        return DocumentFile.fromTreeUri(requireContext(), candidateUri) != null
    }

    // アクセス権取得の仕様説明ダイアログ（ファイル削除の失敗場合のみ出現）
    private fun showRequestPermissionDialog(fileParent: File) {
        // The message includes the parent folder's path, so the user knows which folder to select
        // in the picker.
        AlertDialog.Builder(requireContext())
            .setMessage(
                requireContext().getString(
                    R.string.cannot_delete_file_message, fileParent.path
                )
            )
            .setPositiveButton("OK") { _, _ ->
                // 決定をタップすると、ファイルアクセスの許可が求められる。
                val pickerInitialUri: Uri =
                    Uri.fromFile(fileParent)
                // Pressing OK is the only way out of this non-cancelable dialog, and it always
                // opens the picker.
                setResultOpenTreeAccessLauncher(pickerInitialUri)
            }
            .setCancelable(false)
            .show()
    }

    // ファイルアクセス権取得画面へ移動する処理（ファイル削除の失敗場合のみ出現）
    private fun setResultOpenTreeAccessLauncher(pickerInitialUri: Uri) {
        // ACTION_OPEN_DOCUMENT_TREE lets the user choose a folder. The result goes to
        // resultOpenTreeAccessLauncher, which persists the grant and retries the delete.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        // The picker is asked to start at the file's parent directory.
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, pickerInitialUri)
        // Launching through the registered launcher ties the result to this fragment's callback.
        resultOpenTreeAccessLauncher.launch(intent)
    }

    // ファイル削除完了ダイアログ
    private fun showFileDeleteCompleteDialog() {
        // ＜解決済＞の情報を記録する。
        val ret = viewModel.getThreatApp(args.uid)
        // The record is marked resolved before the screen is rebuilt.
        viewModel.updateResolved(ret)
        // 引数の再設定を行う。
        findNavController().popBackStack()
        // riskFoundTime comes first in this action's argument order.
        val action =
            VirusScanThreatListFragmentDirections.actionVirusScanThreatListFragmentToVirusScanThreatAppDetectFragment(
                args.riskFoundTime,
                args.pkgName,
                args.uid,
                args.filePath,
                args.appName,
                args.appVersion
            )
        // The completion dialog is built after this navigation, so it appears over the rebuilt
        // screen.
        findNavController().navigate(action)
        // ファイル削除完成ダイアログ
        AlertDialog.Builder(activity)
            .setMessage(R.string.delete_file_message)
            .setPositiveButton(R.string.button_ok) { _, _ ->
                // nothing
            }
            .setCancelable(false)
            .show()
    }

    // 脅威種別に応じて、タイトルを出し分けする。
    private fun getTitle(type: Int): String {
        // Maps the stored threatType to a title string. Values 1 to 8 and 10 to 12 each have their
        // own title. Type 9, 9999 and any other unlisted value all give the unclassified title;
        // for example, type 9 falls through to else.
        when (type) {
            1 -> {
                // マルウェア
                return getString(R.string.type_malware_log_title)
            }
            2 -> {
                // スパムメール
                return getString(R.string.type_spam_mail_log_title)
            }
            3 -> {
                // PUP
                return getString(R.string.type_pup_log_title)
            }
            4 -> {
                // フィッシング
                return getString(R.string.type_phishing_log_title)
            }
            5 -> {
                // ウィルス
                return getString(R.string.type_virus_log_title)
            }
            6 -> {
                // トロイの木馬
                return getString(R.string.type_trojan_log_title)
            }
            7 -> {
                // エキスプロイト
                return getString(R.string.type_exploit_log_title)
            }
            8 -> {
                // 嫌疑
                return getString(R.string.type_suspicious_log_title)
            }
            // There is no case for 9 in this mapping.
            10 -> {
                // ランサムウェア
                return getString(R.string.type_ransomware_log_title)
            }
            11 -> {
                // アドウェア
                return getString(R.string.type_pup_adware_log_title)
            }
            12 -> {
                // スパイウェア
                return getString(R.string.type_pup_spyware_log_title)
            }
            // Listed explicitly but gives the same result as the else branch.
            9999 -> {
                // 未分類
                return getString(R.string.type_unclassified_log_title)
            }
            else -> {
                // 未分類
                return getString(R.string.type_unclassified_log_title)
            }
        }
    }

    // 前画面に遷移できない場合、Activityを終了させる。
    fun back() {
        // The package name takes precedence over the file path, as in onViewCreated. The activity
        // is finished only when the threat is already gone; otherwise this method does nothing.
        if (args.pkgName != "") {
            // 脅威アプリを削除した場合
            if (!isPackageInstalled(args.pkgName)) {
                // Finishes the host activity instead of popping this screen.
                requireActivity().finish()
            }
        } else if (args.filePath != "") {
            // 脅威ファイルを削除した場合
            if (!isFileExists(args.filePath)) {
                // Reached only in file mode, once the file no longer exists at its path.
                requireActivity().finish()
            }
        }
    }
}
