/*
 * Shows the screen that asks for background location permission and moves on to the next
 * permission screen once it is granted. A button click records the time, launches the permission
 * request and, if none is running, starts a loop that checks the grant every INTERVAL_PERIOD
 * milliseconds. Three paths can see the grant: the polling loop, the permission-request result and
 * the app-details settings result. coroutineJob and transitionedByPolling are shared among them so
 * that only one path calls transitionNext, which then picks the next screen from the file access,
 * overlay, notification and battery checks.
 */
package jp.norvemex.security.permission.settings

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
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

/**
 * バックグラウンドの位置情報権限の許可を促す画面
 */
class PermissionSettingsLocationSecondFragment : Fragment() {
    private val viewModel: HomeViewModel by activityViewModels()
    private val args by navArgs<PermissionSettingsLocationFirstFragmentArgs>()
    /**
     * Click time in epoch milliseconds, compared in the permission result callback to detect a
     * very fast answer.
     */
    private var onClickTime = 0L
    internal val INTERVAL_PERIOD = 2000L
    /**
     * Null means no polling loop is running; the click handler relies on this to avoid starting a
     * second loop.
     */
    internal var coroutineJob: Job? = null
    /**
     * Set when the polling loop has already moved to the next screen, so the result callbacks do
     * not move again.
     */
    private var transitionedByPolling = false

    // バックグラウンドの位置情報権限のリクエストハンドラー
    private val backgroundPermissionRequest = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        // 権限の選択状態に関わらず、200ms以内にレスポンスされた場合はアプリの詳細設定画面を開く
        if (System.currentTimeMillis() - this.onClickTime <= 200L) {
            // Example: a click at 1000 ms and a result at 1150 ms gives 150, which is at most 200,
            // so the app details settings screen opens and the polling loop keeps running; a
            // result at 1250 ms falls through to the normal handling.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", this.requireContext().packageName, null)
            intent.data = uri
            this.startForResult.launch(intent)
            return@registerForActivityResult
        }

        // 待機中のコルーチンを中断する
        this.coroutineJob?.cancel()
        this.coroutineJob = null
        // The loop already called transitionNext, so the flag is cleared and this result does
        // nothing more.
        if (transitionedByPolling) {
            transitionedByPolling = false
            return@registerForActivityResult
        }

        // 許可を選んだ場合は次の画面遷移する
        if (it.getOrDefault(ACCESS_BACKGROUND_LOCATION, false)) {
            // A denial only stops the loop; the screen stays and a later click starts a new loop.
            transitionNext()
        }
    }

    // 設定画面からの戻り値を受け取るためのランチャー
    private val startForResult =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (transitionedByPolling) {
                transitionedByPolling = false
                return@registerForActivityResult
            }
            // 許可されている場合だけ次の画面に遷移する
            if (!isAllowPermission()) {
                return@registerForActivityResult
            }

            // The poll loop is stopped so that it does not move a second time.
            this.coroutineJob?.cancel()
            this.coroutineJob = null
            // 許可されたら次の画面に遷移する
            transitionNext()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_permission_settings_location_second,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val buttonNext: Button = view.findViewById(R.id.buttonNext)
        buttonNext.setOnClickListener {
            // バックグラウンド時の位置情報権限を要求
            this.onClickTime = System.currentTimeMillis()
            val permissions: Array<String> = arrayOf(ACCESS_BACKGROUND_LOCATION)
            // The request is launched on every click, even while a loop from an earlier click is
            // still running.
            this.backgroundPermissionRequest.launch(permissions)

            // すでにコルーチンが動いている場合は何もしない
            if (this.coroutineJob != null) {
                return@setOnClickListener
            }

            // 許可されるまで一定間隔でチェックする処理を実行する
            this.coroutineJob = viewLifecycleOwner.lifecycleScope.launch {
                try {
                    while (this.isActive) {
                        // 許可されたら待つのをやめて次の画面に遷移させる
                        if (isAllowPermission()) {
                            // The flag is set before transitionNext so that a result callback
                            // arriving afterwards returns early instead of moving again.
                            transitionedByPolling = true
                            transitionNext()
                            coroutineJob?.cancel()
                            coroutineJob = null
                            return@launch
                        }

                        // 次のフラグをチェックするまで待つ
                        delay(INTERVAL_PERIOD)
                    }
                } catch (e: IllegalStateException) {
                    // IllegalStateExceptionは無視する
                }
            }
        }
    }

    /**
     * 位置情報権限（ACCESS_FINE_LOCATION、ACCESS_BACKGROUND_LOCATION）の許可状態をチェックする
     */
    internal fun isAllowPermission(): Boolean {
        // ACCESS_FINE_LOCATIONの許可状態をチェック
        if (ContextCompat.checkSelfPermission(
                this.requireContext(),
                ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }

        // バックグランドの権限の許可状態をチェック（Android 10未満では不要）
        val backgroundPermission = ContextCompat.checkSelfPermission(
            this.requireContext(),
            ACCESS_BACKGROUND_LOCATION
        )
        // Below Android 10 the background result is ignored, so a granted ACCESS_FINE_LOCATION
        // alone yields true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
            backgroundPermission == PackageManager.PERMISSION_GRANTED
        ) {
            return true
        }
        return false
    }

    /**
     * 次の権限の設定画面へ遷移する
     */
    internal fun transitionNext() {
        // 全てのファイル・メディアへのアクセス権限を許可されていなければ、ファイルアクセスの設定画面に遷移する
        if (!this.viewModel.isAllowAllFileAccess(this.requireContext())) {
            // Checks run in a fixed order and the first unmet one decides the next screen: file
            // access first, then overlays.
            this.startActivity(
                PermissionSettingsActivity.createFileAccess(
                    this.requireContext(), this.args.count, this.args.total,
                    this.args.backstack, false
                )
            )
            return
        }

        // 認証タブレットモードでなく、オーバーレイの許可がされていなければオーバーレイの設定画面に遷移する
        if (!this.viewModel.isAuthTabletMode() && !Settings.canDrawOverlays(this.requireContext())) {
            // In auth tablet mode the overlay permission is not checked at all.
            this.startActivity(
                PermissionSettingsActivity.createOverlays(
                    this.requireContext(), this.args.count, this.args.total,
                    this.args.backstack, false
                )
            )
            return
        }

        // 通知とそれ以外の権限が許可されている場合
        if (PermissionManager(this.requireContext()).isAllowPostNotification()) {
            if (PermissionManager(this.requireContext()).isAllowPermissionsExludePostNotification()) {
                if (!PermissionManager(this.requireContext()).isAllowPermissionIgnoreBattery()) {
                    this.startActivity(
                        PermissionSettingsActivity.createBackground(
                            this.requireContext(), this.args.count, this.args.total,
                            this.args.backstack
                        )
                    )
                    return
                } else {
                    // 通知をキャンセルするためのIntentでHomeを呼び出す
                    this.startActivity(HomeActivity.createCancelNotificationIntent(requireContext()))
                    activity?.finish()
                    return
                }
            }
        }

        // それ以外の場合は連絡先アドレスの設定画面に遷移する
        this.startActivity(
            PermissionSettingsActivity.createContactAddress(
                this.requireContext(), this.args.count, this.args.total,
                this.args.backstack
            )
        )
    }
}
