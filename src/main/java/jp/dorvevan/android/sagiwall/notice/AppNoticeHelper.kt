/*
 * Fetches the notice definition JSON through a retrying connection task and hands the parsed
 * result, or null, to the caller's callback, deciding on each attempt whether the task should
 * retry.
 */
package jp.dorvevan.android.sagiwall.notice

import jp.co.garleren.sbauthcontrol.RetryConnectionTask

class AppNoticeHelper {
    companion object {

        /**
         * Every update fetches from this one URL; the system property jp.dorvevan.android.sagiwall.noticeUrl replaces it.
         */
        fun decideUrl(): String {
            return System.getProperty("jp.dorvevan.android.sagiwall.noticeUrl") ?: "https://notice.service.example/app-notification/app.json"
        }

        /**
         * 通知定義JSONを取得し、解析結果を completion に渡す (失敗時は null)。
         */
        fun loadUrl(urlString: String?, completion: (status: RetryConnectionTask.TaskStatus, appNoticeDef: AppNoticeDef?) -> Unit) {
            // A null urlString falls back to decideUrl.
            val task = RetryConnectionTask(null, url = urlString ?: decideUrl()) { status, connection, responseBin, _ ->
                when (status) {
                    RetryConnectionTask.TaskStatus.completed -> {
                        // Only 2xx responses are parsed: 204 divides to 2 and is accepted, while
                        // 304 divides to 3 and is retried.
                        if (connection?.responseCode?.div(100) == 2) {
                            val def = responseBin?.let { AppNoticeDef.create(String(it)) }
                            // If the body does not parse, completion fires only when the status
                            // reports itself finished; otherwise the task is asked to retry.
                            if (def != null || status.isFinished()) {
                                completion(status, def)
                                return@RetryConnectionTask RetryConnectionTask.RetryTypes.none
                            }
                        }
                        RetryConnectionTask.RetryTypes.normal
                    }
                    RetryConnectionTask.TaskStatus.finishedByCancel,
                    RetryConnectionTask.TaskStatus.finishedByTimeout,
                    RetryConnectionTask.TaskStatus.finishedByError -> {
                        // These terminal statuses always report null to the caller and stop
                        // retrying.
                        completion(status, null)
                        RetryConnectionTask.RetryTypes.none
                    }
                    else -> RetryConnectionTask.RetryTypes.normal
                }
            }
            task.start()
        }
    }
}
