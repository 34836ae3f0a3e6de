package jp.co.norvemex.permission.dialog

import jp.norvemex.security.R

/**
 * Maps a manifest permission string to the explanation dialog's resources. Every constant uses
 * app_name as its title and its own description string, so RECEIVE_SMS, for example, gives
 * description_sms.
 */
enum class PermissionExplainDialogInfo(val permissonName: String) {
    POST_NOTIFICATIONS(android.Manifest.permission.POST_NOTIFICATIONS) {
        override fun titleResId(): Int = R.string.app_name
        override fun descriptionResId(): Int = R.string.description_post_notifications
    },
    RECEIVE_SMS(android.Manifest.permission.RECEIVE_SMS) {
        override fun titleResId(): Int = R.string.app_name
        override fun descriptionResId(): Int = R.string.description_sms
    },
    READ_PHONE(android.Manifest.permission.READ_PHONE_STATE) {
        override fun titleResId(): Int = R.string.app_name
        override fun descriptionResId(): Int = R.string.description_phone_permission
    }
    ;

    abstract fun titleResId(): Int
    abstract fun descriptionResId(): Int

    companion object {
        /**
         * Compares exact permission strings. When none matches, first throws
         * NoSuchElementException, which reaches the fragment's onCreateDialog through
         * getTitleResId.
         */
        fun of(permissonName: String): PermissionExplainDialogInfo {
            return values().first { it.permissonName == permissonName }
        }
    }
}
