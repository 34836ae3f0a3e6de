/*
 * Provides a settings store backed by SharedPreferences. The public constructor opens the private
 * preferences file called name, and init registers the instance as its change listener.
 * getStringValue reads values from that file, and PreferenceEditor wraps a
 * SharedPreferences.Editor behind the SettingsStore.Editor interface.
 */
package com.zenrivio.encryption.settings

import android.content.Context
import android.content.SharedPreferences

open class PreferenceSettings private constructor(context: Context, name: String, sharedPreferences: SharedPreferences) : BaseSettings(context, name),
        SharedPreferences.OnSharedPreferenceChangeListener {
    lateinit var mSharedPreferences: SharedPreferences

    /**
     * MODE_PRIVATE limits the file to this application.
     */
    constructor(context: Context, name: String) : this(context, name,
            context.getSharedPreferences(name, Context.MODE_PRIVATE))

    init {
        mSharedPreferences = sharedPreferences
        mSharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * finalize runs only if and when the garbage collector reclaims the object, so the time of
     * unregistering is not guaranteed.
     */
    fun finalize() {
        mSharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * getString returns null for a missing key and throws ClassCastException when the stored value
     * has another type. In that case the catch returns its text form, so an Int 42 comes back as
     * "42".
     */
    fun getStringValue(key: String?): String? {
        return try {
            mSharedPreferences.getString(key, null)
        } catch (e: ClassCastException) {
            // The stored value is not a string; fall back to its text form
            mSharedPreferences.all[key].toString()
        }
    }

    /**
     * Called by SharedPreferences for changes to this file while the listener is registered.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        if (entries.isEmpty()) return
    }

    class PreferenceEditor(editor: SharedPreferences.Editor) : SettingsStore.Editor {
        private lateinit var mEditor: SharedPreferences.Editor

        init {
            mEditor = editor
        }

        /**
         * Returns this so that calls can be chained, as in putString(k, v).apply().
         */
        override fun putString(key: String?, value: String?): SettingsStore.Editor {
            mEditor.putString(key, value)
            return this
        }

        /**
         * apply writes asynchronously and reports no result, while commit writes synchronously and
         * returns whether it succeeded.
         */
        override fun apply() {
            mEditor.apply()
        }

        override fun commit(): Boolean {
            return mEditor.commit()
        }
    }

}
