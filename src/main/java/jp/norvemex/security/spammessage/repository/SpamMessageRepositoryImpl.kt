/*
 * Backs the spam message feature with three stores: stored settings, Room log tables, and a
 * broadcast to a messaging app. The enabled flag, mail notification, popup alert and alert
 * position are kept through a SpamMessageData wrapper over a DataStore repository. Message logs go
 * through the spam message DAO and scan logs through the scan log DAO, both obtained from
 * ScanDatabase. The no-argument status method broadcasts the stored enabled flag to the messaging
 * package, but only when that package is the default SMS app.
 */
package jp.norvemex.security.spammessage.repository

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import javax.inject.Inject
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.datastore.spammessage.SpamMessageData
import jp.norvemex.room.ScanDatabase
import jp.norvemex.room.ScanLog
import jp.norvemex.room.spammessage.SpamMessageLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking

class SpamMessageRepositoryImpl @Inject constructor(
        private val ioDispatcher: CoroutineDispatcher,
        private val context: Context
) : SpamMessageRepository {

        /**
         * Each instance builds its own wrapper from the injected context, and every setting getter
         * and setter below delegates to it.
         */
        private val spamCallData = SpamMessageData(DataStoreRepositoryImpl(context))
        /**
         * Both DAOs come from ScanDatabase.getDatabase with the same context, so message logs and
         * scan logs are reached through the same database class.
         */
        private val dao = ScanDatabase.getDatabase(context).spamMessageDao()
        private val scanDao = ScanDatabase.getDatabase(context).scanLogDao()

        override suspend fun isEnable() = spamCallData.isEnabled()

        override suspend fun enable(isEnabled: Boolean) {
                spamCallData.enabled(isEnabled)
        }

        override suspend fun isEnabledMailNotification(): Boolean {
                return spamCallData.isEnabledMailNotification()
        }

        override suspend fun enabledMailNotification(isEnabled: Boolean) {
                spamCallData.enabledMailNotification(isEnabled)
        }

        override suspend fun isEnabledAlertPopupMail(): Boolean {
                return spamCallData.isEnabledMailAlertPopup()
        }

        override suspend fun enabledAlertPopupMail(isEnabled: Boolean) {
                spamCallData.enabledMailAlertPopup(isEnabled)
        }

        override suspend fun insert(body: String, clientApplicationId: String?, displayBody: String?, displaySender: String?, protocol: String, sender: String, timestampMills: Long, risk: Boolean): Long {
                // runBlocking holds the calling thread until the DAO insert finishes, and the Long
                // it returns is passed straight back to the caller.
                return runBlocking {
                        dao.insert(
                                SpamMessageLog(
                                        _id = 0,
                                        body = body,
                                        clientApplicationId = clientApplicationId,
                                        displayBody = displayBody,
                                        displaySender = displaySender,
                                        protocol = protocol,
                                        sender = sender,
                                        timestampMills = timestampMills,
                                        risk = risk
                                )
                        )
                }
        }

        override suspend fun delete(id: Long) {
                dao.delete(id)
        }

        override suspend fun delete(log: SpamMessageLog) {
                dao.delete(log)
        }

        override suspend fun deleteLogs(to: Long) {
                dao.deleteLogs(to)
        }

        override suspend fun findHistories(): List<SpamMessageLog> {
                val current = ZonedDateTime.now(ZoneOffset.UTC)
                val oneYear = current.minusYears(1)
                // Sets the cutoff to midnight UTC at the start of the same calendar day one year
                // back, as epoch milliseconds. For example, a call made at 15:30 UTC gives
                // midnight UTC on that date a year earlier.
                val to = oneYear.with(LocalTime.MIDNIGHT).toInstant().toEpochMilli()
                // If the DAO returns null, callers get an empty list instead.
                return dao.findHistoryByPeriod(to) ?: emptyList()
        }

        /**
         * X and Y are read separately, while saveAlertPosition writes both in one call.
         */
        override suspend fun getAlertPositionX() = spamCallData.getAlertPositionX()
        override suspend fun getAlertPositionY() = spamCallData.getAlertPositoinY()

        override suspend fun saveAlertPosition(x: Int, y: Int) {
                spamCallData.saveAlertPosition(x, y)
        }

        override suspend fun sendNotifyStatusToPlusMessage(): Boolean {
                // check plusmessage is default sms app
                return if (PACKAGE_NAME_PLUSMESSAGE == Telephony.Sms.getDefaultSmsPackage(context)) {
                        // Reads the currently stored flag with isEnable() and sends it. The
                        // overload's return value is ignored.
                        sendNotifyStatusToPlusMessage(isEnable())
                        true
                } else {
                        // This branch is taken when another app is the default, or when no default
                        // package is reported, because that value then cannot equal the constant.
                        false
                }
        }

        override suspend fun sendNotifyStatusToPlusMessage(isEnabled: Boolean): Boolean {
                val intent = Intent().apply {
                        action = ACTION_NOTIFY_STATUS
                        // The flag is sent as an int, 1 or 0, not as a boolean extra.
                        putExtra(EXTRA_READY, if (isEnabled) 1 else 0)
                        // deliver even if the target app is in the stopped state
                        addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                        // The explicit component sends the broadcast only to this receiver class
                        // inside the messaging package.
                        component = ComponentName(
                                PACKAGE_NAME_PLUSMESSAGE,
                                RECEIVER_NAME_PLUSMESSAGE
                        )
                }
                context.sendBroadcast(intent)
                // Returns true after handing the intent to sendBroadcast, whatever the receiver
                // does with it.
                return true
        }

        override suspend fun countLogs(): Long {
                return dao.countLog()
        }

        /**
         * Scan logs are written through the scan log DAO, not the spam message DAO.
         */
        override suspend fun insertLog(log: ScanLog) {
                scanDao.insert(log)
        }

        companion object {
                private const val PACKAGE_NAME_PLUSMESSAGE = "jp.norvemex.mb.plusmessage"
                private const val ACTION_NOTIFY_STATUS = "jp.norvemex.security.NOTIFY_STATUS"
                /**
                 * Built by appending the receiver class path to the package constant, so both must
                 * change together.
                 */
                private const val RECEIVER_NAME_PLUSMESSAGE = "$PACKAGE_NAME_PLUSMESSAGE.backup.api.receiver.BackupRestoreReceiver"
                private const val EXTRA_READY = "Ready"
        }
}
