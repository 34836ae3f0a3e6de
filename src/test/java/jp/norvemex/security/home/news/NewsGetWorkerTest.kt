package jp.norvemex.security.home.news

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.license.LicenseHub
import jp.norvemex.room.content.data.Category
import jp.norvemex.room.content.data.Content
import jp.norvemex.room.content.data.ContentEntity
import jp.norvemex.room.content.data.Contents
import jp.norvemex.room.content.data.Thumbnail
import jp.norvemex.security.R
import jp.norvemex.security.home.notice.NoticeListViewModel
import jp.norvemex.security.home.repository.ApiRepositoryImpl
import jp.norvemex.security.home.repository.ScanRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.servers.news.NewsServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import javax.imageio.ImageIO

/** It installs the test WorkManager process-wide, so it runs in a sandbox of its own: instrumenting its stand-in's package gives it one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["stubs.servers.news"])
class NewsGetWorkerTest {
    private val server = NewsServer().start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun periodicNewsWorkStoresNewsAndNoticesAndNotifiesTheNewerNews() {
        val app = RuntimeEnvironment.getApplication()
        val now = OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS)
        fun daysAgo(days: Long) = now.minusDays(days).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        val thumbnail = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        server.publish("n1", "news", "偽の宅配業者からのSMSに注意", "<p>不在通知を装うSMSが増えています。</p>", daysAgo(5), thumbnail)
        server.publish("i1", "info", "メンテナンスのお知らせ", "<p>3月5日 2:00〜4:00 に停止します</p>", daysAgo(4), thumbnail)
        server.publish("n2", "news", "新しい手口のフィッシング", "<p>銀行を名乗るメールに注意</p>", daysAgo(1), thumbnail)
        server.publish("i2", "info", "新機能のお知らせ", "<p>検知パターンを強化しました</p>", daysAgo(1), thumbnail)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        LicenseHub.initialize(app) // as the app's start does
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val api = ApiRepositoryImpl(app)
        runBlocking {
            DataStoreRepositoryImpl(app).putBoolean("eula_agree", true)
            api.saveNewsUrl(server.url())
            // an earlier run saw the news up to three days ago
            api.setLatestNewsMillis(now.minusDays(3).toInstant().toEpochMilli())
        }

        api.setScheduleGetNewsPeriodic()
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("news_get_work").get().single().id
        WorkManagerTestInitHelper.getTestDriver(app)!!.run { setAllConstraintsMet(work); setPeriodDelayMet(work) }

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val latest = app.getString(R.string.notification_latest_news)
        val deadline = System.currentTimeMillis() + 20000
        while (notifications.allNotifications.none { it.extras.getCharSequence("android.text")?.toString() == latest }) {
            assertTrue("no news notification", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val news = NewsListViewModel(ScanRepositoryImpl(app)).apply { listUpdate() }.newsItems!!
        assertEquals(setOf("偽の宅配業者からのSMSに注意", "新しい手口のフィッシング"), news.map { it.title }.toSet())
        val infos = NoticeListViewModel(ScanRepositoryImpl(app)).apply { listUpdate() }.getNotifyItems()!!
        assertEquals(setOf("メンテナンスのお知らせ", "新機能のお知らせ"), infos.map { it.title }.toSet())
        assertEquals(now.minusDays(1).toInstant().toEpochMilli(), runBlocking { api.getLatestNewsMillis() })
    }

    @Test
    fun savingNoticesDropsTheYearOldOnesAndKeepsEveryRecentOne() {
        val app = RuntimeEnvironment.getApplication()
        val contents = ScanRepositoryImpl(app)
        fun info(id: String, daysAgo: Long) = Content(id, "${LocalDate.now().minusDays(daysAgo)}T00:00:00.000Z", "", id, "",
            Category("info"), Thumbnail("", 0, 0), false, "", "")
        // 48 recent notices and 2 published more than a year ago are stored; one new notice comes in
        val recent = (1..48L).map { info("r$it", it) }
        runBlocking {
            contents.fetchContent().forEach { contents.delete(it) }
            contents.saveContent((recent + info("old1", 400) + info("old2", 500)).map {
                ContentEntity(it.id, it.publishedAt, it.revisedAt, it.title, it.summary, it.category, it.thumbnail, it.flag_home, it.link, it.body, false)
            })
            ApiRepositoryImpl(app).saveContents(Contents(listOf(info("new", 0)), 1, 0, 10, ""))
        }
        val kept = runBlocking { contents.fetchContent() }.map { it.id }.toSet()
        runBlocking { contents.fetchContent().forEach { contents.delete(it) } }
        assertEquals(recent.map { it.id }.toSet() + "new", kept)
    }
}
