package com.melrovik.sdk.numbersearch

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import com.melrovik.sdk.numbersearch.data.CallHistory
import com.melrovik.sdk.numbersearch.data.DenyPhoneNumber
import com.melrovik.sdk.numbersearch.data.NumberInfo
import com.melrovik.sdk.numbersearch.result.TBLProcessResult
import com.melrovik.sdk.numbersearch.result.UpdateResult
import com.melrovik.sdk.numbersearch.type.CallType
import com.melrovik.sdk.numbersearch.type.DenyNumberCategory
import com.melrovik.sdk.numbersearch.type.NumberSearchError
import com.melrovik.sdk.numbersearch.type.NumberType
import com.melrovik.sdk.numbersearch.type.UpdateResultStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.numbersearch.NumberSearchServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TBLNumberSearchClientTest {
    companion object {
        private val server by lazy {
            NumberSearchServer("adj", "sec").start()
                .also { System.setProperty(TBLNumberSearchClient.API_URL_PROPERTY, it.baseUrl) }
        }
    }

    private fun accessKey(registerKey: String) = AccessKey(
        apiUrl = null, userRegisterKey = registerKey, applicationId = "jp.norvemex.security",
        adjuster = "adj", secret = "sec"
    )

    @Before
    fun setUp() {
        server
        TBLNumberSearchClient.destroy()
    }

    @After
    fun tearDown() = TBLNumberSearchClient.destroy()

    private fun create(registerKey: String = "register-key") =
        TBLNumberSearchClient.create(RuntimeEnvironment.getApplication(), "1.0.6", accessKey(registerKey), false)

    private fun createAndActivate() {
        val created = create()
        assertTrue(created.exceptionOrNull.toString(), created.isSuccess)
        assertTrue(TBLNumberSearchClient.activate().isSuccess)
    }

    /** Calls the SDK and runs the main looper until one of its listeners is called. */
    private fun <T> await(call: ((T) -> Unit, (Throwable) -> Unit) -> Unit): T {
        var result: Result<T>? = null
        call({ result = Result.success(it) }, { result = Result.failure(it) })
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result!!.getOrThrow()
    }

    private fun searchWhileCalling(number: String) = await<NumberInfo> { ok, error ->
        TBLNumberSearchClient.searchNumberInfoWhileCalling(CallType.INCOMING, number, ok, error)
    }

    @Test
    fun incomingNumberIsNamedFromYellowPageOnceThenFromCacheAndLogged() {
        server.listings["+81367891234"] = "テスト商事"
        createAndActivate()
        val asked = server.count("/callerids_info/in")

        val first = searchWhileCalling("03-6789-1234")
        assertEquals(NumberType.YELLOW_PAGE, first.numberType)
        assertEquals("テスト商事", first.name)
        assertEquals(asked + 1, server.count("/callerids_info/in"))

        assertEquals("テスト商事", searchWhileCalling("03-6789-1234").name)
        assertEquals(asked + 1, server.count("/callerids_info/in"))

        assertTrue(TBLNumberSearchClient.callEnd(42, "03-6789-1234").isSuccess)
        val histories = await<List<CallHistory>> { ok, error ->
            TBLNumberSearchClient.getTBLCallHistoryClient().getOrNull()!!
                .findHistoriesByPeriod(0, System.currentTimeMillis(), true, null, ok, error)
        }
        assertEquals(2, histories.size)
        assertTrue(histories.all { it.numberType == NumberType.YELLOW_PAGE && it.callType == CallType.INCOMING })
    }

    @Test
    fun updateDatabaseLoadsBlackListOnceWithinItsIntervalAndSearchFindsDanger() {
        server.blackList["+819011112222"] = "D"
        server.blackList["+819033334444"] = "A"
        server.blackListRevision = 5
        createAndActivate()
        TBLNumberSearchClient.setLoggingSetting(true)
        searchWhileCalling("090-1111-2222")
        val downloads = server.count("/black_list/")
        val summaries = server.count("/call_summary")
        val callLogs = server.count("/usage_log")

        val updated = await<UpdateResult> { ok, error -> TBLNumberSearchClient.updateDatabase(ok, error) }
        assertEquals(UpdateResultStatus.UPDATED, updated.status)
        assertEquals(5, TBLNumberSearchClient.getDbRevision().getOrNull())
        assertTrue(updated.nextUpdateTimeMillis > System.currentTimeMillis())
        assertEquals(summaries + 1, server.count("/call_summary"))
        assertEquals(callLogs + 1, server.count("/usage_log"))

        val found = await<Map<String, NumberInfo>> { ok, error ->
            TBLNumberSearchClient.searchNumberInfo(listOf("090-1111-2222", "090-3333-4444", "0312340000"), ok, error)
        }
        assertEquals(NumberType.DANGER, found["090-1111-2222"]?.numberType)
        assertEquals(NumberType.NUISANCE, found["090-3333-4444"]?.numberType)
        assertEquals(NumberType.UNKNOWN, found["0312340000"]?.numberType)

        val again = await<UpdateResult> { ok, error -> TBLNumberSearchClient.updateDatabase(ok, error) }
        assertEquals(UpdateResultStatus.REJECTED, again.status)
        assertEquals(downloads + 1, server.count("/black_list/"))
    }

    @Test
    fun deniedNumberIsFoundBeforeTheYellowPage() {
        server.listings["+81355556666"] = "営業電話株式会社"
        createAndActivate()
        val phoneNumberClient = TBLNumberSearchClient.getTBLMyPhoneNumberClient().getOrNull()!!
        val added = await<DenyPhoneNumber> { ok, error ->
            phoneNumberClient.addDenyPhoneNumber(DenyPhoneNumber("03-5555-6666", "営業", DenyNumberCategory.SALES_CALL), ok, error)
        }
        val asked = server.count("/callerids_info/in")

        val info = searchWhileCalling("03-5555-6666")
        assertEquals(NumberType.DENY, info.numberType)
        assertEquals("営業", info.name)
        assertEquals(asked, server.count("/callerids_info/in"))

        await<Unit> { ok, error -> phoneNumberClient.deleteDenyPhoneNumber(added.id!!, ok, error) }
        assertEquals(NumberType.YELLOW_PAGE, searchWhileCalling("03-5555-6666").numberType)
    }

    @Test
    fun denyListChangesAreUploadedWithTheNextUpdateWhenLoggingIsOn() {
        createAndActivate()
        TBLNumberSearchClient.setLoggingSetting(true)
        val phoneNumberClient = TBLNumberSearchClient.getTBLMyPhoneNumberClient().getOrNull()!!
        await<DenyPhoneNumber> { ok, error ->
            phoneNumberClient.addDenyPhoneNumber(DenyPhoneNumber("03-5432-1098", null, DenyNumberCategory.FRAUD_CALL), ok, error)
        }
        val sent = server.count("/operation_log")

        await<UpdateResult> { ok, error -> TBLNumberSearchClient.updateDatabase(ok, error) }
        assertEquals(sent + 1, server.count("/operation_log"))
        val operations = synchronized(server.requests) { server.requests.last { it.first == "/operation_log" } }
            .second.getAsJsonArray("operations").map { it.asJsonObject }
        assertEquals(listOf("+81354321098"), operations.map { it.get("phone_number").asString })
        assertEquals(listOf("111"), operations.map { it.get("type").asString })
    }

    @Test
    fun databaseOfTheFirstVersionIsMigratedWithItsRows() {
        val app = RuntimeEnvironment.getApplication()
        val file = app.getDatabasePath("number_search_database").apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `call_log` (`number` TEXT NOT NULL, `callType` INTEGER NOT NULL, `numberType` INTEGER NOT NULL, `name` TEXT, `duration` INTEGER NOT NULL, `isSendable` INTEGER NOT NULL, `datetime` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            db.execSQL("CREATE TABLE `error_log` (`code` INTEGER NOT NULL, `detail` TEXT NOT NULL, `created` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            db.execSQL("CREATE TABLE `yp_cache` (`normalizedNumber` TEXT NOT NULL, `name` TEXT, `found` INTEGER NOT NULL, `modified` INTEGER NOT NULL, PRIMARY KEY(`normalizedNumber`))")
            db.execSQL("CREATE TABLE `blacklist` (`hashedNumber` TEXT NOT NULL, `level` INTEGER NOT NULL, PRIMARY KEY(`hashedNumber`))")
            db.execSQL("INSERT INTO call_log VALUES ('0355556666', 0, 1, NULL, 10, 1, 1000, 1)")
            db.version = 1
        }
        createAndActivate()

        val histories = await<List<CallHistory>> { ok, error ->
            TBLNumberSearchClient.getTBLCallHistoryClient().getOrNull()!!
                .findHistoriesByPeriod(0, System.currentTimeMillis(), false, null, ok, error)
        }
        assertEquals(listOf(NumberType.NUISANCE), histories.map { it.numberType })
        val added = await<DenyPhoneNumber> { ok, error ->
            TBLNumberSearchClient.getTBLMyPhoneNumberClient().getOrNull()!!
                .addDenyPhoneNumber(DenyPhoneNumber("03-5555-6666", null, DenyNumberCategory.OTHER), ok, error)
        }
        assertEquals("+81355556666", added.number)
    }

    @Test
    fun callsFailUntilCreatedAndActivated() {
        val uncreated = runCatching { searchWhileCalling("0312345678") }.exceptionOrNull()
        assertTrue(uncreated.toString(), uncreated is NumberSearchError.UncreatedException)
        assertTrue(TBLNumberSearchClient.getDbRevision().exceptionOrNull is NumberSearchError.UncreatedException)

        assertTrue(create().isSuccess)
        val inactive = runCatching { searchWhileCalling("0312345678") }.exceptionOrNull()
        assertTrue(inactive.toString(), inactive is NumberSearchError.UnActivatedException)
    }

    @Test
    fun clientTokenThatCannotBeReadOrRegisteredFailsCreate() {
        val token = TBLNumberSearchClient.create(RuntimeEnvironment.getApplication(), "1.0.6", "YOUR_CLIENT_TOKEN", false)
        assertTrue(token.exceptionOrNull is NumberSearchError.IllegalCreateArgumentException)

        val refused = create(registerKey = "")
        assertTrue(refused.exceptionOrNull.toString(), refused.exceptionOrNull is NumberSearchError.ClientErrorException)
        assertTrue(TBLNumberSearchClient.activate() is TBLProcessResult.Failure)
    }
}
