package jp.dorvevan.android.sagiwall.notice

class AppNoticeHelper {
    companion object {

        /**
         * Every update fetches from this one fixed URL.
         */
        fun decideUrl(): String {
            return "https://notice.service.example/app-notification/app.json"
        }
    }
}
