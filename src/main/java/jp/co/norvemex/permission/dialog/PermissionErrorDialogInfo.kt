/*
 * Maps a manifest permission string to the title and message resources of the error dialog. Each
 * constant overrides both lookups, and all three return app_name and permitted.
 */
package jp.co.norvemex.permission.dialog

import jp.norvemex.security.R

enum class PermissionErrorDialogInfo(val permissonName: String) {
    POST_NOTIFICATIONS(android.Manifest.permission.POST_NOTIFICATIONS) {
        override fun titleResId(): Int = R.string.app_name
        override fun descriptionResId(): Int = R.string.permitted
    },
    RECEIVE_SMS(android.Manifest.permission.RECEIVE_SMS) {
        override fun titleResId(): Int = R.string.app_name
        override fun descriptionResId(): Int = R.string.permitted
    },
    READ_PHONE(android.Manifest.permission.READ_PHONE_STATE) {
        override fun titleResId(): Int = R.string.app_name
        override fun descriptionResId(): Int = R.string.permitted
    }
    ;

    abstract fun titleResId(): Int
    abstract fun descriptionResId(): Int

    companion object {
        /**
         * Linear search over the constants. A name with no match makes first throw
         * NoSuchElementException.
         */
        fun of(permissonName: String): PermissionErrorDialogInfo {
            return values().first { it.permissonName == permissonName }
        }
    }
}
