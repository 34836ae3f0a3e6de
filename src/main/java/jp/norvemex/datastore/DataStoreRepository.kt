/*
 * Declares suspending, string-keyed put and get operations for String, Int, Boolean and Long
 * values; each getter returns a nullable result, and only string keys can be deleted.
 */
package jp.norvemex.datastore

interface DataStoreRepository {
    suspend fun putString(key: String, value: String)
    suspend fun putInt(key: String,value: Int)
    suspend fun getString(key: String): String?
    suspend fun getInt(key: String): Int?
    suspend fun putBoolean(key: String,value: Boolean)
    suspend fun getBoolean(key: String): Boolean?
    suspend fun putLong(key: String,value: Long)
    suspend fun getLong(key: String): Long?
    suspend fun deleteStringKey(key: String)

}
