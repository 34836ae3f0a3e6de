/*
 * Keeps a map from notice ids to platform notification ids and builds the alert dialogs that
 * notices open. noticeNextNotification reads the stored notice entries and drops mappings whose
 * notice is gone. For each entry that passes the interval filter, it books an id through notice()
 * and getNextNotificationId, and for entries flagged for immediate navigation it runs
 * handleNotification and opens the overlay activity. The remove methods undo a booking and cancel
 * the posted notification, and most accesses to notificationIdMap lock the map itself. showAlert
 * and createAlertRaw build the dialog, send the OK button to a URL and report the result through a
 * completion callback.
 */
package jp.dorvevan.android.sagiwall.notice

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.util.Log
import java.util.Date
import jp.dorvevan.android.sagiwall.AppController
import jp.dorvevan.android.sagiwall.AppControllerKt
import jp.dorvevan.android.sagiwall.urlcheck.ActivationLogInfo
import jp.dorvevan.android.sagiwall.urlcheck.AppLogConnect
import jp.norvemex.sagiwall.R

/**
 * 通知表示
 *
 */
class AppNoticeNotification {

    companion object {

        /**
         * Notice id to notification id; an entry means an id is booked for that notice, and its
         * value is what NotificationManager.cancel receives when the notice is removed.
         */
        val notificationIdMap = mutableMapOf<String, Int>()
        /**
         * Hashed ids fall in NoticeStartId..NoticeEndId, 901 values in all; probing in
         * getNextNotificationId steps upward from the hashed id without wrapping.
         */
        const val NoticeStartId = 100
        const val NoticeEndId = 1000

        fun noticeNextNotification(context: Context, update:Boolean = false):List<AppNoticeEntry> {
            val entryList = AppControllerKt.selectAppNoticeEntries(
                null,
                false)

            // Collects mapped notice ids that no longer appear in the freshly selected entries, so
            // their ids and notifications can be released below.
            val clearList = mutableListOf<String>()
            notificationIdMap.entries.forEach { idEntry ->
                val entry = entryList.firstOrNull{ it.noticeId == idEntry.key}
                if (entry == null) {
                    clearList.addAll(listOf(idEntry.key))

                }
            }

            val noticeEntryList = AppNoticeDef.filterIntervalTime(entryList)

            Log.d("AppNotice", "通知表示 (count:${noticeEntryList.size} clear:${clearList.size})")

            // Releases the stale mappings and cancels their notifications;
            // removeNoticesByNoticeIds skips ids that have no mapping.
            clearList.forEach { _ ->
                removeNoticesByNoticeIds(context, clearList)
            }

            noticeEntryList.forEach {
                // Unless update is true, a notice that already has a booked id is left alone; with
                // update set, every filtered entry is booked again and keeps its id, because
                // getNextNotificationId returns the mapped id first.
                if (!update) {
                    val bookedNoticeId = synchronized(notificationIdMap) {
                        notificationIdMap[it.noticeId]
                    }

                    if (bookedNoticeId != null) {
                        return@forEach
                    }
                }

                // Books an id and stamps lastNoticeTime; the returned id is not used here, and a
                // null from a full id range is ignored.
                notice(it)

                it.navigate?.let { navigate ->
                    if (it.immediateNavigation == true) {
                        handleNotification(navigate)

                        AppNoticeOverlayActivity.showAppNoticeAlert(
                            context,
                            it.noticeId,
                            navigate
                        )
                    }
                }
            }

            // Returns every entry that passed the filter, including ones skipped above because
            // they were already booked.
            return noticeEntryList
        }

        fun handleNotification(navigate: AppNoticeNavigate) {
            // Only stop and stopAll have a side effect; every other action type does nothing here.
            when (navigate.actionType) {
                AppNoticeNavigate.ActionTypes.stop,
                AppNoticeNavigate.ActionTypes.stopAll
                -> {
                    AppController.suspendAppServices()
                }
                else -> {

                }
            }
        }

        fun getNextNotificationId(noticeEntry: AppNoticeEntry): Int? {
            synchronized(notificationIdMap) {
                // An already booked notice keeps its id, so repeated calls for it return the same
                // value.
                var notificationId: Int? = notificationIdMap[noticeEntry.noticeId]
                if (notificationId == null) {
                    // Masking with Int.MAX_VALUE clears the sign bit so the remainder is
                    // non-negative; rem 901 plus 100 gives 100 to 1000. Example: a masked hash of
                    // 1805 gives 1805 rem 901 = 3, so tempId is 103.
                    val tempId =
                        (noticeEntry.noticeId.hashCode() and Int.MAX_VALUE).rem(NoticeEndId - NoticeStartId + 1) + NoticeStartId

                    // 存在チェック
                    if (true !== notificationIdMap.containsValue(tempId)) {
                        notificationId = tempId
                    } else {
                        // On a collision, tries tempId+1, tempId+2 and so on up to tempId+900; if
                        // every one is taken, notificationId stays null.
                        for (addition in 1..NoticeEndId - NoticeStartId) {
                            val tempIdAddition = tempId + addition
                            // 存在チェック
                            if (true !== notificationIdMap.containsValue(tempIdAddition)) {
                                notificationId = tempIdAddition
                                break
                            }
                        }
                    }
                }

                // Null means no free id was found; this method does not record the id, notice()
                // does.
                return notificationId
            }
        }

        /**
         * Drops the booking only and leaves any posted notification in place; returns whether the
         * notice had an id.
         */
        fun removeNotificationIdCache(noticeId:String):Boolean {
            var find = false
            synchronized(notificationIdMap) {
                if (notificationIdMap.remove(noticeId) != null) {
                    find = true
                }
            }

            return find
        }

        /**
         * Entries with no booked id are skipped, so nothing is cancelled for notices that were
         * never booked.
         */
        fun removeNotices(context: Context, entryList:List<AppNoticeEntry>) {
            Log.d("AppNotice", "通知消去 (count:${entryList.size})")

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            var notificationId:Int?
            for (entry in entryList) {
                // IDマップから削除
                notificationId = synchronized(notificationIdMap) {
                    notificationIdMap.remove(entry.noticeId)
                }

                if (notificationId != null) {
                    // 既に登録済みの場合は、削除
                    notificationManager.cancel(notificationId)
                }
            }
        }

        fun removeNoticesByNoticeIds(context: Context, noticeIdList:List<String>) {
            Log.d("AppNotice", "通知消去 (count:${noticeIdList.size})")

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            var notificationId:Int?
            for (noticeId in noticeIdList) {
                // IDマップから削除
                notificationId = synchronized(notificationIdMap) {
                    notificationIdMap.remove(noticeId)
                }

                if (notificationId != null) {
                    // 既に登録済みの場合は、削除
                    notificationManager.cancel(notificationId)
                }
            }
        }

        /**
         * Returns true only when a booked id existed and was passed to cancel.
         */
        fun removeNotice(context: Context, noticeId:String):Boolean {
            val notificationId = synchronized(notificationIdMap) {
                // IDマップから削除
                notificationIdMap.remove(noticeId)
            }

            if (notificationId != null) {
                // 既に登録済みの場合は、削除
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(notificationId)
                return true
            } else {
                // IDマップ未登録
                return false
            }
        }

        fun notice(noticeEntry: AppNoticeEntry):Int? {
            // getNextNotificationId locks the same map again, which works because JVM monitors are
            // reentrant. Holding the lock across lookup and store keeps two threads from booking
            // the same id. The return null inside the inline block leaves notice() entirely, so
            // lastNoticeTime is not updated when no id is free.
            val notificationId = synchronized(notificationIdMap) {
                // 通知ID取得
                val id = getNextNotificationId(noticeEntry) ?: return null

                // IDマップを更新
                notificationIdMap[noticeEntry.noticeId] = id
                id
            }

            // 通知日時更新
            noticeEntry.lastNoticeTime = Date()

            return notificationId
        }

        fun showAlert(
            context:Context,
            noticeId:String,
            noticeNavigate: AppNoticeNavigate,
            completion:(Int)->Unit) {

            createAlertRaw(
                context,
                noticeId,
                noticeNavigate,
                completion).show()

            // Logged with the alert operation type after show() is called.
            AppLogConnect.sendActivationLog(
                null,
                ActivationLogInfo.LogTypes.notice,
                ActivationLogInfo.OpTypes.alert,
                noticeId
            )
        }

        fun createAlertRaw(
            context:Context,
            noticeId:String,
            noticeNavigate: AppNoticeNavigate,
            completion:(Int)->Unit
        ):AlertDialog {

            val builder = AlertDialog.Builder(context)

            // アラートタイトル
            noticeNavigate.alertTitle?.let {
                // A null alertTitle sets no title; an empty one falls back to the activity_caption
                // string.
                builder.setTitle(if (it.isEmpty()) {
                    context.getString(R.string.activity_caption)
                } else {
                    it
                })
            }

            noticeNavigate.alertMessage?.let{
                builder.setMessage(it)
            }

            // キャンセル有効
            builder.setCancelable(noticeNavigate.alertCancelable)

            // OKボタンを表示しない場合
            val hideOK = noticeNavigate.okButton == null && noticeNavigate.okUrl.isNullOrEmpty() && noticeNavigate.cancelButton != null
            // OK is hidden only when there is no label, no okUrl and a cancel button exists, so
            // the dialog always has at least one button. Example: okButton null, okUrl empty and
            // cancelButton null still shows OK, and an empty label shows the text OK.
            if (!hideOK) {
                builder.setPositiveButton(
                    if (noticeNavigate.okButton.isNullOrEmpty()) {
                        "OK"
                    } else {
                        noticeNavigate.okButton
                    }
                ) { dialog, which ->
                    val forwardUrl = if (noticeNavigate.okUrl.isNullOrBlank()) {
                        noticeNavigate.url
                    } else {
                        noticeNavigate.okUrl
                    }

                    // okUrl is used unless blank, otherwise url; a null or blank result skips
                    // navigation and the navigate log, but completion still runs.
                    forwardUrl?.let {
                        if (it.isNotBlank()) {
                            AppController.navigateUrlWithRedirect(context, it)

                            AppLogConnect.sendActivationLog(
                                null,
                                ActivationLogInfo.LogTypes.notice,
                                ActivationLogInfo.OpTypes.navigate,
                                noticeId
                            )
                        }
                    }

                    // which is the platform's positive-button constant.
                    completion(which)
                }
            }

            noticeNavigate.cancelButton?.let {
                // An empty label falls back to the fixed cancel text; pressing the button reports
                // -1.
                builder.setNegativeButton(if (it.isEmpty()) {"キャンセル"} else {it}) { _, _ ->
                    completion(-1)
                }
            }

            // When the dialog is cancelable, a back press or outside touch also reports -1, so
            // callers such as the overlay activity close in every case.
            builder.setOnCancelListener {
                completion(-1)
            }

            val alertDialog = builder.create()

            return alertDialog
        }
    }
}
