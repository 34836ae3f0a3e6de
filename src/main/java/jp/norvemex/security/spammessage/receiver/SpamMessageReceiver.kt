/*
 * Screens each incoming SMS for spam and alerts the user when one is flagged. onReceive holds the
 * broadcast open through the private goAsync extension and runs gate checks in order: EULA
 * agreement, an authorized license, the feature switch, permissions and tablet mode. It then
 * parses the message parts on the IO dispatcher and waits for checkMessage. checkMessage merges
 * the parts, submits them to the message filter client, stores the message and a scan log entry,
 * and for spam either starts SmsAlertService or shows a toast.
 */
package jp.norvemex.security.spammessage.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.provider.Telephony
import android.telephony.SmsMessage
import android.util.Log
import android.widget.Toast

import com.melrovik.sdk.msgfilter.TBLMsgFilterClient
import com.melrovik.sdk.msgfilter.data.TBLMessage
import com.melrovik.sdk.msgfilter.type.TBLMsgFilterError

import jp.norvemex.datastore.DataStoreRepository
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.room.ScanLog
import jp.norvemex.security.R
import jp.norvemex.security.license.repository.LicenseRepositoryImpl
import jp.norvemex.security.permission.manager.PermissionManager
import jp.norvemex.security.spammessage.repository.SpamMessageRepository
import jp.norvemex.security.spammessage.repository.SpamMessageRepositoryImpl
import jp.norvemex.security.spammessage.service.SmsAlertService

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class SpamMessageReceiver : BroadcastReceiver() {

    /**
     * With retryCount starting at 0, a message gets at most five retries after network errors, so
     * six attempts in all.
     */
    private val maxRetryCount = 5

    // Keeps the broadcast alive until the block has finished
    private fun BroadcastReceiver.goAsync(
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Unit
    ) {
        // The call without a receiver resolves to BroadcastReceiver's own member goAsync(),
        // because a member wins over an extension, so this does not recurse.
        val pendingResult = goAsync()
        // Each broadcast gets a fresh scope with a SupervisorJob, and nothing here cancels it.
        CoroutineScope(SupervisorJob()).launch(context) {
            try {
                block()
            } finally {
                // Finishing in finally releases the pending result after a normal end, an early
                // return@goAsync or an exception.
                pendingResult.finish()
            }
        }
    }
    override fun onReceive(context: Context?, intent: Intent?) {
        goAsync {
            // Any other action finishes the pending result without doing anything.
            if (intent?.action == "android.provider.Telephony.SMS_RECEIVED") {
                // This throws if context is null; otherwise it smart-casts context to non-null for
                // the checks below.
                context!!
                if (!isEulaAgreed(context)) return@goAsync
                var license = LicenseRepositoryImpl(
                    Dispatchers.Default, context
                ).loadLastLicenseInfoFromPref()
                // A missing stored license is treated like an unauthorized one, and either ends
                // the work here.
                if(license == null || !license.isAuthorized()) return@goAsync

                val repository = SpamMessageRepositoryImpl(Dispatchers.Default, context)
                if (!isEnabled(repository)) return@goAsync

                val mgr = PermissionManager(context)
                if (!mgr.isAllowedSpamMessagePermissions()) return@goAsync

                // In auth tablet mode, messages are never scanned.
                if (LicenseRepositoryImpl(Dispatchers.Default,context).isAuthTabletMode()) return@goAsync

                val job = CoroutineScope(SupervisorJob())
                // This runs in its own scope, and the block waits for it so the pending broadcast
                // result finishes only after the message check ends.
                job.launch(EmptyCoroutineContext) {
                    withContext(Dispatchers.IO) {
                        // getMessagesFromIntent rebuilds one SmsMessage for each PDU carried in
                        // the intent.
                        val extractMessages: Array<SmsMessage> = Telephony.Sms.Intents.getMessagesFromIntent(intent)
                        this@SpamMessageReceiver.checkMessage(
                            context,
                            repository,
                            extractMessages
                        )
                    }
                }.join()
            }
        }
    }

    private suspend fun checkMessage(context: Context, repository: SpamMessageRepositoryImpl, extractMessages: Array<SmsMessage>, retryCount: Int = 0){
        var body = ""
        var displayBody = ""
        var displaySender = ""
        var sender = ""
        var timestampMills = 0L
        val clientApplicationId = context.packageName
        // Concatenate the parts of a multipart SMS from the same sender
        for(smsMessage in extractMessages) {
            // The first part with a non-empty display body fixes the sender and timestamp. For
            // example, parts "He", "ll" and "o" from the same address give the body "Hello" with
            // the first part's timestamp.
            if (displayBody.isEmpty()) {
                body = smsMessage.messageBody
                displayBody = smsMessage.displayMessageBody
                displaySender = smsMessage.displayOriginatingAddress ?: ""
                sender = smsMessage.originatingAddress ?: ""
                timestampMills = smsMessage.timestampMillis
            }else{
                // Parts whose display address differs from the first part's are dropped.
                if (displaySender == smsMessage.displayOriginatingAddress) {
                    body += smsMessage.messageBody
                    displayBody += smsMessage.displayMessageBody
                }
            }
        }
        val msgFilterMessage = TBLMessage("sms", sender, displaySender, null, body, displayBody, timestampMills, "jp.norvemex.security")
        // The map passes each result code through unchanged.
        TBLMsgFilterClient.checkMessage(msgFilterMessage).map {
            return@map it
        }.catch { e ->
            if (e is TBLMsgFilterError.UncreatedException) Log.e("TBLMsgFilterError.UncreatedException", e.message.toString())
            else if (e is TBLMsgFilterError.UnActivatedException) Log.e("TBLMsgFilterError.UnActivatedException", e.message.toString())
            else if (e is TBLMsgFilterError.NetworkErrorException) {
                // On a network error, the whole check runs again after a blocking 10-second sleep.
                // The other error types are only logged, and because catch emits nothing, nothing
                // is stored for them.
                Log.e("TBLMsgFilterError.NetworkErrorException", e.message.toString())
                if(retryCount < maxRetryCount){
                    Thread.sleep(10*1000)
                    checkMessage(context, repository, extractMessages, retryCount + 1)
                }
            }
            else if (e is TBLMsgFilterError.NetworkTimeOutException) Log.e("TBLMsgFilterError.NetworkTimeOutException", e.message.toString())
            else if (e is TBLMsgFilterError.ClientErrorException) Log.e("TBLMsgFilterError.ClientErrorException", e.message.toString())
            else if (e is TBLMsgFilterError.ServerErrorException) Log.e("TBLMsgFilterError.ServerErrorException", e.message.toString())
            else if (e is TBLMsgFilterError.IllegalMessageException) Log.e("TBLMsgFilterError.IllegalMessageException", e.message.toString())
        }.flowOn(Dispatchers.IO).collect { resultCode ->
            val uid = repository.insert(body, clientApplicationId, displayBody, displaySender, "sms", sender, timestampMills, resultCode == 1 /* spam */)
            // Result code 1 marks spam. Any other code stores a scan log entry with 0 in its third
            // field and no message uid.
            if (resultCode != 1){
                repository.insertLog(ScanLog(0, 5, 0, timestampMills, null, null, null, null))
                return@collect
            }
            // A spam entry has 1 in its third field and is tied to the row that insert returned.
            repository.insertLog(ScanLog(0, 5, 1, timestampMills, null, null, null, uid))
            // This blocks the IO thread for two seconds before the user is alerted.
            Thread.sleep(2*1000)
            if(isShowPopup(repository)){
                val intent = Intent(context, SmsAlertService::class.java)
                intent.putExtra("sender", sender)
                intent.putExtra("body", body)
                // From Android O onward, a service started from the background must use
                // startForegroundService.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    context.startService(intent)
                } else {
                    context.startForegroundService(intent)
                }
            } else {
                // The toast wording depends on which package is the default SMS app.
                if (Telephony.Sms.getDefaultSmsPackage(context) == "jp.norvemex.mb.plusmessage") {
                    val toastMessage = context.getString(R.string.spam_message_alert_plusmessage_title)
                    displayToastThroughHandler(context, toastMessage)
                } else {
                    val toastMessage = context.getString(R.string.spam_message_alert_title)
                    displayToastThroughHandler(context, toastMessage)
                }
            }
        }
    }

    private fun displayToastThroughHandler(context: Context, message: String){
        // The toast is posted to the looper of a newly started HandlerThread, because this code
        // runs on an IO worker thread that has no looper.
        val handlerThread = HandlerThread("")
        handlerThread.start()
        Handler(handlerThread.looper).post{
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * If the agreement key was never stored, this returns false, so scanning is off until the user
     * agrees.
     */
    suspend fun isEulaAgreed(context: Context): Boolean {
        val dataStoreRepositoryImpl: DataStoreRepository = DataStoreRepositoryImpl(context)
        return dataStoreRepositoryImpl.getBoolean("eula_agree") ?: false
    }

    suspend fun isEnabled(repository: SpamMessageRepository): Boolean {
        val enable = repository.isEnable()
        return enable
    }

    /**
     * This is read only after a spam result, so a change to the setting takes effect on the next
     * flagged message.
     */
    suspend fun isShowPopup(repository: SpamMessageRepository): Boolean {
        val enable = repository.isEnabledAlertPopupMail()
        return enable
    }
}
