/*
 * Walks the user through a fixed chain of runtime permission requests after the Next button is
 * pressed, then routes them to the next screen. Each step checks its permissions with
 * isAllowPermission and goes straight to the next step when they are already granted. Otherwise it
 * stamps onClickTime and launches its dialog, and the dialog's callback always moves on to the
 * next step, whether or not the user allowed it. Denials go through checkUserAction, which may set
 * the shared shouldShowSettings flag. The final step, checkShowSettings, reads that flag to choose
 * between the app's system settings page and showBackgroundActivity.
 */
package jp.norvemex.security.permission

import android.Manifest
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
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import jp.norvemex.security.FirstBootViewModel
import jp.norvemex.security.R
import jp.norvemex.security.home.HomeActivity
import jp.norvemex.security.home.HomeViewModel
import jp.norvemex.security.permission.manager.PermissionManager
import jp.norvemex.security.permission.settings.PermissionSettingsActivity

class PermissionContactAddressFragment : Fragment() {

  // 許可ダイアログ表示時刻
  private var onClickTime: Long = 0
  // 権限許可設定表示フラグ
  private var shouldShowSettings = false

  /**
   * Both view models are scoped to the host activity, so they are the same instances the activity
   * sees; this fragment only uses them in the final branch of showBackgroundActivity.
   */
  private val homeViewModel: HomeViewModel by activityViewModels()
  private val viewModel: FirstBootViewModel by activityViewModels()


  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_permission_contact_address, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // OS Verが33未満の場合、ウイルスチェックの文言を非表示にする
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      view.findViewById<TextView>(R.id.textVirusCheckTitle).visibility = View.GONE
      view.findViewById<TextView>(R.id.textVirusCheckDescription).visibility = View.GONE
      view.findViewById<TextView>(R.id.textNotAllowVirusCheckDescription).visibility = View.GONE
    }
    // The Next button is the only entry into the permission chain, which runs in this order:
    // notification, contacts, phone, call log, SMS, storage, media, audio.
    view.findViewById<Button>(R.id.buttonNext).setOnClickListener {
      // 通知権限チェック
      val permissionManager = PermissionManager(requireContext())
      // When notifications are already allowed, no notification dialog is shown and the chain
      // starts at the contacts step.
      if (permissionManager.isAllowPostNotification()) {
        requestReadContactsPermission()
      } else {
        showRequestPostNotificationDialog()
      }
    }
  }

  // 通知許可
  private val requestNotificationPermissionLauncher =
    registerForActivityResult(ActivityResultContracts.RequestPermission()) { isAllow ->
      if (!isAllow) {
        // A refusal only updates the settings flag; the chain continues either way, so one denied
        // permission never stops the later requests.
        checkUserAction()
      }
      requestReadContactsPermission()
    }

  private fun showRequestPostNotificationDialog() {
    // The stamp is taken just before launch so checkUserAction measures how long the dialog took
    // to answer; every show…Dialog method overwrites it the same way for its own step.
    onClickTime = System.nanoTime()
    requestNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
  }

  // ユーザーが権限ダイアログを許可しなかったかチェックする
  private fun checkUserAction() {
    // 許可画面設定表示フラグがtrueの場合処理しない
    if (shouldShowSettings) return

    // The nanoTime difference is divided by 1,000,000 to get milliseconds; nanoTime is monotonic,
    // so clock changes don't skew it.
    val elapsedTime = (System.nanoTime() - onClickTime) / 1000000

    // Example: a dialog launched at t that answers with a denial at t+250 ms gives 250 and sets
    // the flag, while a denial at t+1,200 ms leaves it false. Once the flag is true, nothing here
    // resets it, and the early return skips any further timing.
    if (elapsedTime <= 300) {
      // 許可ダイアログの結果が300ms以下で返った場合ダイアログが表示されなかったと判断できるので
      // 許可設定表示フラグをON
      shouldShowSettings = true
    }
  }

  // 許可画面へ遷移
  private fun showPermissionSettings(result: ActivityResultLauncher<Intent>) {
    // Opens this app's own details page in system settings, addressed by a "package" URI built
    // from the package name.
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri = Uri.fromParts("package", requireContext().packageName, null)
    intent.data = uri
    // Launching through the passed launcher means that returning from the settings page triggers
    // that launcher's callback, which is startForResult here.
    result.launch(intent)
  }

  // 連絡先読み取り許可
  private val requestReadContactsPermissionLauncher =
    registerForActivityResult(
      ActivityResultContracts.RequestPermission()
    ) { isAllow ->
      if (isAllow) {
      } else {
        checkUserAction()
      }
      requestPhonePermission()
    }

  // 連絡先読み取り許可かチェック
  private fun requestReadContactsPermission() {
    // An existing grant skips the dialog, so a user who has already allowed everything passes
    // through without any prompts.
    if (isAllowPermission(Manifest.permission.READ_CONTACTS)) {
      requestPhonePermission()
    } else {
      showRequestReadContactsPhoneDialog()
    }
  }

  // 連絡先読み取り許可ダイアログ表示
  private fun showRequestReadContactsPhoneDialog() {
    onClickTime = System.nanoTime()
    requestReadContactsPermissionLauncher.launch(Manifest.permission.READ_CONTACTS)
  }

  // 電話許可
  private val requestPhonePermissionLauncher =
    registerForActivityResult(
      ActivityResultContracts.RequestMultiplePermissions()
    ) { isAllow ->
      if (isAllow[Manifest.permission.READ_PHONE_STATE] != null && isAllow[Manifest.permission.READ_PHONE_STATE]!!) {
        // A null entry in the result map is handled like a denial; checkUserAction runs once per
        // callback, whichever of the three permissions fails first.
        if (isAllow[Manifest.permission.CALL_PHONE] != null && isAllow[Manifest.permission.CALL_PHONE]!!) {
          if (isAllow[Manifest.permission.ANSWER_PHONE_CALLS] != null && isAllow[Manifest.permission.ANSWER_PHONE_CALLS]!!) {
          } else {
            checkUserAction()
          }
        } else {
          checkUserAction()
        }
      } else {
        checkUserAction()
      }
      requestCallLogPermission()
    }

  // 電話許可かチェック
  private fun requestPhonePermission() {
    // All three phone permissions must already be granted to skip ahead; if any is missing, the
    // dialog asks for the whole set.
    if (isAllowPermission(Manifest.permission.READ_PHONE_STATE)
      && isAllowPermission(Manifest.permission.CALL_PHONE)
      && isAllowPermission(Manifest.permission.ANSWER_PHONE_CALLS)
    ) {
      requestCallLogPermission()
    } else {
      showRequestPhoneDialog()
    }
  }

  // 電話許可ダイアログ表示
  private fun showRequestPhoneDialog() {
    onClickTime = System.nanoTime()
    requestPhonePermissionLauncher.launch(arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS))
  }

  // 通話履歴読み取り許可
  private val requestCallLogPermissionLauncher =
    registerForActivityResult(
      ActivityResultContracts.RequestPermission()
    ) { isAllow ->
      if (isAllow) {
      } else {
        checkUserAction()
      }
      requestSmsPermission()
    }

  // 通話履歴読み取り許可かチェック
  private fun requestCallLogPermission() {
    // The call log step follows the phone step and hands off to the SMS step in both branches.
    if (isAllowPermission(Manifest.permission.READ_CALL_LOG)) {
      requestSmsPermission()
    } else {
      showRequestReadCallLogDialog()
    }
  }

  // 通話履歴読み取り許可ダイアログ表示
  private fun showRequestReadCallLogDialog() {
    onClickTime = System.nanoTime()
    requestCallLogPermissionLauncher.launch(Manifest.permission.READ_CALL_LOG)
  }

  // SMS許可
  private val requestSmsPermissionLauncher =
    registerForActivityResult(
      ActivityResultContracts.RequestMultiplePermissions()
    ) { isAllow ->
      if (isAllow[Manifest.permission.RECEIVE_SMS] != null && isAllow[Manifest.permission.RECEIVE_SMS]!!) {
      } else {
        checkUserAction()
      }
      requestExternalStoragePermission()
    }

  // SMS許可かチェック
  private fun requestSmsPermission() {
    // Only RECEIVE_SMS is checked and requested, as a one-element array through the
    // multiple-permission contract.
    if (isAllowPermission(Manifest.permission.RECEIVE_SMS)) {
      requestExternalStoragePermission()
    } else {
      showRequestSMSDialog()
    }
  }

  // SMSダイアログ表示
  private fun showRequestSMSDialog() {
    onClickTime = System.nanoTime()
    requestSmsPermissionLauncher.launch(arrayOf(Manifest.permission.RECEIVE_SMS))
  }

  // ストレージ許可
  private val requestExternalPermissionLauncher =
    registerForActivityResult(
      ActivityResultContracts.RequestMultiplePermissions()
    ) { isAllow ->
      if (isAllow[Manifest.permission.READ_EXTERNAL_STORAGE] != null && isAllow[Manifest.permission.READ_EXTERNAL_STORAGE]!!) {
        // Both storage permissions must come back true; a missing or false entry for either one
        // counts as a denial.
        if (isAllow[Manifest.permission.WRITE_EXTERNAL_STORAGE] != null && isAllow[Manifest.permission.WRITE_EXTERNAL_STORAGE]!!) {
        } else {
          checkUserAction()
        }
      } else {
        checkUserAction()
      }
      requestMediaPermission()
    }

  // ストレージの許可をチェック
  private fun requestExternalStoragePermission() {
    // Android11以降はストレージ権限のチェックを行わずメディアの許可をチェックする
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      requestMediaPermission()
      // Without this return, R and later would also run the storage check below and call
      // requestMediaPermission a second time.
      return
    }

    // Android10以前はストレージ権限のチェックを行う
    if (isAllowPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
      && isAllowPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    ) {
      // The storage dialog is shown only below R, and only when at least one of the two storage
      // permissions is missing.
      requestMediaPermission()
    } else {
      showRequestExternalStorageDialog()
    }
  }

  // ストレージ許可ダイアログ表示
  private fun showRequestExternalStorageDialog() {
    onClickTime = System.nanoTime()
    requestExternalPermissionLauncher.launch(
      arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
      )
    )
  }

  // メディア許可
  private val requestMediaPermissionLauncher =
    registerForActivityResult(
      ActivityResultContracts.RequestMultiplePermissions()
    ) { isAllow ->
      if (isAllow[Manifest.permission.READ_MEDIA_IMAGES] != null && isAllow[Manifest.permission.READ_MEDIA_IMAGES]!!) {
        // Images and video are checked in turn; the audio step follows whatever the outcome.
        if (isAllow[Manifest.permission.READ_MEDIA_VIDEO] != null && isAllow[Manifest.permission.READ_MEDIA_VIDEO]!!) {
        } else {
          checkUserAction()
        }
      } else {
        checkUserAction()
      }
      requestMediaAudioPermission()
    }

  // メディアの許可をチェック
  private fun requestMediaPermission() {
    // Android12以前はチェックを行わない
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      // Below API 33 the media step passes straight on without a dialog.
      requestMediaAudioPermission()
    } else {
      if (isAllowPermission(Manifest.permission.READ_MEDIA_IMAGES)
        && isAllowPermission(Manifest.permission.READ_MEDIA_VIDEO)
      ) {
        requestMediaAudioPermission()
      } else {
        showRequestMediaDialog()
      }
    }
  }

  // メディア許可ダイアログ表示
  private fun showRequestMediaDialog() {
    onClickTime = System.nanoTime()
    requestMediaPermissionLauncher.launch(
      arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VIDEO
      )
    )
  }

  // オーディオ許可
  private val requestMediaAudioPermissionLauncher =
    registerForActivityResult(
      ActivityResultContracts.RequestMultiplePermissions()
    ) { isAllow ->
      if (isAllow[Manifest.permission.READ_MEDIA_AUDIO] != null && isAllow[Manifest.permission.READ_MEDIA_AUDIO]!!) {
      }
      else {
        checkUserAction()
      }
      // The audio callback is the last dialog in the chain, so it ends the chain with
      // checkShowSettings.
      checkShowSettings()
    }

  // オーディオの許可をチェック
  private fun requestMediaAudioPermission() {
    // Android12以前はチェックを行わない
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      // Below API 33 the audio step also passes straight on, so the chain ends here with no audio
      // dialog.
      checkShowSettings()
    } else {
      if (isAllowPermission(Manifest.permission.READ_MEDIA_AUDIO)) {
        checkShowSettings()
      } else {
        showRequestMediaAudioDialog()
      }
    }
  }

  // オーディオ許可ダイアログ表示
  private fun showRequestMediaAudioDialog() {
    onClickTime = System.nanoTime()
    requestMediaAudioPermissionLauncher.launch(
      arrayOf(
        Manifest.permission.READ_MEDIA_AUDIO
      )
    )
  }

  /**
   * The result code and data are ignored: whatever the user does on the settings page, returning
   * from it continues to showBackgroundActivity.
   */
  private val startForResult =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
      showBackgroundActivity()
    }

  private fun checkShowSettings() {
    // The flag is true if any dialog earlier in the chain returned a denial within 300 ms.
    if (shouldShowSettings) {
      showPermissionSettings(startForResult)
      // The toast is shown after the settings page is launched, asking the user to allow there the
      // permissions whose pop-ups could not be shown.
      Toast.makeText(requireContext(), "ポップアップが表示出来ない権限がありましたので設定画面より許可してください。", Toast.LENGTH_LONG)
        .show()
    } else {
      showBackgroundActivity()
    }
  }

  /**
   * Returns true only for PERMISSION_GRANTED; ContextCompat handles the check the same way on
   * every API level.
   */
  private fun isAllowPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(
      requireContext(),
      permission
    ) == PackageManager.PERMISSION_GRANTED
  }

  private fun showBackgroundActivity() {
    // The route depends on the host activity, matched by the simple name of its class: when hosted
    // by PermissionSettingsActivity, the next screen comes from navigation arguments instead of
    // this fragment's nav graph action.
    if ((activity as AppCompatActivity).javaClass.simpleName == "PermissionSettingsActivity") {
      // The navArgs delegate reads the fragment's arguments only when args is first accessed,
      // which here is in one of the two branches below.
      val args by navArgs<PermissionContactAddressFragmentArgs>()
      val permissionManager = PermissionManager(requireContext())
      if (!permissionManager.isAllowPermissionIgnoreBattery()) {
        // The count, total and backstack arguments are passed on unchanged to the background
        // screen started by createBackground.
        startActivity( PermissionSettingsActivity.createBackground(requireContext(), args.count, args.total, args.backstack))
      }
      else {
        // When the battery condition is already met, the user goes to HomeActivity through the
        // cancel-notification intent, and the host activity is then finished.
        val intent = HomeActivity.createCancelNotificationIntent(requireContext())
        startActivity(intent)
        requireActivity().finish()
      }
    }
    else {
      // In the other host, the same battery check decides between the background fragment and
      // finishing setup.
      val permissionManager = PermissionManager(requireContext())
      // バッテリー最適化の除外が許可されていない場合のみバックグラウンド画面に遷移する
      if (!permissionManager.isAllowPermissionIgnoreBattery()) {
        // バックグラウンドフラグメントに遷移する
        findNavController().navigate(R.id.action_permissionContactAddressFragment_to_permissionBackgroundFragment)
      } else {
        // 古いログを削除する
        viewModel.deleteOldLogs(requireContext())
        // Service setup gets the activity and the shared HomeViewModel before HomeActivity is
        // started.
        viewModel.initService(requireActivity(), homeViewModel)
        startActivity(Intent(requireActivity(), HomeActivity::class.java))
        // Finishing the host activity keeps Back from HomeActivity from returning to this setup
        // flow.
        requireActivity().finish()
      }
    }
  }
}
