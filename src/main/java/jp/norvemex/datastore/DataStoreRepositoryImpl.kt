/*
 * Implements the repository on a Preferences DataStore obtained from the injected Context through
 * getDataStore. Each write turns the name into a typed preferences key and stores the value inside
 * one edit transaction. Each read takes one snapshot of the data flow and looks that typed key up.
 * Read failures are printed and replaced by a fallback return value, while write failures are not
 * caught and reach the caller.
 */
package jp.norvemex.datastore

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class DataStoreRepositoryImpl @Inject constructor(
    private val context: Context
) : DataStoreRepository {
    override suspend fun putString(key: String, value: String) {
        // Reads must build the same kind of typed key for this name, so a string written here is
        // read back only through getString.
        val dataStoreKey = stringPreferencesKey(key)
        context.getDataStore().edit {
            it[dataStoreKey]=value
        }
    }

    override suspend fun putInt(key: String, value: Int) {
        val dataStoreKey = intPreferencesKey(key)
        context.getDataStore().edit {
            it[dataStoreKey]=value
        }
    }

    override suspend fun getString(key: String): String? = try {
        val dataStoreKey = stringPreferencesKey(key)
        // first() takes the current snapshot and stops collecting, so this returns one value
        // rather than following later changes.
        val preferences = context.getDataStore().data.first()
        preferences[dataStoreKey]
    }catch (e: Exception){
        // Printing and returning null means callers cannot tell a failed read from a key that was
        // never written.
        e.printStackTrace()
        null
    }

    override suspend fun getInt(key: String): Int?  = try {
        val dataStoreKey = intPreferencesKey(key)
        val preferences = context.getDataStore().data.first()
        preferences[dataStoreKey]
    }catch (e: Exception){
        e.printStackTrace()
        null
    }

    override suspend fun putBoolean(key: String, value: Boolean) {
        val dataStoreKey = booleanPreferencesKey(key)
        context.getDataStore().edit {
            it[dataStoreKey]=value
        }
    }

    // A missing key yields null; only a failed read falls back to false.
    override suspend fun getBoolean(key: String): Boolean? = try{
        val dataStoreKey = booleanPreferencesKey(key)
        val preferences = context.getDataStore().data.first()
        preferences[dataStoreKey]
    }catch (e : Exception){
        e.printStackTrace()
        false
    }

    override suspend fun putLong(key: String, value: Long) {
        val dataStoreKey = longPreferencesKey(key)
        context.getDataStore().edit {
            it[dataStoreKey]=value
        }
    }

    override suspend fun getLong(key: String): Long? = try{
        val dataStoreKey = longPreferencesKey(key)
        val preferences = context.getDataStore().data.first()
        preferences[dataStoreKey]
    }catch (e : Exception){
        e.printStackTrace()
        null
    }

    /**
     * Removing a key that holds no value leaves the stored preferences unchanged.
     */
    override suspend fun deleteStringKey(key: String) {
        val dataStoreKey = stringPreferencesKey(key)
        context.getDataStore().edit{
            it.remove(dataStoreKey)
        }
    }

}
