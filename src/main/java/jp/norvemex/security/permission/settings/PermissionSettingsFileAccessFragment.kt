/*
 * Sends the user to the system all-files-access settings and moves to the next screen once that
 * access is granted. A tap opens the settings through an activity-result launcher and starts one
 * coroutine that checks access every INTERVAL_PERIOD milliseconds. Whichever of the polling loop
 * and the result callback sees the access first calls transitionNext, and transitionedByPolling
 * stops the callback from transitioning again. transitionNext picks the next screen from overlay,
 * notification, other-permission and battery-optimization state, passing count, total and
 * backstack along.
 */
package jp.norvemex.security.permission.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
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

/**
 * FileAccess許可設定Fragment
 */
class PermissionSettingsFileAccessFragment : Fragment() {
    /**
     * Non-null only while polling runs; the loop and the result callback both cancel and clear it.
     */
    internal var coroutineJob: Job? = null
    private val viewModel: HomeViewModel by activityViewModels()
    private val args: PermissionSettingsFileAccessFragmentArgs by navArgs()
    /**
     * Delay in milliseconds between checks, so access is checked about every two seconds.
     */
    internal val INTERVAL_PERIOD = 2000L

    /**
     * Set when the polling loop has already moved to the next screen, so the result callback
     * does not move again.
     */
    private var transitionedByPolling = false

    // FileAccess許可設定画面から戻ってきたら呼ばれる
    private val resultFileAccessLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // FileAccess許可設定の監視停止
            coroutineJob?.cancel()
            coroutineJob = null

            // If the loop already moved on, the flag is cleared and nothing else runs, so only one
            // next screen is started.
            if (transitionedByPolling) {
                transitionedByPolling = false
                return@registerForActivityResult
            }

            // When access is still not granted, the user stays here and can tap the button again.
            val context = requireContext()
            // FileAccess許可設定の結果を確認
            if (viewModel.isAllowAllFileAccess(context)) {
                // 全ファイルアクセスの許可を得られた場合、次の画面へ遷移
                transitionNext()

            } else {
                // NOP
            }
        }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_permission_settings_file_access, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(R.id.buttonNext).setOnClickListener {
            val packageUri = Uri.parse("package:jp.norvemex.security")

            resultFileAccessLauncher.launch(Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"))

            // Settings open on every tap, but a loop that is already running is reused rather than
            // started twice.
            if (coroutineJob != null) {
                return@setOnClickListener
            }

            // FileAccess許可設定変更を定期的に確認
            coroutineJob = viewLifecycleOwner.lifecycleScope.launch {
                try {
                    while (isActive) {
                        // requireContext throws IllegalStateException once the fragment is
                        // detached, and the catch below ends polling quietly.
                        val context = requireContext()
                        if (viewModel.isAllowAllFileAccess(context)) {
                            // The result callback skips its own transition after this one.
                            // This loop cancels and clears the job.
                            transitionedByPolling = true
                            transitionNext()
                            // 監視停止
                            coroutineJob?.cancel()
                            coroutineJob = null
                            break
                        }
                        // Cancellation surfaces from delay as CancellationException, a subclass of
                        // IllegalStateException, so the catch below also absorbs it; the scope
                        // additionally stops the loop when the view is destroyed.
                        delay(INTERVAL_PERIOD)
                    }
                } catch (e: IllegalStateException) {
                }
            }
        }
    }

    private fun transitionNext() {
        if (viewModel.isAuthTabletMode() || Settings.canDrawOverlays(requireContext())) {
            // 認証タブレットモードの場合
            // もしくは他のアプリの上に重ねて表示許可状態の場合

            if (
                PermissionManager(requireContext()).isAllowPostNotification() &&
                PermissionManager(requireContext()).isAllowPermissionsExludePostNotification()
            ) {
                // バッテリーの最適化の除外が許可されていない場合
                if (!PermissionManager(requireContext()).isAllowPermissionIgnoreBattery()) {
                    // With notification and the other permissions granted, only a missing
                    // battery-optimization exemption leads to a further settings screen.
                    startActivity(
                        PermissionSettingsActivity.createBackground(
                            requireContext(), args.count, args.total, args.backstack
                        )
                    )
                    return
                }

                // 通知キャンセル用のHomeActivityを起動して終了する
                startActivity(HomeActivity.createCancelNotificationIntent(requireContext()))
                // The activity is finished after HomeActivity is started, so back navigation does
                // not return to this flow.
                activity?.finish()
                return
            }

            // Reached when notification or another permission is still missing, whatever the
            // battery state.
            startActivity(
                PermissionSettingsActivity.createContactAddress(
                    requireContext(), args.count, args.total, args.backstack
                )
            )

        } else {
            // 他のアプリの上に重ねて表示する許可設定へ遷移
            startActivity(
                PermissionSettingsActivity.createOverlays(
                    requireContext(), args.count, args.total, args.backstack, args.isLocationSkip
                )
            )
        }
    }
}
