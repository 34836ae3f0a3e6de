/*
 * Abstract settings base that holds the application context, a name and an entries list visible
 * within the module.
 */
package com.zenrivio.encryption.settings

import android.content.Context

abstract class BaseSettings(context: Context, name: String?) : SettingsStore {
    private val tag = "BaseSettings"

    private val context: Context = context.applicationContext
    private val settingsName = name

    internal val entries = ArrayList<Any>()
}
