/*
 * Declares the contract for stored spam-message scan logs and related settings. It covers
 * counting, listing, inserting and deleting logs; on/off flags for the feature, mail notification
 * and mail alert popups; and a saved alert position. Every member is a suspend function, so
 * callers must invoke them from a coroutine.
 */
package jp.norvemex.security.spammessage.repository

import jp.norvemex.room.ScanLog
import jp.norvemex.room.spammessage.SpamMessageLog

interface SpamMessageRepository {


    suspend fun countLogs(): Long

    suspend fun findHistories(): List<SpamMessageLog>

    suspend fun sendNotifyStatusToPlusMessage(): Boolean
    suspend fun sendNotifyStatusToPlusMessage(isEnabled: Boolean): Boolean

    /**
     * The coordinates are nullable, so callers must handle the case where no position is returned.
     */
    suspend fun getAlertPositionX(): Int?

    suspend fun getAlertPositionY(): Int?

    suspend fun isEnabledMailNotification(): Boolean
    suspend fun enabledMailNotification(isEnabled: Boolean)

    suspend fun isEnable(): Boolean
    suspend fun enable(isEnabled: Boolean)
    /**
     * Only body, sender and timestampMills are required. Protocol defaults to "sms", risk defaults
     * to false, and the other fields default to null.
     */
    suspend fun insert(
        body: String,
        clientApplicationId: String? = null,
        displayBody: String? = null,
        displaySender: String? = null,
        protocol: String = "sms",
        sender: String,
        timestampMills: Long,
        risk: Boolean = false
    ): Long

    suspend fun insertLog(log: ScanLog)

    suspend fun delete(id: Long)

    suspend fun delete(log: SpamMessageLog)

    /**
     * Both coordinates are saved in one call, while they are read back through two separate
     * getters.
     */
    suspend fun saveAlertPosition(x: Int, y: Int)

    suspend fun isEnabledAlertPopupMail(): Boolean

    suspend fun enabledAlertPopupMail(isEnabled: Boolean)

    suspend fun deleteLogs(to: Long)
}
