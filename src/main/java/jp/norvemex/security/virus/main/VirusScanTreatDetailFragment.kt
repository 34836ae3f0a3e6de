/*
 * Shows the detail screen for one threat record, which is either an installed app or a file on the
 * device, and lets the user remove it. The path is chosen by which navigation argument is
 * non-empty. Both paths load the record from the activity-scoped view model by uid, mark it read,
 * fill the same layout, and hide the delete button when the target is already gone. Apps are
 * removed through the system uninstall screen. Files are first deleted by path through the view
 * model; below Android 11, a remaining file is retried through a document tree stored under the
 * "treeUri" preference key or newly picked by the user. Confirmed removal marks the record
 * resolved and navigates on with the same arguments.
 */
package jp.norvemex.security.virus.main

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.databinding.DataBindingUtil
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import java.io.File
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentVirusScanTreatDetailBinding
import jp.norvemex.security.virus.viewmodel.VirusScanTreatDetailViewModel

/**
 * Both result launchers are property initializers, so they are registered when the fragment is
 * constructed, before it is created, as the Activity Result API requires.
 */
class VirusScanTreatDetailFragment : Fragment() {
    /**
     * Scoped to the host activity, so the same view model instance and its data are shared with
     * other fragments of that activity.
     */
    private val viewModel: VirusScanTreatDetailViewModel by activityViewModels()
    /**
     * Supplies pkgName, filePath, uid, appName, appVersion and riskFountTime; every helper below
     * reads these rather than its own copies.
     */
    private val args: VirusScanTreatDetailFragmentArgs by navArgs()

    /**
     * Assigned in onCreateView; touching it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentVirusScanTreatDetailBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_virus_scan_treat_detail,
            container,
            false
        )

        // Lets LiveData used in the layout's binding expressions update only while this view's
        // lifecycle is active.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    /**
     * Registering the click listeners here, after onCreateView, guarantees that binding already
     * exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val packageName = args.pkgName
        val filePath = args.filePath
        // An app package wins if both arguments are set; if both are empty, nothing is filled and
        // the layout keeps its defaults.
        if (packageName != "") {
            // 引数にAPPパッケージ名が渡された場合
            settingAPP(packageName)
        } else if (filePath != "") {
            // 引数にファイルパスが渡された場合
            settingFile(filePath)
        }
    }

    /**
     * Fills the screen for an app threat; the record must exist for args.uid, since the !! below
     * throws otherwise.
     */
    private fun settingAPP(pkgName: String) {
        // 脅威アプリを取得
        val virusScanLog = viewModel.getThreatApp(args.uid)

        // Read済みへ変更
        viewModel.updateReadStatus(virusScanLog)

        // Counts as installed only if the package is found and enabled, so a disabled app also
        // hides the delete button.
        val isInstalled = isPackageInstalled(pkgName)
        if (isInstalled) {
            binding.btnDelete.setOnClickListener {
                // The package: URI makes ACTION_DELETE open the system uninstall prompt for this
                // package; its outcome is checked in resultLauncher.
                val intent = Intent(Intent.ACTION_DELETE)
                intent.data = Uri.fromParts("package", pkgName, null)
                resultLauncher.launch(intent)
            }
            // Threat types 1 and 7 get an extra line urging removal, but only while the app is
            // still present.
            if (virusScanLog!!.threatType == 1 || virusScanLog.threatType == 7) {
                binding.textExplainThreatDelete.visibility = View.VISIBLE
                binding.textExplainThreatDelete.text =
                    getString(R.string.please_delete_message, "アプリ")
            }
        } else {
            binding.btnDelete.visibility = View.GONE
        }

        // getAppIcon returns null for an unknown package, which leaves the image view empty.
        binding.imageIcon.setImageDrawable(getAppIcon(pkgName))
        binding.textAppName.text = args.appName
        binding.textVersion.text = args.appVersion
        // Runs whether or not the app is installed, so the explanation and threat name are always
        // shown.
        binding.textExplainThreat.text = getExplain(virusScanLog!!.threatType, true)
        binding.textAppPackage.text = getString(R.string.virus_scan_app_package, pkgName)
        binding.textThreatName.text =
            getString(R.string.virus_scan_threat_name, getThreatName(virusScanLog.threatType))


    }

    /**
     * Ignores the result code and checks install state instead; if the user cancelled and the
     * package is still present, nothing happens and the screen stays.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (!isPackageInstalled(args.pkgName)) {
                // The dialog cannot be dismissed without OK, so leaving it always marks the record
                // resolved and navigates.
                AlertDialog.Builder(activity as Context)
                    .setMessage(R.string.uninstall_app_message)
                    .setPositiveButton(R.string.button_ok) { _, _ ->
                        val virusScanLog = viewModel.getThreatApp(args.uid)

                        // 解決済みへ変更
                        viewModel.updateResolved(virusScanLog)


                        // Forwards all received arguments unchanged to the next destination.
                        val action = VirusScanThreatListFragmentDirections
                            .actionVirusScanThreatListFragmentToVirusScanThreatAppDetectFragment(
                                riskFoundTime = args.riskFountTime,
                                pkgName = args.pkgName,
                                uid = args.uid,
                                filePath = args.filePath,
                                appName = args.appName,
                                appVersion = args.appVersion
                            )
                        // Navigates from this fragment's NavController; the action must be valid
                        // from the current destination or navigate throws.
                        findNavController().navigate(action)
                    }
                    .setCancelable(false)
                    .show()
            }
        }

    /**
     * File counterpart of settingAPP; it uses the same record lookup and read marking, with the
     * same requirement that the record exists.
     */
    private fun settingFile(filePath: String) {
        // 脅威ファイルを取得
        val virusScanLog = viewModel.getThreatApp(args.uid)

        // Read済みへ変更
        viewModel.updateReadStatus(virusScanLog)

        // Plain File.exists on the stored path, so a path the app cannot see is treated as already
        // gone.
        val isExist = isFileExists(filePath)
        if (isExist) {
            // Relabels the shared button, since the layout defaults to app wording.
            binding.btnDelete.text = getString(R.string.btn_delete_file)
            binding.btnDelete.setOnClickListener {
                openVirusScanThreatFileDeleteDialog()
            }
            if (virusScanLog!!.threatType == 1 || virusScanLog.threatType == 7) {
                binding.textExplainThreatDelete.visibility = View.VISIBLE
                binding.textExplainThreatDelete.text =
                    getString(R.string.please_delete_message, "ファイル")
            }
        } else {
            binding.btnDelete.visibility = View.GONE
        }

        // Files have no package icon, so a fixed drawable is shown instead.
        binding.imageIcon.setImageDrawable(requireContext().getDrawable(R.drawable.file))
        // The fallback in getFileName still yields a name after the file has been removed.
        binding.textAppName.text = getFileName(filePath)
        binding.textVersion.visibility = View.GONE
        binding.textExplainThreat.text = getExplain(virusScanLog!!.threatType, false)
        // Replaces the app-info title with the file-info title.
        binding.textAppInfoTitle.text = getString(R.string.virus_scan_file_info_title)
        // Shows the full path in the row used for the package name on the app screen.
        binding.textAppPackage.text = getString(R.string.virus_scan_file, args.filePath)

        binding.textThreatName.text =
            getString(R.string.virus_scan_threat_name, getThreatName(virusScanLog.threatType))

    }

    /**
     * ファイルが存在するかの判定
     */
    private fun isFileExists(path: String): Boolean {
        // Returns false both for a missing file and for one the process cannot stat.
        val file = File(path)
        return file.exists()
    }

    /**
     * ファイル名を取得します。
     */
    private fun getFileName(path: String): String {
        // ファイル名を取得
        return File(path).let { file ->
            if (file.exists()) {
                // Only reached when the file is present, where File.name gives the last path
                // segment.
                file.name
            } else {
                // ファイルがもうない場合は最後の'/'以降の文字列をファイル名とする。
                path.substring(path.lastIndexOf("/") + 1)
            }
        }
    }

    /**
     * 端末内に保存されたファイル削除のダイアログ表示
     */
    private fun openVirusScanThreatFileDeleteDialog() {
        // Only the last segment titles the dialog, for example "a.apk" for
        // "/sdcard/Download/a.apk".
        val fileName = File(args.filePath).name
        AlertDialog.Builder(requireContext())
            .setTitle(fileName)
            .setMessage(R.string.check_delete_file_message)
            .setPositiveButton(R.string.button_ok) { _, _ ->

                // ファイルの削除処理
                viewModel.deleteFile(args.filePath)

                // Existence is re-checked after the direct delete, because success is judged only
                // by whether the path is gone.
                if (isFileExists(args.filePath)) { // 脅威ファイルが存在しているか
                    // Build.VERSION.SDKが30以上の場合は SDカード内のファイル削除機能は実装しない（30未満のみ対応）
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {

                        // 削除対象ファイルの親ディレクトリを取得
                        val fileParent = (File(args.filePath)).parentFile

                        // TreeUriが保存されているSharedPreferencesを取得
                        val preference: SharedPreferences =
                            requireContext().getSharedPreferences("app", Context.MODE_PRIVATE)

                        // 保存済みのTreeUriからDocumentFileが取得できるか確認し、できなければ許可ダイアログへ
                        if (checkTreeUriPermission(preference)) {

                            // 保存したURIを取得
                            val savedTreeUri: Uri =
                                preference.getString("treeUri", null)!!.toUri()

                            // 削除するファイル名を取得
                            val deleteFileName: String = File(args.filePath).name

                            // 削除するファイルの削除処理
                            viewModel.deleteDocumentFile(
                                savedTreeUri,
                                deleteFileName,
                                requireContext()
                            )

                            // Success is again judged by the original path disappearing, not by
                            // any return value.
                            if (!isFileExists(args.filePath)) {
                                // Present the user with information
                                // about the successful action.
                                showFileDeleteCompleteDialog()

                            } else {
                                // A stored tree that did not remove the file leads to a new picker
                                // request for the parent directory.
                                if (fileParent != null) {
                                    // ユーザーにディレクトリー選択を依頼するダイアログを表示
                                    showRequestPermissionDialog(fileParent)
                                } else {
                                    // parentFile is null for a path with no directory part, such
                                    // as a bare name; then only a log is written and the dialog
                                    // closes.
                                    Log.e("DeleteFileError", "fileParent is null.")
                                }
                            }
                        } else {
                            if (fileParent != null) {
                                // ユーザーにディレクトリー選択を依頼するダイアログを表示
                                showRequestPermissionDialog(fileParent)
                            } else {
                                Log.e("DeleteFileError", "fileParent is null.")
                            }
                        }
                    } else {
                        // On this branch the record is not marked resolved and no dialog follows.
                        Log.e(
                            "DeleteFileError",
                            "cannot delete it even though Build VERSION 30 (Android 11) or later."
                        )
                    }
                } else { // 脅威ファイルが存在していない（削除されている）
                    // The direct delete already worked, so the record is resolved without any tree
                    // access.
                    showFileDeleteCompleteDialog()
                }
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .setCancelable(false)
            .show()
    }

    /**
     * Returns true only when a string is stored and DocumentFile.fromTreeUri builds a non-null
     * DocumentFile from it.
     */
    private fun checkTreeUriPermission(pref: SharedPreferences): Boolean {
        // A missing key returns false at once, so toUri never sees null.
        val savedTreeUrlStr = pref.getString("treeUri", null) ?: return false

        val savedTreeUri: Uri = savedTreeUrlStr.toUri()

        val tmpCheckFile = DocumentFile.fromTreeUri(requireContext(), savedTreeUri)

        // FileのURIが保存されていない か 保存されているがnullの場合falseを返す
        return tmpCheckFile != null
    }

    /**
     * ユーザーに権限付与を促す際に表示する
     *
     * @param fileParent 削除するファイルの親ディレクトリ
     */
    private fun showRequestPermissionDialog(fileParent: File) {
        // Names the parent directory in the message so the user knows which folder to pick.
        AlertDialog.Builder(requireContext())
            .setMessage(
                requireContext().getString(
                    R.string.cannot_delete_file_message,
                    fileParent.path
                )
            )
            .setPositiveButton("OK") { _, _ ->
                val fileParentUri = Uri.fromFile(fileParent)
                setResultOpenTreeAccessLauncher(fileParentUri)
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Any result other than RESULT_OK does nothing, so a cancelled picker leaves the file and
     * record as they were.
     */
    private val resultOpenTreeAccessLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // アプリ独自のSharedPreferencesを取得
                val preferences = requireContext()
                    .getSharedPreferences("app", Context.MODE_PRIVATE)

                // On RESULT_OK the picked tree URI is expected in the returned intent's data; the
                // !! throws otherwise.
                val treeUri = result.data?.data!!
                // Taking a persistable read and write grant keeps the stored URI usable after
                // restarts, which checkTreeUriPermission then relies on.
                requireContext().contentResolver.takePersistableUriPermission(
                    treeUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )

                // 選択されたTreeURIを保存する
                preferences.edit()
                    .putString("treeUri", treeUri.toString())
                    .commit()

                // 削除するファイル名を取得
                val fileName = File(args.filePath).name
                // The stored value is written with commit, so it is on disk before this immediate
                // retry with the new tree.
                viewModel.deleteDocumentFile(
                    treeUri,
                    fileName,
                    requireContext()
                )
                // If the file still exists after the retry, no message is shown and the record
                // stays unresolved.
                if (!isFileExists(args.filePath)) {
                    // Present the user with information
                    // about the successful action.
                    showFileDeleteCompleteDialog()
                }
            }
        }

    /**
     * 初回権限付与用のDocumentTreeを起動します。
     */
    private fun setResultOpenTreeAccessLauncher(pickerInitialUri: Uri) {
        // Opens the system document-tree picker, whose chosen directory comes back to
        // resultOpenTreeAccessLauncher.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, pickerInitialUri)
        resultOpenTreeAccessLauncher.launch(intent)
    }

    /**
     * ファイル削除完了のダイアログを表示します。
     */
    private fun showFileDeleteCompleteDialog() {
        // Reloads the record by uid instead of reusing one from settingFile, then marks it
        // resolved before navigating.
        val virusScanLog = viewModel.getThreatApp(args.uid)

        // 解決済みへ変更
        viewModel.updateResolved(virusScanLog)


        val action = VirusScanThreatListFragmentDirections
            .actionVirusScanThreatListFragmentToVirusScanThreatAppDetectFragment(
                riskFoundTime = args.riskFountTime,
                pkgName = args.pkgName,
                uid = args.uid,
                filePath = args.filePath,
                appName = args.appName,
                appVersion = args.appVersion
            )
        findNavController().navigate(action)

        // Built on the activity as context and shown after navigate, so the confirmation is tied
        // to the activity window rather than this fragment's view.
        AlertDialog.Builder(activity as Context)
            .setMessage(R.string.delete_file_message)
            .setPositiveButton(R.string.button_ok) { _, _ -> }
            .setCancelable(false)
            .show()
    }


    /**
     * Maps threat codes to explanation text, inserting "アプリ" or "ファイル"; codes 2 and 7 take no
     * name, and 9 or any unknown code falls to unclassified.
     */
    private fun getExplain(threatType: Int, isApp: Boolean): String {
        val name = if (isApp) "アプリ" else "ファイル"
        return when (threatType) {
            1 -> getString(R.string.type_malware_explain, name)
            2 -> getString(R.string.type_spam_mail_explain)
            3 -> getString(R.string.type_pup_explain, name)
            4 -> getString(R.string.type_phishing_explain, name)
            5 -> getString(R.string.type_virus_explain, name)
            6 -> getString(R.string.type_trojan_explain, name)
            7 -> getString(R.string.type_exploit_explain)
            8 -> getString(R.string.type_suspicious_explain, name)
            10 -> getString(R.string.type_ransomware_explain, name)
            11 -> getString(R.string.type_pup_adware_explain, name)
            12 -> getString(R.string.type_pup_spyware_explain, name)
            else -> getString(R.string.type_unclassified_explain, name)
        }
    }

    /**
     * Uses the same codes as getExplain, including the same unclassified fallback for 9 and any
     * unlisted value.
     */
    private fun getThreatName(threatType: Int): String {
        return when (threatType) {
            1 -> getString(R.string.type_malware_name)
            2 -> getString(R.string.type_spam_mail_name)
            3 -> getString(R.string.type_pup_name)
            4 -> getString(R.string.type_phishing_name)
            5 -> getString(R.string.type_virus_name)
            6 -> getString(R.string.type_trojan_name)
            7 -> getString(R.string.type_exploit_name)
            8 -> getString(R.string.type_suspicious_name)
            10 -> getString(R.string.type_ransomware_name)
            11 -> getString(R.string.type_pup_adware_name)
            12 -> getString(R.string.type_pup_spyware_name)
            else -> getString(R.string.type_unclassified_name)
        }
    }


    /**
     * Returns null rather than throwing when the package is not found.
     */
    private fun getAppIcon(pkgName: String): Drawable? {
        return try {
            val packageManager: PackageManager = requireActivity().packageManager
            // TIRAMISU is API 33; from there the ApplicationInfoFlags overload is used and the
            // int-flag one below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getApplicationInfo(
                    pkgName,
                    PackageManager.ApplicationInfoFlags.of(0)
                ).loadIcon(packageManager)
            } else {
                packageManager.getApplicationInfo(
                    pkgName,
                    0
                ).loadIcon(packageManager)
            }
        } catch (ex: PackageManager.NameNotFoundException) {
            null
        }

    }

    /**
     * @param [pkgName] パッケージ名
     * @return [Boolean] アプリがインストールされ有効になっているか
     */
    private fun isPackageInstalled(pkgName: String): Boolean {
        // Stays false when the lookup throws, so a missing package reports not installed.
        var isInstalled = false
        try {
            val applicationInfo: ApplicationInfo = if (Build.VERSION.SDK_INT >= 33) {
                requireActivity().packageManager.getApplicationInfo(
                    pkgName,
                    PackageManager.ApplicationInfoFlags.of(0)
                )
            } else {
                requireActivity().packageManager.getApplicationInfo(pkgName, 0)
            }
            // Reports the enabled flag, so an installed but disabled app returns false.
            isInstalled = applicationInfo.enabled
        } catch (e: PackageManager.NameNotFoundException) {
            // isInstalled はfalseのまま
        }
        return isInstalled
    }

}
