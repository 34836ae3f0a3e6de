/*
 * Screens phone-state broadcasts for spam calls. Each broadcast must pass, in order, an EULA
 * check, a license check, a permission check, an enabled-setting check and a tablet-mode check
 * before anything else runs. RINGING, OFFHOOK and IDLE then go to actionRinging, actionOffhook and
 * actionIdle. These look up the number through SpamCallRepository, log it, and either end the call
 * with a rejection notification or start CallIncomingService as an alert. The call in progress is
 * tracked in the companion's shared fields, which keep the previous state, the talking number and
 * the start times between broadcasts.
 */
package jp.norvemex.security.spamcall.receiver

import android.Manifest
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.telecom.TelecomManager
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import android.util.Log
import androidx.core.app.ActivityCompat
import com.android.internal.telephony.ITelephony
import com.melrovik.sdk.numbersearch.data.NumberInfo
import com.melrovik.sdk.numbersearch.type.CallType
import com.melrovik.sdk.numbersearch.type.NumberType
import java.util.Date
import java.util.Locale
import jp.norvemex.datastore.DataStoreRepository
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.room.ScanLog
import jp.norvemex.security.R
import jp.norvemex.security.license.repository.LicenseRepositoryImpl
import jp.norvemex.security.notification.NotificationUtil
import jp.norvemex.security.permission.manager.PermissionManager
import jp.norvemex.security.spamcall.repository.SpamCallRepository
import jp.norvemex.security.spamcall.repository.SpamCallRepositoryImpl
import jp.norvemex.security.spamcall.service.CallIncomingService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import okhttp3.internal.trimSubstring

/**
 * Most per-call state lives in the companion object, so it persists across onReceive calls; only
 * mContext belongs to the instance.
 */
class SpamCallPhoneStateReceiver : BroadcastReceiver() {

    /**
     * Set at the start of each onReceive and dereferenced with !! by the state handlers, so it
     * must be assigned before any handler runs.
     */
    private var mContext: Context? = null

    /**
     * The body runs in a coroutine through the private goAsync extension below, so the suspend
     * checks can be awaited before the broadcast is finished.
     */
    override fun onReceive(context: Context, intent: Intent) {
        goAsync{
            mContext = context

            // A missing EULA flag counts as not agreed, because isEulaAgreed falls back to false.
            if (!isEulaAgreed(context)) return@goAsync

            val licenseRepository = LicenseRepositoryImpl(Dispatchers.Default, context)
            val authInfo = licenseRepository.loadLastLicenseInfoFromPref()

            // A null cached license ends handling here, the same as an unauthorized one.
            if (authInfo == null || !authInfo.isAuthorized()) return@goAsync

            val repository = SpamCallRepositoryImpl(Dispatchers.Default, context)

            // Permission Check
            if (!PermissionManager(context).isAllowedSpamCallPermissions()) return@goAsync

            // The checks run cheapest-first by intent; any failing gate returns before the intent
            // extras are read.
            if (!isEnabled(repository)) return@goAsync

            // Tablet Check
            if (LicenseRepositoryImpl(Dispatchers.Default, context).isAuthTabletMode()) return@goAsync

            // On devices where the extra is absent, incomingNumber is null and is passed on to the
            // handlers as null.
            val phoneState = intent.extras
            val incomingNumber = phoneState?.getString("incoming_number")
            Log.d("incomingNumber", incomingNumber.toString())

            // From API 28 on, only broadcasts that carry the number are handled.
            if (Build.VERSION.SDK_INT <= 27 || intent.hasExtra("incoming_number")) {
                // Only the PHONE_STATE action is dispatched; other actions reaching this receiver
                // are ignored after the gates.
                if (intent.action == "android.intent.action.PHONE_STATE") {
                    val state = intent.getStringExtra("state")
                    when (state) {
                        TelephonyManager.EXTRA_STATE_RINGING -> actionRinging(mContext!!, incomingNumber, repository)
                        TelephonyManager.EXTRA_STATE_OFFHOOK -> actionOffhook(mContext!!, incomingNumber, repository)
                        TelephonyManager.EXTRA_STATE_IDLE -> actionIdle(mContext!!, incomingNumber, repository)
                    }
                    // laststate is written only after the handler returns, so each handler sees
                    // the state of the previous broadcast. For example, actionOffhook sees RINGING
                    // for an answered incoming call.
                    laststate = state
                }
            }
        }
    }

    /**
     * Ends the current call by one of two routes chosen by SDK level. On API 28 and above, a
     * missing ANSWER_PHONE_CALLS grant makes it return without ending anything.
     */
    internal fun endCall(context: Context) {
        if (Build.VERSION.SDK_INT <= 27) { // less eq Oreo (API 27)
            endCallOreo(context)
        }
        else {
            val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ANSWER_PHONE_CALLS
                ) != PackageManager.PERMISSION_GRANTED) {
                return
            }
            // TelecomManager.endCall hangs up the active or ringing call through the public
            // telecom API.
            telecomManager.endCall()
        }
    }

    /**
     * Reaches the hidden ITelephony binder by reflection and calls its endCall. Any reflection or
     * invocation failure is logged and swallowed, so the caller still goes on to post its
     * notification.
     */
    private fun endCallOreo(context: Context) {
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            val c = telephonyManager?.javaClass!!
            // getDeclaredMethod finds the non-public accessor, which is why setAccessible(true)
            // must be called before invoke.
            val m = c.getDeclaredMethod("getITelephony")
            m.setAccessible(true)
            val telephonyService = m.invoke(telephonyManager) as ITelephony
            ITelephony::class.java.getMethod("endCall").invoke(telephonyService)
        } catch (e: Exception) {
            Log.e("endCallOreo", e.message.toString())
            e.printStackTrace()
        }
    }

    /**
     * Hands the call details to CallIncomingService through intent extras. The number type travels
     * as its string name, and the call type as the CallType value itself.
     */
    internal fun startService(context: Context, callType: CallType, number: String?, numberInfo: NumberInfo) {
        val serviceIntent = Intent(context, CallIncomingService::class.java)
        serviceIntent.putExtra("calltype", callType)
        serviceIntent.putExtra("phoneNumber", number)
        serviceIntent.putExtra("numberType", numberInfo.numberType.toString())
        serviceIntent.putExtra("name", numberInfo.name)
        // startForegroundService is required from API 26 on for a service started while the app
        // may be in the background.
        if (Build.VERSION.SDK_INT < 26) {
            context.startService(serviceIntent)
        } else {
            context.startForegroundService(serviceIntent)
        }
    }

    /**
     * 着信中の番号情報検索
     */
    internal suspend fun searchNumberInfoWhileCalling(repository: SpamCallRepository, number: String?, callType: CallType): NumberInfo? {
        return repository.searchNumberInfoWhileCalling(callType, number)
    }

    /**
     * Passes the elapsed call time in milliseconds and the number from the IDLE broadcast straight
     * to the repository.
     */
    internal suspend fun callEnd(repository: SpamCallRepository, duration : Int, number: String?)
    {
        repository.callEnd(duration, number)
    }

    /**
     * Maps the number type to a block-method setting and returns true when that setting selects
     * rejection. The value 1 means reject for NUISANCE/DANGER, DENY and ANONYMOUS; any type not
     * listed is never rejected.
     */
    internal suspend fun isIncomingDenied(repository: SpamCallRepository, numberInfo: NumberInfo): Boolean {
        return when (numberInfo.numberType) {
            NumberType.NUISANCE, NumberType.DANGER -> {
                val incomingBlockMethod = repository.getIncomingBlockMethod()
                incomingBlockMethod == 1
            }
            NumberType.DENY -> {
                val deniedListIncomingBlockMethod = repository.getDeniedListIncomingBlockMethod()
                deniedListIncomingBlockMethod == 1
            }
            NumberType.ANONYMOUS -> {
                val anonymousBlockMethod = repository.getAnonymousBlockMethod()
                anonymousBlockMethod == 1
            }
            // INTERNATIONAL uses its own scale: 2 means reject here, while 1 means alert in
            // isIncomingAlert.
            NumberType.INTERNATIONAL -> {
                val internalIncomingBlockMethod = repository.getInternalIncomingBlockMethod()
                internalIncomingBlockMethod == 2
            }
            else -> {
                false
            }
        }
    }

    /**
     * Mirrors isIncomingDenied against the same settings: the value 0 means alert for the first
     * three groups, and 1 for INTERNATIONAL. For example, an incoming-block setting of 0 with a
     * DANGER number gives an alert rather than rejection.
     */
    internal suspend fun isIncomingAlert(repository: SpamCallRepository, numberInfo: NumberInfo): Boolean {
        return when (numberInfo.numberType) {
            NumberType.NUISANCE, NumberType.DANGER -> {
                val incomingBlockMethod = repository.getIncomingBlockMethod()
                incomingBlockMethod == 0
            }
            NumberType.DENY -> {
                val deniedListIncomingBlockMethod = repository.getDeniedListIncomingBlockMethod()
                deniedListIncomingBlockMethod == 0
            }
            NumberType.ANONYMOUS -> {
                val anonymousBlockMethod = repository.getAnonymousBlockMethod()
                anonymousBlockMethod == 0
            }
            NumberType.INTERNATIONAL -> {
                val internalIncomingBlockMethod = repository.getInternalIncomingBlockMethod()
                internalIncomingBlockMethod == 1
            }
            // YELLOW_PAGE numbers always raise an alert and never a rejection.
            NumberType.YELLOW_PAGE -> true
            else -> {
                false
            }
        }
    }

    /**
     * Scans every running service the ActivityManager reports, with no limit, and matches on the
     * fully qualified class name.
     */
    private fun isMyServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    /**
     * Reads the agreement flag from the DataStore under the key eula_agree.
     */
    suspend fun isEulaAgreed(context: Context) : Boolean {
        val dataStoreRepository: DataStoreRepository = DataStoreRepositoryImpl(context)
        return dataStoreRepository.getBoolean("eula_agree") ?: false
    }

    suspend fun isEnabled(repository: SpamCallRepository) : Boolean = repository.isEnabled()

    /**
     * Records the call in the call-log history and adds a scan-log entry. It also sets the shared
     * callStartTime, which later serves as the key for updateDuration in actionIdle.
     */
    internal suspend fun saveLog(repository: SpamCallRepository, numberInfo: NumberInfo, callType: CallType) {
        callStartTime = System.currentTimeMillis()
        val phoneNumber = numberInfo.number ?: ""
        val name = numberInfo.name
        // The stored call type is shifted by one, so the first CallType constant is stored as 1.
        // The duration starts at 0 and is filled in when the call goes idle.
        repository.insertCallLogHistory(name, repository.numberReplace(phoneNumber), numberInfo.numberType.ordinal, callType.ordinal + 1, callStartTime, 0)
        // The five flagged types get an extra repository insert, whose id is attached to a scan
        // log with third argument 1. All other types get a scan log with 0 and no id.
        when (numberInfo.numberType) {
            NumberType.NUISANCE,
            NumberType.DANGER,
            NumberType.DENY,
            NumberType.ANONYMOUS,
            NumberType.INTERNATIONAL-> {
                val id = repository.insert(numberInfo.name, numberInfo.numberType.ordinal, callStartTime)
                repository.insertScanLog(ScanLog(0, 4, 1, callStartTime,null,null,null,null,id))
            }
            else -> {
                repository.insertScanLog(ScanLog(0, 4, 0, callStartTime))
            }
        }
    }

    /**
     * Outgoing calls are screened only for NUISANCE/DANGER and DENY. A block-method value of 1
     * means reject.
     */
    internal suspend fun isOutgoingDenied(repository: SpamCallRepository, numberInfo: NumberInfo): Boolean {
        return when (numberInfo.numberType) {
            NumberType.NUISANCE, NumberType.DANGER -> {
                val outgoingBlockMethod = repository.getOutgoingBlockMethod()
                outgoingBlockMethod == 1
            }
            NumberType.DENY -> {
                val deniedListOutgoingBlockMethod = repository.getDeniedListOutgoingBlockMethod()
                deniedListOutgoingBlockMethod == 1
            }
            else -> {
                false
            }
        }
    }

    /**
     * The value 0 means alert here. YELLOW_PAGE is always alerted, and every other type is neither
     * alerted nor rejected.
     */
    internal suspend fun isOutgoingAlert(repository: SpamCallRepository, numberInfo: NumberInfo): Boolean {
        return when (numberInfo.numberType) {
            NumberType.NUISANCE, NumberType.DANGER -> {
                val outgoingBlockMethod = repository.getOutgoingBlockMethod()
                outgoingBlockMethod == 0
            }
            NumberType.DENY -> {
                val deniedListOutgoingBlockMethod = repository.getDeniedListOutgoingBlockMethod()
                deniedListOutgoingBlockMethod == 0
            }
            NumberType.YELLOW_PAGE -> true
            else -> {
                false
            }
        }
    }

    /**
     * Marks the call as incoming, then runs the lookup and decision on IO in a fresh scope, so the
     * broadcast coroutine does not wait for it.
     */
    private fun actionRinging(context: Context, number: String?, repository: SpamCallRepository) {
        isIncoming = true
        val scope = CoroutineScope(SupervisorJob())
        scope.launch  {
            withContext(Dispatchers.IO) {
                Log.d("searchNumberInfoWhileCalling", "start:" + Date(System.currentTimeMillis()).toString())
                val numberInfo = searchNumberInfoWhileCalling(repository, number, CallType.INCOMING)

                // A failed lookup skips logging, rejection and alerting entirely.
                if (numberInfo == null) {
                    return@withContext
                }

                Log.d("searchNumberInfoWhileCalling", "end:" + Date(System.currentTimeMillis()).toString())

                // The call is logged before the block decision, so rejected calls also appear in
                // the history.
                saveLog(repository, numberInfo, CallType.INCOMING)

                Log.d("numberInfo.number", numberInfo.number.toString())
                Log.d("numberInfo.name", numberInfo.name.toString())
                Log.d("numberInfo.numberType", numberInfo.numberType.toString())
                // Rejection is skipped while talkingNumber is set, that is, while another call is
                // already in progress.
                if (isIncomingDenied(repository, numberInfo) && talkingNumber == null) {
                    endCall(context)
                    // Formats the looked-up number for the notification using the device locale's
                    // country.
                    val formatedNumber = PhoneNumberUtils.formatNumber(numberInfo.number.toString(), Locale.getDefault().country)
                    when (numberInfo.numberType) {
                        NumberType.NUISANCE, NumberType.DANGER -> {
                            NotificationUtil().showSpamCallRejectionNotification(
                                context = context,
                                title = context.getString(R.string.spam_call_rejection_notification_spam_title),
                                message = context.getString(R.string.spam_call_rejection_notification_message_incoming, formatedNumber)
                            )
                        }
                        NumberType.DENY -> {
                            NotificationUtil().showSpamCallRejectionNotification(
                                context = context,
                                title = context.getString(R.string.spam_call_rejection_notification_denied_title),
                                message = context.getString(R.string.spam_call_rejection_notification_message_incoming, formatedNumber)
                            )
                        }
                        // The anonymous rejection notification carries no message, since there is
                        // no number to show.
                        NumberType.ANONYMOUS -> {
                            NotificationUtil().showSpamCallRejectionNotification(
                                context = context,
                                title = context.getString(R.string.spam_call_rejection_notification_anonymous_title),
                                message = ""
                            )
                        }
                        NumberType.INTERNATIONAL -> {
                            NotificationUtil().showSpamCallRejectionNotification(
                                context = context,
                                title = context.getString(R.string.spam_call_rejection_notification_international_title),
                                message = context.getString(R.string.spam_call_rejection_notification_message_incoming, formatedNumber)
                            )
                        }
                        else -> {
                        }
                    }
                } else if (isIncomingAlert(repository, numberInfo)) {
                    // The alert service receives the number from the broadcast, not the one
                    // returned by the lookup.
                    startService(context, CallType.INCOMING, number, numberInfo)
                }
            }
        }
    }

    /**
     * Handles OFFHOOK: if the phone was ringing, this is an answered incoming call; otherwise it
     * is treated as an outgoing call.
     */
    private fun actionOffhook(context: Context, number: String?, repository: SpamCallRepository) {
        // An answered incoming call is only timed and marked as talking. A null number is stored
        // as an empty string, so talkingNumber becomes non-null either way.
        if (laststate == TelephonyManager.EXTRA_STATE_RINGING) {
            talkingNumber = number ?: ""

            incomingStartTime = System.currentTimeMillis()
            return
        }

        // Both guards keep a second OFFHOOK in the same call from starting another lookup. They
        // are cleared again in actionIdle.
        if (!isOutgoing && outgoingStartTime == 0L) {
            isOutgoing = true
            outgoingStartTime = System.currentTimeMillis()
            // Captures this call's start time so the coroutine can tell later whether actionIdle
            // has reset or replaced the call.
            val startTime = outgoingStartTime

            val scope = CoroutineScope(SupervisorJob())
            scope.launch {
                withContext(Dispatchers.IO) {
                    // A number whose first three characters, after trimming, are 184 is looked up
                    // as null. For example, 1840312345678 is searched with no number, while a
                    // two-digit number is compared as-is.
                    val phoneNumber = if (number != null && number.trimSubstring(0, minOf(number.length, 3)) == "184") {
                        null
                    } else {
                        number
                    }

                    val numberInfo: NumberInfo? = searchNumberInfoWhileCalling(repository, phoneNumber, CallType.OUTGOING)
                    if (numberInfo == null) {
                        return@withContext
                    }

                    saveLog(repository, numberInfo, CallType.OUTGOING)

                    Log.d("numberInfo.number", numberInfo.number.toString())
                    Log.d("numberInfo.name", numberInfo.name.toString())
                    Log.d("numberInfo.numberType", numberInfo.numberType.toString())
                    // As with incoming calls, a call is not ended while talkingNumber is already
                    // set.
                    if (isOutgoingDenied(repository, numberInfo) && talkingNumber == null) {
                        endCall(context)
                        val formatedNumber = PhoneNumberUtils.formatNumber(numberInfo.number.toString(), Locale.getDefault().country)
                        when (numberInfo.numberType) {
                            NumberType.NUISANCE, NumberType.DANGER -> {
                                NotificationUtil().showSpamCallRejectionNotification(
                                    context = context,
                                    title = context.getString(R.string.spam_call_rejection_notification_spam_title),
                                    message = context.getString(R.string.spam_call_rejection_notification_message_outgoing, formatedNumber)
                                )
                            }
                            NumberType.DENY -> {
                                NotificationUtil().showSpamCallRejectionNotification(
                                    context = context,
                                    title = context.getString(R.string.spam_call_rejection_notification_denied_title),
                                    message = context.getString(R.string.spam_call_rejection_notification_message_outgoing, formatedNumber)
                                )
                            }
                            else -> {
                            }
                        }
                    } else {
                        // talkingNumber is set only if outgoingStartTime is still this call's
                        // value. If the call went idle during the lookup, the field is left
                        // untouched.
                        if (outgoingStartTime == startTime) {
                            talkingNumber = if (numberInfo.numberType == NumberType.ANONYMOUS) "" else numberInfo.number.toString()
                        }

                        if (isOutgoingAlert(repository, numberInfo)) {
                            startService(context, CallType.OUTGOING, number, numberInfo)
                        }
                    }
                }
            }
        }
    }

    /**
     * Closes the call: if the previous state was OFFHOOK, it records the duration for whichever
     * start time is set, then stops the alert service and clears the direction flags.
     */
    private fun actionIdle(context: Context, number: String?, repository: SpamCallRepository) {

        // IDLE straight after RINGING (a missed or rejected call) skips the duration update,
        // because no start time was set.
        if (laststate == TelephonyManager.EXTRA_STATE_OFFHOOK) {
            if (incomingStartTime > 0) {
                val duration = System.currentTimeMillis() - incomingStartTime

                runBlocking {
                    withContext(Dispatchers.IO) {
                        callEnd(repository,duration.toInt(),number)
                        // The stored duration is the elapsed milliseconds divided by 100. For
                        // example, 12,345 ms is stored as 123.
                        repository.updateDuration(callStartTime, (duration * 1 / 100).toInt())
                        incomingStartTime = 0
                        talkingNumber = null
                    }
                }
            }
            if (outgoingStartTime > 0) {
                val duration = System.currentTimeMillis() - outgoingStartTime

                runBlocking {
                    withContext(Dispatchers.IO) {
                        callEnd(repository,duration.toInt(),number)
                        repository.updateDuration(callStartTime, (duration * 1 / 100).toInt())
                        outgoingStartTime = 0
                        talkingNumber = null
                    }
                }
            }
        }

        // The alert service is stopped on every IDLE, whether or not this receiver started it.
        if (isMyServiceRunning(context, CallIncomingService::class.java)) {
            context.stopService(Intent(context, CallIncomingService::class.java))
        }

        // The flags are reset after the runBlocking sections have finished, so the next OFFHOOK
        // can be recognized as a new call.
        isIncoming = false
        isOutgoing = false
    }

    /**
     * Wraps BroadcastReceiver.goAsync so that a suspend block can run past onReceive's return.
     */
    private fun BroadcastReceiver.goAsync(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit) {
        val pendingResult = goAsync()
        // finish() sits in finally, so the pending broadcast is released even when the block
        // returns early or throws.
        CoroutineScope(SupervisorJob()).launch(context) {
            try {
                block()
            } finally {
                pendingResult.finish()
            }
        }
    }

    /**
     * This state is shared by every receiver instance and ties RINGING, OFFHOOK and IDLE
     * broadcasts into one call.
     */
    companion object {
        var isIncoming = false
        var isOutgoing = false

        /**
         * Holds the state of the previous PHONE_STATE broadcast and is null before the first one.
         */
        var laststate: String? = null

        /**
         * null means no call is active; an empty string means an active call with no known number.
         */
        var talkingNumber: String? = null

        var incomingStartTime: Long = 0
        var outgoingStartTime: Long = 0

        /**
         * Set by saveLog and used as the key when actionIdle writes the duration back to the
         * call-log entry.
         */
        var callStartTime: Long = 0
    }
}
