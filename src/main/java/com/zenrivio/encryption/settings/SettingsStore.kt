/*
 * Key-value settings abstraction exposing a chainable, string-only editor.
 */
package com.zenrivio.encryption.settings

interface SettingsStore {
    interface Editor {
        fun putString(key: String?, value: String?): Editor
        fun apply()
        fun commit(): Boolean
    }
}
