/*
 * Fetches a JSON list of news and notices over HTTP, merges it into the local content store under
 * age and per-category limits, and schedules a periodic background worker that repeats the fetch.
 * The fetch URL comes from NewsDataStore when saveNewsUrl has stored one, otherwise from the
 * companion default. fetchGetNewsAndNotice returns the decoded Contents or null, and saveContents
 * takes such Contents, drops stored rows a year or more old, adds the new ones and caps each
 * category at 50. setScheduleGetNewsPeriodic registers NewsGetWorker under one unique name, so
 * repeated calls keep a single schedule.
 */
package jp.norvemex.security.home.repository

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.datastore.news.NewsDataStore
import jp.norvemex.datastore.report.ReportDataStore
import jp.norvemex.room.content.data.ContentEntity
import jp.norvemex.room.content.data.Contents
import jp.norvemex.security.home.news.NewsGetWorker
import jp.norvemex.security.log.repository.DebugLogRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ApiRepositoryImpl @Inject constructor(
    private val context: Context
) : ApiRepository {

    companion object{
        val GET_NEWS_NOTICE_URL = "https://news.example/s1news/news_android.json"
    }

    /**
     * Both stores are built once per instance, each over its own DataStoreRepositoryImpl on the
     * same context; contentsDataStore holds the latest-news millis and newsDataStore holds the
     * override URL.
     */
    val contentsDataStore = ReportDataStore(DataStoreRepositoryImpl(context))
    val newsDataStore =  NewsDataStore(DataStoreRepositoryImpl(context))

    /**
     * A stored URL always wins; the companion constant is used only while the store returns null.
     */
    private suspend fun getNewsURL(): String {
        return newsDataStore.getNewsUrl() ?: GET_NEWS_NOTICE_URL
    }

    override suspend fun saveNewsUrl(url: String) {
        newsDataStore.saveNewsUrl(url = url)
    }

    @OptIn(ExperimentalSerializationApi::class)
    override suspend fun fetchGetNewsAndNotice(): Contents? =
        withContext(Dispatchers.IO) {
            // The URL is built outside the try, so a malformed stored URL throws out of this
            // method instead of yielding null.
            val url = URL(getNewsURL())
            var connection: HttpURLConnection? = null
            try {
                // From here on, any exception is caught below and becomes null after its trace is
                // printed. This covers a connect failure, an HTTP error status that makes
                // inputStream throw, a read error or a decode error.
                connection = url.openConnection() as HttpURLConnection

                connection.requestMethod = "GET"

                connection.connect()

                val inputStream = connection.inputStream

                val bufferReader = BufferedReader(InputStreamReader(inputStream))

                val builder = StringBuffer()
                // Lines are joined with no separator. JSON does not depend on line breaks between
                // tokens, so the decoded value is unchanged.
                var line = bufferReader.readLine()
                while (line != null) {
                    builder.append(line)
                    line = bufferReader.readLine()
                }

                val jsonString = builder.toString()

                // These settings let the feed carry unknown keys, trailing commas and loosely
                // quoted values without failing the decode. The configuration is rebuilt on every
                // call.
                val json = Json {
                    isLenient = true
                    ignoreUnknownKeys = true
                    allowTrailingComma = true
                    allowStructuredMapKeys = true
                }

                val result = json.decodeFromString<Contents>(jsonString)

                return@withContext result

            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext null
            } finally {
                // Runs on success and on failure alike, after the return value is chosen, so an
                // opened connection is released on every path.
                connection?.disconnect()
            }
        }

    /**
     * ニュース、お知らせ情報を DB に登録
     * @param[contents] ニュース、お知らせ情報
     */
    override suspend fun saveContents(contents: Contents) {
        withContext(Dispatchers.IO) {
            // Works in three passes over the store: drop stored rows a year or more old, add
            // fetched rows under a year old, then trim info and news to 50 each. infoCount and
            // newsCount track how many stored rows each category holds across the passes, and the
            // final trim relies on them. Fetched rows in any other category are not saved.
            val contentRepo = ScanRepositoryImpl(context)
            val listContentEntity: ArrayList<ContentEntity> = arrayListOf()

            var newsCount = 0
            var infoCount = 0

            val nowData = LocalDateTime.now()
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

            val savedContents = contentRepo.fetchContent()

            // 保存しているお知らせの件数を取得
            savedContents.forEach {
                when (it.category.id) {
                    "info" -> { infoCount++ }
                    "news" -> { newsCount++  }
                }
            }

            savedContents.forEach {
                // 公開日から経過年数を算出
                val tDataStr = it.publishedAt.substring(0, 10)
                val tDataLocalDate = LocalDate.parse(tDataStr, formatter)
                val tDataLocalDateTime =
                    tDataLocalDate.atStartOfDay()

                // YEARS.between counts whole years from now back to the publish day. A row
                // published 13 months ago gives -1, and one published 11 months ago gives 0.
                val periodMinute =
                    ChronoUnit.YEARS.between(nowData, tDataLocalDateTime)

                // Negative means at least one whole year old; such rows are deleted and also taken
                // out of infoCount and newsCount, which were counted above.
                if (periodMinute < 0) {
                    // 1年以上前の情報を削除
                    contentRepo.delete(it)
                    when (it.category.id) {
                        "info" -> { infoCount-- }
                        "news" -> { newsCount-- }
                    }
                }
            }

            contents.contents.forEach {
                // 公開日から経過年数を算出
                val tDataStr = it.publishedAt.substring(0, 10)
                val tDataLocalDate = LocalDate.parse(tDataStr, formatter)
                val tDataLocalDateTime =
                    tDataLocalDate.atStartOfDay()
                val periodMinute =
                    ChronoUnit.YEARS.between(nowData, tDataLocalDateTime)

                // データストアに保存しているお知らせの中にそのIDが存在するかチェック
                val content = contentRepo.getContentById(it.id)

                // 新たに取得したお知らせの種類ごとに内容を保存
                when (it.category.id) {
                    "info" -> {
                        // お知らせ
                        // 1年以内の情報を取得
                        if (periodMinute >= 0) {
                            // A row that is already stored keeps its unread flag. Only an id not
                            // yet stored starts as unread and raises infoCount, so a re-fetched
                            // row is not counted twice.
                            listContentEntity.add(
                                ContentEntity(
                                    id = it.id,
                                    publishedAt = it.publishedAt,
                                    revisedAt = it.revisedAt,
                                    title = it.title,
                                    summary = it.summary,
                                    category = it.category,
                                    thumbnail = it.thumbnail,
                                    flag_home = it.flag_home,
                                    link = it.link,
                                    body = it.body,
                                    unread = if (content != null) { content.unread } else { true }
                                )
                            )

                            // 保存されている中に存在しなかったら未読判定のためにカウント
                            if (content == null) {
                                infoCount++
                            }
                        }
                    }
                    "news" -> {
                        // ニュース
                        // 1年以内の情報を取得
                        if (periodMinute >= 0) {
                            // Same rule as the info branch, applied to newsCount.
                            listContentEntity.add(
                                ContentEntity(
                                    id = it.id,
                                    publishedAt = it.publishedAt,
                                    revisedAt = it.revisedAt,
                                    title = it.title,
                                    summary = it.summary,
                                    category = it.category,
                                    thumbnail = it.thumbnail,
                                    flag_home = it.flag_home,
                                    link = it.link,
                                    body = it.body,
                                    unread = if (content != null) { content.unread } else { true }
                                )
                            )

                            // 保存されている中に存在しなかったら未読判定のためにカウント
                            if (content == null) {
                                newsCount++
                            }
                        }
                    }
                }
            }
            // データストアに取得文章を保存する
            contentRepo.saveContent(listContentEntity)

            // 保存されている内容を取得して属性ごとでの表示を50件までとする
            contentRepo.fetchContent().reversed().forEach {
                // Deletes from the end of fetchContent's order first. For example, with newsCount
                // at 53, the first three news rows met in the reversed list are removed and the
                // rest are kept; a category at 50 or fewer loses nothing.
                when(it.category.id) {
                    "info" -> {
                        if (infoCount > 50) {
                            contentRepo.delete(it)
                            infoCount--
                        }
                    }
                    "news" -> {
                        // ニュース
                        if (newsCount > 50) {
                            contentRepo.delete(it)
                            newsCount --
                        }
                    }
                }
            }
        }
    }

    /**
     * Pass-through to ReportDataStore that returns whatever the store gives, null included.
     */
    override suspend fun getLatestNewsMillis(): Long? {
        return contentsDataStore.getLatestNewsMills()
    }

    override suspend fun setLatestNewsMillis(millis: Long) {
        contentsDataStore.setLatestNewsMills(millis)
    }

    /**
     * ニュース、お知らせの定期取得を設定
     */
    override fun setScheduleGetNewsPeriodic() {
        val logger = DebugLogRepositoryImpl(Dispatchers.IO, context)

        // get() blocks the calling thread until WorkManager answers. The result only decides
        // whether the setup message is logged, because the enqueue below runs either way.
        val checkWork = WorkManager.getInstance(context).getWorkInfosForUniqueWork("news_get_work")
        val workInfo = checkWork.get()
        if (workInfo == null || workInfo.isEmpty()) {
            logger.inserLicenseLog("ニュース：定期取得を設定。３時間おきにニュースを取得します")
        }

        // With a 3-hour period and a 1-hour flex, each run may start only in the last hour of its
        // period, between hour 2 and hour 3.
        val workRequest = PeriodicWorkRequestBuilder<NewsGetWorker>(3, TimeUnit.HOURS, 1, TimeUnit.HOURS)

        // 実行条件の指定
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // When a run ends by asking to retry, the delay starts at 10 seconds and grows
        // exponentially with each further retry.
        workRequest.setBackoffCriteria(
            BackoffPolicy.EXPONENTIAL, // 指数関数的な遅延スキームを適用
            10000L, // エラーが発生したら10秒後に再試行
            TimeUnit.MILLISECONDS
        )

        // 指定した実行条件をworkRequestに設定
        workRequest.setConstraints(constraints)

        val build = workRequest.build()

        // 注) uniqueWorkNameでworkをキューに追加する。同じ名前のworkが既にある場合は何もしない。
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(
                "news_get_work",
                ExistingPeriodicWorkPolicy.KEEP, // 前回のworkが残っている場合は何もしない
                build
            )
    }
}
