package jp.norvemex.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/**
 * The one preferences store of the app process; every DataStoreRepositoryImpl reads and edits it.
 */
fun Context.getDataStore(): DataStore<Preferences> = applicationContext.settingsDataStore
