/*
 * Saves and reads back the news URL in the DataStoreRepository under one fixed key; a read may
 * give null.
 */
package jp.norvemex.datastore.news

import jp.norvemex.datastore.DataStoreRepository

class NewsDataStore(
    private val repository: DataStoreRepository
) {
    suspend fun getNewsUrl(): String? {
        return repository.getString("news_get_url")
    }

    suspend fun saveNewsUrl(url: String) {
        repository.putString("news_get_url", url)
    }
}
