/*
 * Contract for fetching news-and-notice contents, saving them and a news URL, tracking the latest
 * news time, and scheduling periodic fetches.
 */
package jp.norvemex.security.home.repository

import jp.norvemex.room.content.data.Contents

interface ApiRepository {
    suspend fun fetchGetNewsAndNotice(): Contents?
    suspend fun saveContents(contents: Contents)
    suspend fun saveNewsUrl(url: String)
    suspend fun getLatestNewsMillis(): Long?
    suspend fun setLatestNewsMillis(millis: Long)
    fun setScheduleGetNewsPeriodic()
}
