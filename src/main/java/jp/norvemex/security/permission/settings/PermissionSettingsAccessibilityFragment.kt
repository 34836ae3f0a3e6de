/*
 * Asks the user to consent to accessibility data use through a chain of dialogs, opens the system
 * accessibility settings, and then forwards to whichever permission step is still outstanding.
 * Agreeing opens the settings through resultLauncher and also starts a coroutine that polls
 * viewModel.isAllowAccessibility() every INTERVAL_PERIOD. Whichever of the poll or the activity
 * result sees accessibility enabled first calls transitionNext(), and the shared fields
 * coroutineJob and transitionedByPolling make sure the move happens only once. Declining can reach
 * transitionNext() without accessibility being enabled. transitionNext() checks permissions in a
 * fixed order and opens the first missing step, or HomeActivity when none is missing.
 */
package jp.norvemex.security.permission.settings

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import jp.norvemex.security.R
import jp.norvemex.security.home.HomeActivity
import jp.norvemex.security.home.HomeViewModel
import jp.norvemex.security.permission.manager.PermissionManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PermissionSettingsAccessibilityFragment: Fragment() {
    /**
     * Scoped to the host activity, so this fragment shares the same HomeViewModel instance as the
     * activity's other screens.
     */
    private val viewModel: HomeViewModel by activityViewModels()
    /**
     * The count, total and backstack arguments are passed unchanged to whichever next step
     * transitionNext() opens.
     */
    private val args: PermissionSettingsAccessibilityFragmentArgs by navArgs()

    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            coroutineJob?.cancel()
            coroutineJob = null
            // The polling job is cancelled first so that returning from settings with
            // accessibility on calls transitionNext() once here, not a second time from the loop.
            // If the loop has already moved on, nothing happens here.
            if (transitionedByPolling) {
                // The flag is cleared so that a later return from settings, after a new OK press,
                // is handled normally again.
                transitionedByPolling = false
            } else if (viewModel.isAllowAccessibility(requireContext())) {
                /** ユーザーが許可してくれた **/
                // 設定画面から戻った時点でユーザー補助がONになっているかを確認してから遷移する。
                transitionNext()
            }
        }

    /**
     * Non-null only while a polling loop is registered, so pressing OK again does not start a
     * second loop.
     */
    private var coroutineJob: Job? = null
    // Set when the polling loop has already moved on, so the result callback does not move again.
    private var transitionedByPolling = false
    /**
     * This value is in milliseconds, so a grant made just after a check is noticed up to two
     * seconds later.
     */
    private val INTERVAL_PERIOD: Long = 2000 // 定期的に検査する間隔

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_permission_settings_accessibility, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(R.id.buttonNext).setOnClickListener {
            showAgreeDisagreeDialog()
        }
    }

    /**
     * If this dialog is dismissed with back or an outside tap, nothing happens and the user stays
     * on this screen.
     */
    private fun showAgreeDisagreeDialog() {
        AlertDialog.Builder(activity).apply {
            setTitle(R.string.accessibility_use_data_agree_title)
            setMessage(R.string.accessibility_use_data_agree_message)
            setPositiveButton(R.string.terms_of_use_agree_btn) { _, _ ->
                showConfirmDialog()
            }
            setNegativeButton(R.string.btn_accessibility_disagree) { _, _ ->
                showDisagreeDialog()
            }
            setCancelable(true)
        }.show()
    }

    private fun showConfirmDialog() {
        AlertDialog.Builder(activity).apply {
            setTitle(R.string.about_enabling_accessibility_features_title)
            setMessage(R.string.about_enabling_accessibility_features_message)
            setPositiveButton(R.string.dialog_ok_accessibility_agree) { _, _ ->
                val intent: Intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                // Settings is opened on every OK press, even when a loop is already running and
                // the check below returns early.
                resultLauncher.launch(intent)

                // 設定画面を開いている間も、isAllowAccessibility() を
                // INTERVAL_PERIOD ごとに呼び出して許可状態を監視する。

                if (coroutineJob != null) {
                    /** すでに定期処理に登録済みなので、処理しない **/
                    return@setPositiveButton
                }

                // Tied to the view lifecycle, so the loop stops when the fragment's view is
                // destroyed. It checks once right away, before the first delay.
                coroutineJob = viewLifecycleOwner.lifecycleScope.launch {
                    // CancellationException is a subclass of IllegalStateException, so a cancel
                    // during delay() is also caught below and the coroutine simply ends.
                    try {
                        while (isActive) {
                            if (viewModel.isAllowAccessibility(requireContext())) {
                                /** ユーザーが許可してくれた **/
                                // 遷移後に待機処理を破棄する
                                transitionedByPolling = true
                                transitionNext()
                                // The loop cancels its own job and clears the field, so a later OK
                                // press can register a new loop.
                                coroutineJob?.cancel()
                                coroutineJob = null
                                return@launch
                            }
                            delay(INTERVAL_PERIOD)
                        }
                    }catch (exception: IllegalStateException) {
                        // requireContext() が例外を投げた場合は何もしない
                    }
                }
            }
            setNegativeButton(R.string.cancel) { _, _ ->
                showAgreeDisagreeDialog()
            }
            setCancelable(true)
        }.show()
    }

    private fun showDisagreeDialog() {
        AlertDialog.Builder(activity).apply {
            setTitle(R.string.regarding_data_acquisition_title)
            setMessage(R.string.regarding_data_acquisition_message)
            // Moves on without any accessibility check, so the next step is chosen with
            // accessibility still off.
            setPositiveButton(R.string.proceed_without_consent) { _, _ ->
                // 同意せずに進む場合は、画面遷移するだけ
                transitionNext()
            }
            setNegativeButton(R.string.cancel) { _, _ ->
                showAgreeDisagreeDialog()
            }
            setCancelable(true)
        }.show()
    }

    /**
     * 遷移先を判断する
     */
    private fun transitionNext() {
        // The steps are tried in this order: location, background location, file access, overlays,
        // notification and other permissions, battery optimisation, then home. For example, if
        // fine location is granted but coarse is denied, the OR below is true and the
        // fine-location step opens.
        val access_fine_location_res = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
        val access_coarse_location_res = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
        if ((access_coarse_location_res != PackageManager.PERMISSION_GRANTED) || (access_fine_location_res != PackageManager.PERMISSION_GRANTED)) {
            // 位置情報の許可がない場合
            val nextFragment = PermissionSettingsActivity.createFineLocation(requireContext(), args.count, args.total, args.backstack)
            startActivity(nextFragment)
        } else {
            // This is read before the SDK test, but below Android 10 the && short-circuits and its
            // value is ignored.
            val access_background_location_res = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (access_background_location_res != PackageManager.PERMISSION_GRANTED)) {
                // Android10以上の元かつ、バックグランドが許可されていない場合。
                val nextFragment = PermissionSettingsActivity.createBackgroundLocation(requireContext(), args.count, args.total, args.backstack)
                startActivity(nextFragment)
            } else {
                // 位置情報(以降)の許可がすでにある場合。
                if (!viewModel.isAllowAllFileAccess(requireContext())) {
                    val nextFragment = PermissionSettingsActivity.createFileAccess(requireContext(), args.count, args.total, args.backstack, false)
                    startActivity(nextFragment)
                } else {
                    // In tablet auth mode the overlay step is skipped even when drawing over other
                    // apps is not allowed.
                    if (!viewModel.isAuthTabletMode() && !Settings.canDrawOverlays(requireContext())) {
                        val nextFragment = PermissionSettingsActivity.createOverlays(requireContext(), args.count, args.total, args.backstack, false)
                        startActivity(nextFragment)
                    } else {
                        // A missing notification permission and a missing permission from the rest
                        // of the set both lead to the createContactAddress step.
                        if (PermissionManager(this.requireContext()).isAllowPostNotification()) {
                            if (PermissionManager(this.requireContext()).isAllowPermissionsExludePostNotification()) {
                                if (!PermissionManager(this.requireContext()).isAllowPermissionIgnoreBattery()) {
                                    // 位置情報(以降)の許可がすでにあり、そして、全ての許可もあるが、
                                    // バッテリーの最適化除外設定がされていない場合。
                                    val nextFragment = PermissionSettingsActivity.createBackground(requireContext(), args.count, args.total, args.backstack)
                                    startActivity(nextFragment)
                                } else {
                                    // 全ての許可が完了した状態
                                    val intent = Intent(requireContext(), HomeActivity::class.java)
                                    intent.action = Intent.ACTION_MAIN
                                    // With CLEAR_TOP, an existing HomeActivity in the task has the
                                    // activities above it removed. The host activity is then
                                    // finished so it does not stay in the back stack.
                                    intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                                            or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    startActivity(intent)
                                    activity?.finish()
                                }
                            } else {
                                val nextFragment = PermissionSettingsActivity.createContactAddress(requireContext(), args.count, args.total, args.backstack)
                                startActivity(nextFragment)
                            }
                        } else {
                            // 通知をまだ許可をしていないため。
                            val nextFragment = PermissionSettingsActivity.createContactAddress(requireContext(), args.count, args.total, args.backstack)
                            startActivity(nextFragment)
                        }
                    }
                }
            }
        }
    }
}
