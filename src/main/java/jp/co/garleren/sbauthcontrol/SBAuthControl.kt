/*
 * Drives the authentication flow on top of SBAuthControlCore. authenticate blocks concurrent runs
 * with executeCounter. authenticateSBAuth then either answers from the cached status or starts an
 * auth API call on the thread pool. Responses pass through AuthResponseHandler and
 * AuthRetryCallback, which may open popups, call the cellular CASIS endpoint, exchange an auth
 * code or restart with the remaining time. authenticate's final callback records lastAuthState,
 * sets executeCounter back to zero and closes overlay and popup; waitAuthentication polls that
 * state. activeTask and activePopupControl hold the running request and screen so
 * abortAuthentication can stop them.
 */
package jp.co.garleren.sbauthcontrol

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.UrlQuerySanitizer
import android.os.Handler
import android.os.Looper
import jp.co.garleren.sbauthcontrol.SBAuthControlCore.AuthOptions
import jp.co.garleren.sbauthcontrol.SBAuthControlCore.ErrorTypes
import kotlinx.serialization.SerializationStrategy
import java.net.HttpURLConnection
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicInteger

/**
 * executeCounter is 1 while an authenticate run is in progress and goes back to 0 in its final
 * callback. isAborting is a plain flag: abortAuthentication sets it and each authenticate start
 * clears it.
 */
class SBAuthControl (appContext: Context, appType: String, userId: String? = null, deviceGuid: String? = null) : SBAuthControlCore(appContext, appType, userId, deviceGuid) {
  /** 認証処理中であるかどうか */
  val isAuthenticating: Boolean get() = executeCounter.get() > 0

  /** 警告表示画面を表示中であるかどうか */
  val isPopupShowing: Boolean get() = activePopupControl != null

  /** アプリケーションのContext */
  val appContext = appContext.applicationContext

  /** キャンセルした状態であるかどうか */
  var isAborting  = false

  /** 最後に実行した認証結果 */
  var lastAuthState: SBServiceStatus? = null

  /** 実行中の認証処理数 */
  val executeCounter = AtomicInteger(0)

  /** 最後に発行したTask */
  var activeTask: RetryConnectionTask? = null

  /** 利用中の警告表示画面 */
  var activePopupControl: SBAuthPopupControl? = null

  /** トップバーの有効状態 (デフォルトは false) */
  var popupTopBarEnabled = false

  /** 戻るボタン/ジェスチャーで閉じる有効状態 (デフォルトは false) */
  var popupBackCloseEnabled = false

  /** 個別処理の非同期処理実行(各通信共通で使用・オーバーライド不可) */
  fun <T> callApi(
    activity: Activity?,
    apiType: String,
    requestSerializer: SerializationStrategy<T>,
    postData: T,
    authOptions: Int,
    specificTimeout: Int? = null,
    completed: (errorType: ErrorTypes, authenticateStatus: SBServiceStatus, cuid: String?) -> Unit
  ): ErrorTypes {
    // Wraps completed so that each response of this call is interpreted by AuthResponseHandler,
    // which may chain further calls and popups.
    val nextResponseHandler = AuthResponseHandler(activity, this, completed, authOptions, specificTimeout)
    val task = createApiCallTask(apiType, requestSerializer, postData, specificTimeout, nextResponseHandler)
    // Stored before start so abortAuthentication can reach the task; AuthResponseHandler clears it
    // when the response arrives.
    activeTask = task
    task.start()
    // The result arrives only through completed; this return only says the task was started.
    return ErrorTypes.succeeded
  }

  /** 非同期処理の中断 */
  fun abortAuthentication(popupUiFlag: Boolean = false): Boolean {
    // WebView系のポップアップ表示中対応
    if (popupUiFlag) {
      // 警告表示画面に中止要求
      val popupControl = activePopupControl ?: return false
      // With popupUiFlag only the popup is closed, on the main thread. isAborting is not set and
      // the network task keeps running.
      Handler(Looper.getMainLooper()).post {
        // ポップアップ閉じる
        popupControl.close(appContext)
      }
      return true
    } else {
      // result records whether a popup close was posted. The method returns true if a popup or an
      // active task got a stop request.
      var result = false
      // Set before anything is closed so that callbacks checking isAborting, such as
      // AuthRetryCallback and the trial branch in authenticate, turn the outcome into
      // canceledByApp.
      isAborting = true
      // 警告表示画面に中止要求
      activePopupControl?.let {
        Handler(Looper.getMainLooper()).post {
          it.close(appContext)
        }
        result = true
      }
      // 利用中のTaskに中止要求
      val task = activeTask ?: return result
      task.abort()
      return true
    }
  }

  /** 認証・ログイン処理 (キャンセルなどへの対応として画面を起動しているActivity) */
  fun authenticate(
    activity: Activity? = null,
    authOptions: Int = AuthOptions.Default.options,
    requestTimeout: Int? = null,
    retryHandler: ((errorType: ErrorTypes, retry: Int) -> ErrorTypes)? = null,
    completed: (errorType: ErrorTypes, authenticateStatus: SBServiceStatus) -> Unit
  ): ErrorTypes {
    // すでに実行中である場合の確認判定
    if (!executeCounter.compareAndSet(0, 1)) {
      // 実行中は重複実行などを行うことができない
      return ErrorTypes.operationAborted.also {
        // compareAndSet(0, 1) lets exactly one caller start. A second call completes at once with
        // operationAborted and leaves the running call's state untouched.
        val status = SBServiceStatus(it, "複数の認証処理を行う事はできません")
        completed(it, status) // 即座に返す場合にはlastAuthStateへの設定を行わない
      }
    }
    // 状態の初期化
    lastAuthState = null
    // Reset per run so an abort from an earlier run does not cancel this one.
    isAborting = false
    val startTime = Date()
    // Clears overlay and popup state left from earlier runs before any new screen can appear.
    WaitingOverlay.clearStatus()
    SBAuthPopupActivity.clearStatus()
    // 認証処理の実行
    return authenticateSBAuth(activity, authOptions, requestTimeout, retryHandler) { errorType, authenticateStatus ->
      if (errorType != ErrorTypes.succeeded || !authenticateStatus.isMember()) {
        // On serverBusy with ServerBusyAutoGrant, the user is granted member status until now plus
        // serverBusyAutoGrantDuration. The status is saved so later cache checks accept it.
        if (errorType == ErrorTypes.serverBusy && contains(authOptions, AuthOptions.ServerBusyAutoGrant)) {
          val expire = Date(System.currentTimeMillis() + serverBusyAutoGrantDuration)
          val status = SBServiceStatus(SBServiceStatus.StatusTypes.member, expire)
          status.saveToPref(appContext)
          lastAuthState = status
          executeCounter.set(0)
          // 待機画面が表示中である場合は消す
          WaitingOverlay.closeOverlay()
          // ポップアップが表示中である場合は消す
          SBAuthPopupActivity.closeActivity(appContext)
          activePopupControl = null
          // The granted status's own errorType is reported instead of serverBusy.
          completed(status.errorType, status)
          return@authenticateSBAuth
        }
        // The trial options are used only when normal authentication failed or did not yield a
        // member.
        if (contains(authOptions, AuthOptions.TrialCheck) || contains(authOptions, AuthOptions.TrialStart)) {
          if (isAborting) {
            // アプリ側からの中断要求が入っている場合
            executeCounter.set(0)
            // 待機画面が表示中であるなら消す
            WaitingOverlay.closeOverlay()
            // ポップアップが表示中である場合は消す
            SBAuthPopupActivity.closeActivity(appContext)
            activePopupControl = null
            val canceledError = ErrorTypes.canceledByApp
            completed(canceledError, SBServiceStatus(canceledError, "中断要求により認証処理を中断"))
            return@authenticateSBAuth
          }
          // トライアル認証処理 (同期的に完了した場合はタスクを保持しない)
          var isTrialFinished = false
          // The trial callback can run before authenticateByTrial returns, as on the cache-only
          // path when TrialStart is unset. isTrialFinished then keeps a finished run from storing
          // a task in activeTask.
          val task = authenticateByTrial(contains(authOptions, AuthOptions.TrialStart)) { trialErrorType, _, _, maybeStatus ->
            isTrialFinished = true
            val resultStatus = maybeStatus ?: authenticateStatus
            lastAuthState = resultStatus
            executeCounter.set(0)
            // 待機画面が表示中であるなら消す
            WaitingOverlay.closeOverlay()
            SBAuthPopupActivity.closeActivity(appContext)
            activePopupControl = null
            // A trial status replaces the failed status and its error type is reported; without
            // one, the original error and status are kept.
            completed(if (maybeStatus != null) trialErrorType else errorType, resultStatus)
          }
          if (!isTrialFinished) {
            activeTask = task
          }
          return@authenticateSBAuth
        }
      }
      // 認証結果の確定
      lastAuthState = authenticateStatus
      // Resetting the counter before calling completed lets that callback start a new authenticate
      // run.
      executeCounter.set(0)
      // 待機画面が表示中であるなら消す
      WaitingOverlay.closeOverlay()
      // ポップアップが表示中である場合は消す
      SBAuthPopupActivity.closeActivity(appContext)
      activePopupControl = null
      completed(errorType, authenticateStatus)
    }
  }

  /** トライアル認証周りの処理の実行 (再試行タスクが無い場合はnullが返却) */
  fun authenticateByTrial(startTrial: Boolean, completed: (errorType: ErrorTypes, isHadAuthorized: Boolean,isShowPopup: Boolean, details: SBServiceStatus?) -> Unit): RetryConnectionTask? {
    when {
      // Without startTrial only the cached period is read and completion runs synchronously. No
      // cache counts as not yet tried: reported as not authorized, with the popup flag true.
      !startTrial -> {
        val currentPeriod = PeriodCache.getPeriodCache(appContext, appType)
        when (currentPeriod) {
          null -> completed(ErrorTypes.succeeded, false, true, null) // キャッシュが無い場合は未体験として扱う
          else -> completed(ErrorTypes.succeeded, currentPeriod.isAuthorized, currentPeriod.isAuthorized, null)
        }
        return null
      }
      else -> {
        // 対象アプリの期間管理情報の取得
        val (currentPeriod, task) = PeriodCache.checkPeriod(appContext, appType) { errorType, details, isSaved ->
          val notifyError = try { ErrorTypes.valueOf(errorType.name) } catch (e: Exception) { ErrorTypes.unknown }
          // The period callback's error is mapped to ErrorTypes by enum name, falling back to
          // unknown when no constant matches.
          when (details) {
            null -> completed(notifyError, false, true, null)
            else -> SBServiceStatus(details).also {
              // キャッシュ保存対応
              if (isSaved) { it.saveToPref(appContext) }
              completed(notifyError, it.isMember(), it.isMember(), it) }
          }
        }
        // checkPeriod gives a retry task, a cached period, or neither. Only the last case calls
        // completed here, with failed; the other two issue no completion from this method itself.
        return when {
          task != null -> task // 再試行処理を返す
          currentPeriod != null -> null // 成功
          else ->{ // 失敗
            completed(ErrorTypes.failed, false,false, null)
            null
          }
        }
      }
    }
  }

  /** ローカル情報からの認証状態取得 */
  fun authenticateLocal(): SBServiceStatus? = SBServiceStatus.initFromPref(appContext)

  /** SB認証処理の実行 (オプション指定によりローカルキャッシュ/サーバー通信を使い分ける) */
  fun authenticateSBAuth(
    activity: Activity? = null,
    authOptions: Int = AuthOptions.Default.options,
    requestTimeout: Int? = null,
    retryHandler: ((errorType: ErrorTypes, retry: Int) -> ErrorTypes)? = null,
    completed: (errorType: ErrorTypes, authenticateStatus: SBServiceStatus) -> Unit
  ): ErrorTypes {
    // Unless NetworkOperatorCheckDisabled is set, the run stops with mobileNetworkUnavailable when
    // isSBAuthAvailable reports false.
    if (!contains(authOptions, AuthOptions.NetworkOperatorCheckDisabled)) {
      // SB認証が可能である場合のみ処理を行う (他のキャリア接続時でも利用する場合は指定が必要)
      if (!SBAuthControlCore.isSBAuthAvailable(appContext)) {
        return ErrorTypes.mobileNetworkUnavailable.also {
          val status = SBServiceStatus(it, "SB認証対応SIMではありません")
          completed(it, status)
        }
      }
    }
    // 待機画面とポップアップの状態をクリア
    WaitingOverlay.clearStatus()
    SBAuthPopupActivity.clearStatus()
    val startTime = Date()
    // Total budget in milliseconds for the whole flow; AuthRetryCallback subtracts the elapsed
    // time from it for each follow-up step.
    val totalTimeout = requestTimeout ?: defaultTotalTimeout
    var options = authOptions
    val current = SBServiceStatus.initFromPref(appContext)
    // When the app is not visible, UI is stripped. LoginAuth is swapped for LoginAuthWithoutUI by
    // clearing one bit and setting the other, and the Wi-Fi guide and waiting overlay bits are
    // cleared.
    if (!SBAuthControlCore.isAppVisible(appContext)) {
      // アプリが表示されていない場合はUIを伴うログイン認証を外す
      if (contains(options, AuthOptions.LoginAuth)) {
        options = (options and AuthOptions.LoginAuth.options.inv()) or AuthOptions.LoginAuthWithoutUI.options
      }
      // オーバーレイ・WLAN無効化案内も無効とする
      options = options and AuthOptions.WifiDisableGuideUI.options.inv() and  AuthOptions.WaitingOverlay.options.inv()
    }
    // The cached status answers synchronously unless LocalCacheIgnore is set, there is no cache,
    // the cache is temporary without ServerBusyAutoGrant, or isUpdateRequest says it needs a
    // refresh.
    if (!contains(options, AuthOptions.LocalCacheIgnore) && current != null
      && (!current.IsTemporary || contains(options, AuthOptions.ServerBusyAutoGrant))
      && !current.isUpdateRequest(startTime, true)) {
        val errorType = ErrorTypes.succeeded
        completed(errorType, current)
        return errorType
    }
    // 認証方法が一つも指定されていない場合
    val isLoginAuthLack = !contains(options, AuthOptions.NetworkAuth) && !contains(options, AuthOptions.LoginAuth) && !contains(options, AuthOptions.ForceLoginAuth) && !contains(options, AuthOptions.LoginAuthWithoutUI)
    // At least one of NetworkAuth, LoginAuth, ForceLoginAuth or LoginAuthWithoutUI must remain set
    // to continue.
    if (isLoginAuthLack) {
      return ErrorTypes.operationAborted.also {
        val errorInfo = SBServiceStatus(it, "継続可能な認証方法がありません")
        completed(it, errorInfo)
      }
    }
    // インターネット接続不可の場合
    if (!SBAuthControlCore.isInternetAvailable(appContext)) {
      return ErrorTypes.networkUnavailable.also {
        completed(it, SBServiceStatus(it))
      }
    }
    // Activityが無い場合は少しだけ待って待機画面を出す
    if (contains(options, AuthOptions.WaitingOverlay)) {
      if (activity != null) {
        // 呼び出し中のActivityが存在しているならActivityを使う
        WaitingOverlay.showOverlay(activity)
      } else {
        // Without an Activity the overlay is shown 400 ms later through a popup Activity.
        // showWaitingOverlay skips it if a close was already requested or another popup is active.
        Handler(Looper.getMainLooper()).postDelayed( {
          Companion.showWaitingOverlay(this, appContext)
        }, 400)
      }
    }
    // 認証要求値の生成とリクエストの実行
    val authType = when {
      // ForceLoginAuth wins. Network is chosen only when NetworkAuth is set and none of the login
      // options is; otherwise auto. For example, NetworkAuth plus LoginAuthWithoutUI gives auto.
      contains(options, AuthOptions.ForceLoginAuth)-> SBAuthApiAuthRequest.AuthTypes.login
      contains(options, AuthOptions.NetworkAuth)
        && !(contains(options, AuthOptions.LoginAuth) || contains(options, AuthOptions.ForceLoginAuth) || contains(options, AuthOptions.LoginAuthWithoutUI))-> SBAuthApiAuthRequest.AuthTypes.network
      else -> SBAuthApiAuthRequest.AuthTypes.auto
    }
    val uiType = loginUiType.toRequestType()
    val serverAuthOnly = contains(options, AuthOptions.ServerCacheIgnore)
    // The Wi-Fi guide is requested only when the option is set and Wi-Fi is active now. The same
    // flag turns off the deadline check in AuthRetryCallback.
    val isNeedCallGlobalWifiOverlay = (contains(options, AuthOptions.WifiDisableGuideUI) && isWifiActive(appContext))
    val useSBAuth = isSBAutoAuthAvailable(appContext)
    // 処理の実行
    val retryCallback = AuthRetryCallback(startTime, totalTimeout, this, completed, isNeedCallGlobalWifiOverlay, activity, options, retryHandler)
    // The request is built and sent on the thread pool, so this method returns pending and the
    // result comes later through completed.
    RetryConnectionTask.threadPool.execute {
      runAuthentication(this,
        current, authType, uiType, serverAuthOnly, isNeedCallGlobalWifiOverlay, useSBAuth,
        activity, options, totalTimeout, retryCallback, retryHandler, completed)
    }
    return ErrorTypes.pending
  }

  /**
   * セルラー接続が利用可能な場合にセルラー経由でCASIS認証を行う
   * @param authenticateUrl 認証接続URL
   * @param redirectUri リダイレクトURI
   */
  fun callCasisAuthenticateByCellular(
    authenticateUrl: String,
    redirectUri: String,
    authOptions: Int,
    specificTimeout: Int? = null,
    completed: (errorType: ErrorTypes, authenticateStatus: SBServiceStatus, cuid: String?) -> Unit): Boolean {
    // セルラー接続の取得
    val (result, postData) = NetworkControl.getCellularNetwork(appContext)
    // false means no cellular network was obtained and no request was made, so AuthResponseHandler
    // falls back to the page flow.
    return if (result) {
      callCasisAuthenticate(postData, authenticateUrl, redirectUri, authOptions, specificTimeout, completed)
      true
    } else {
      false
    }
  }

  /** 認証URLへのアクセスによる認証コード取得要求 */
  fun callCasisAuthenticate(
    postData: Any?,
    authenticateUrl: String,
    redirectUri: String,
    authOptions: Int,
    specificTimeout: Int? = null,
    completed: (errorType: ErrorTypes, authenticateStatus: SBServiceStatus, cuid: String?) -> Unit
  ): ErrorTypes {
    val totalTimeout = specificTimeout ?: defaultTotalTimeout
    val result = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // The RetryConnectionTask calls this with its outcome. Returning redirect with a value hands
    // that URL back to the task; returning none ends handling here.
    val authenticationRetryHandler: (status: RetryConnectionTask.TaskStatus, connection: HttpURLConnection?, body: ByteArray?, error: Error?) -> RetryConnectionTask.RetryTypes = authenticationRetryHandler@{ status, _, _, error ->
      activeTask = null
      when (status) {
        // 結果判定
        RetryConnectionTask.TaskStatus.completed -> {
          val locationHeader = status.redirectUri
          when {
            locationHeader == null -> {
              val errorType =  ErrorTypes.mobileNetworkUnavailable
              completed(errorType, SBServiceStatus(errorType), null)
            }
            // Only a Location that starts with redirectUri ends the redirect chain. Its code query
            // parameter is the authorization code, passed as the third completion argument.
            locationHeader.startsWith(redirectUri) -> {
              val urlSanitizer = UrlQuerySanitizer(locationHeader)
              val authenticateCode = urlSanitizer.getValue("code")
              when (authenticateCode) {
                null -> {
                  // 認証コードが無い場合はエラー扱い
                  val errorType = ErrorTypes.mobileNetworkUnavailable
                  completed(errorType, SBServiceStatus(errorType), null)
                }
                else -> completed(ErrorTypes.succeeded, SBServiceStatus(ErrorTypes.succeeded), authenticateCode)
              }
            }
            else -> {
              // Any other Location is not the final redirect, so it is carried back to the task in
              // the value field.
              return@authenticationRetryHandler RetryConnectionTask.RetryTypes.redirect.also { it.value = locationHeader }
            }
          }
        }
        // タイムアウト・キャンセル
        RetryConnectionTask.TaskStatus.finishedByTimeout, RetryConnectionTask.TaskStatus.finishedByCancel -> {
          // A timeout is reported the same way as a cancel, as canceledByApp.
          completed(ErrorTypes.canceledByApp, SBServiceStatus(ErrorTypes.canceledByApp), null)
        }
        // その他の失敗
        else -> {
          val errorType = ErrorTypes.mobileNetworkUnavailable
          completed(errorType, SBServiceStatus(errorType, error?.localizedMessage), null)
        }
      }
      RetryConnectionTask.RetryTypes.none
    }
    // 接続失敗時の再試行と成功時の認証コード取得
    val task = RetryConnectionTask(postData, authenticateUrl, totalTimeout, defaultTimeout, null, null, SBAuthControlCore.UserAgent, NoOpConnectionCallback, RetryConnectionTask.Companion::handleRedirect, authenticationRetryHandler)
    activeTask = task
    task.start()
    // 中断要求済みの場合は即時中断
    if (isAborting) {
      task.abort()
    }
    return ErrorTypes.succeeded
  }

  /** トライアル認証を使用できる状態であるかどうかの取得 */
  fun canTrialAuth(): Boolean {
    val currentPeriod = PeriodCache.getPeriodCache(appContext, appType)
    return when (currentPeriod) {
      null -> true // 初回アクセス時
      else -> currentPeriod.isAuthorized
    }
  }

  /** ローカルの状態情報を削除して初期化する */
  override fun debugClearLocalStatus(): Boolean {
    super.debugClearLocalStatus()
    SBAuthControlCore.removeStatusValue(appContext, "SBAuthStatus")
    SBAuthControlCore.removeStatusValue(appContext, "DeviceGuid")
    SBAuthControlCore.initSBAuth(appContext)
    return true
  }

  /** キャッシュを期限切れ状態とする */
  fun expireAuthenticatedCache() : Boolean {
    val current = SBServiceStatus.initFromPref(appContext) ?: return false // キャッシュ無しの場合
    // expire is one second in the past. When isUpdateRequest(expire, false) is true, the cache is
    // left alone and false is returned; otherwise a copy with the past expiry is saved.
    val expire = Date(System.currentTimeMillis() - 1000)
    val isNotNeedUpdate = current.isUpdateRequest(expire, false)
    if (isNotNeedUpdate) {
      return false
    } else {
      val saveData: SBServiceStatus = SBServiceStatus(current, expire) // 新しい期限に変更
      saveData.saveToPref(appContext)
      return true // 期限切れと設定
    }
  }

  /** ローカルキャッシュを削除する (トライアルの場合は除外、またオプションでメンバー状態の場合は除外) */
  fun removeAuthenticatedCache(excludeMember: Boolean = false) : Boolean {
    val current = SBServiceStatus.initFromPref(appContext) ?: return false // キャッシュ無しの場合
    when {
      // トライアルキャッシュの場合には削除しない
      current.statusSource == SBServiceStatus.StatusSourceTypes.inTrial -> return false
      // 引数指定によりメンバーキャッシュは削除対象外とする
      (excludeMember && current.isMember()) -> return false
    }
    // 状態情報の無いキャッシュで上書き
    val saveData = SBServiceStatus(ErrorTypes.succeeded)
    // The cache is overwritten with a status built only from succeeded rather than removed.
    saveData.saveToPref(appContext)
    return true
  }

  /** 認証要求の監視 (認証処理中でない場合は即座に完了を通知してtrueを返す) */
  fun waitAuthentication(maxTimeout: Int?, ignoreInterval: Boolean = false, completed: (errorType: ErrorTypes, details: SBServiceStatus) -> Unit): Boolean {
    // 実行中でないなら即座に完了
    if (!isAuthenticating) {
      // When no run is active, lastAuthState is reported if set, otherwise succeeded with a note
      // that no run happened. The callback runs synchronously and true is returned.
      lastAuthState?.also {
        completed(ErrorTypes.succeeded, it)
      } ?: run {
        // 即時完了時に呼ばれたらそもそも実行されてない想定
        val error = SBServiceStatus(ErrorTypes.succeeded, "認証処理は行われていません")
        completed(ErrorTypes.succeeded, error)
      }
      return true
    } else if (ignoreInterval) {
      // ignoreInterval asks the running flow to abort, then still waits for it to finish.
      abortAuthentication()
    }
    // タイムアウト対応、アプリ側のキャンセルなど状態監視
    val startTime = Date()
    val totalTimeout = maxTimeout ?: defaultTotalTimeout
    // Non-daemon timer. The first check comes after min(totalTimeout, 1000) ms, then every 3000
    // ms; with totalTimeout 500 the checks run at 500, 3500 and so on, so a timeout can be noticed
    // up to 3 s late.
    val timer = Timer(false)
    val intervalRate = totalTimeout.coerceAtMost(1000)
    timer.schedule(object : TimerTask() { override fun run() {
       val n = executeCounter.get()
       // A set lastAuthState means the run finished. A zero counter with no state means it ended
       // without one, reported as canceledByApp if aborted. Otherwise the elapsed time is compared
       // with totalTimeout.
       when (val status = lastAuthState) {
       null -> {
          when (n) {
            0 -> {
              this.cancel()
              val errorType = if (isAborting) ErrorTypes.canceledByApp else ErrorTypes.unexcepted
              completed(errorType, SBServiceStatus(errorType))
            }
            else -> {
              if ((Date().time - startTime.time) >= totalTimeout) {
                this.cancel()
                val timeoutError = ErrorTypes.canceledByApp
                completed(timeoutError, SBServiceStatus(timeoutError, "タイムアウト"))
              }
            }
          }
        }
        else -> {
          // 成功判定
          this.cancel()
          completed(ErrorTypes.succeeded, status)
        }
      }
    } }, intervalRate.toLong(), 3000)
    // リクエスト中扱い
    return false
  }

  companion object {
    /**
     * Runs on the main thread 400 ms after authenticateSBAuth. It shows a waiting popup with
     * NoOpPopupCallback, so that popup's result is ignored.
     */
    private fun showWaitingOverlay(control: SBAuthControl, context: Context) {
      // 閉じる要求が入っているなら無視
      if (WaitingOverlay.closeRequest) return
      // 表示中の画面が無い場合は待機用のポップアップを表示
      if (control.activePopupControl == null) {
        val popupControl = SBAuthPopupControl()
        control.activePopupControl = popupControl
        popupControl.showPopupActivityForWaiting(context, control, NoOpPopupCallback)
      }
    }

    private fun runAuthentication(
      caller: SBAuthControl,
      current: SBServiceStatus?, authType: SBAuthApiAuthRequest.AuthTypes, uiType: SBAuthApiAuthRequest.UiTypes, serverAuthOnly: Boolean,
      isNeedCallGlobalWifiOverlay: Boolean, useSBAuth: Boolean,
      activity: Activity?, options: Int, totalTimeout: Int,
      retryCallback: (errorType: ErrorTypes, authorizeInfo: SBServiceStatus, cuid: String?) -> Unit,
      retryHandler: ((errorType: ErrorTypes, retry: Int) -> ErrorTypes)?,
      completed: (errorType: ErrorTypes, authenticateStatus: SBServiceStatus) -> Unit
    ) {
      // The cached CUIDStore, if any, is sent with the request.
      val requestForm = SBAuthApiAuthRequest(caller, current?.CUIDStore, authType, uiType, serverAuthOnly, isNeedCallGlobalWifiOverlay, useSBAuth)
      // Called on a pool thread; the API task it starts runs on by itself, and its results reach
      // retryCallback.
      val result = caller.callApi(activity, "auth", SBAuthApiAuthRequest.serializer(), requestForm, options, totalTimeout, retryCallback)
      when (result) {
        // 保留時のみ次の処理を行う　それ以外のタイミングではレスポンス部にて次処理を行う
        ErrorTypes.pending -> { if (retryHandler != null) {
          val type = retryHandler.invoke(ErrorTypes.serverBusy, 1000)
          when (type) {
            ErrorTypes.succeeded -> { }
            else -> {
              // 成功以外が返された場合は終了
              WaitingOverlay.closeOverlay()
              completed(type, SBServiceStatus(type))
            }
          }
        } }
        else -> {}
      }
    }

    /** デバイスGUID読み込み */
    val deviceGuid: String get() = SBAuthControlCore.getDeviceGuid()

    /** 全ての処理に優先して実行中のActiveなUIを終了 */
    @JvmStatic
    fun cancelActiveUI(context: Context) {
        // Closes the popup Activity, reporting canceledByApp; this method itself does not touch
        // executeCounter or the running task.
        SBAuthPopupActivity.closeActivity(context, ErrorTypes.canceledByApp)
    }
  }
}
