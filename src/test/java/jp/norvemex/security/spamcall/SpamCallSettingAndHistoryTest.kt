package jp.norvemex.security.spamcall

import android.app.AlertDialog
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.melrovik.sdk.numbersearch.AccessKey
import com.melrovik.sdk.numbersearch.TBLNumberSearchClient
import com.melrovik.sdk.numbersearch.data.DenyPhoneNumber
import com.melrovik.sdk.numbersearch.type.DenyNumberCategory
import jp.norvemex.security.spamcall.repository.SpamCallRepositoryImpl
import jp.norvemex.security.spamcall.ui.dialog.SpamCallDeniedDeleteDialogFragment
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedEditViewModel
import jp.norvemex.security.spamcall.viewmodel.SpamCallingSettingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import stubs.numbersearch.NumberSearchServer
import java.time.Duration
import java.time.Instant
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SpamCallSettingAndHistoryTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun <T> io(block: suspend () -> T): T =
        Executors.newSingleThreadExecutor().submit<T> { runBlocking { block() } }.get()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun blockMethodsChosenOnTheSettingScreenAreWhatAFreshScreenLoads() {
        val screen = SpamCallingSettingViewModel(SpamCallRepositoryImpl(Dispatchers.IO, app))
        screen.setIncomingBlockMethod(1)
        screen.setOutgoingBlockMethod(2)
        waitFor { screen.incomingBlockMethod.value == 1 && screen.outgoingBlockMethod.value == 2 }

        val reopened = SpamCallingSettingViewModel(SpamCallRepositoryImpl(Dispatchers.IO, app))
        reopened.loadIncomingBlockMethod()
        reopened.getOutgoinBlockMethod()
        waitFor { reopened.incomingBlockMethod.value != null && reopened.outgoingBlockMethod.value != null }
        assertEquals(1, reopened.incomingBlockMethod.value)
        assertEquals(2, reopened.outgoingBlockMethod.value)
    }

    @Test
    fun callDurationsReportedDuringACallAddUpOnItsHistoryRowUntilTheRowIsCleanedUp() {
        val repository = SpamCallRepositoryImpl(Dispatchers.IO, app)
        val start = System.currentTimeMillis() + 86_400_000L
        io {
            repository.insertCallLogHistory("Taro", "0312345678", 0, 1, start, 0)
            repository.insertCallLogHistory("Hanako", "0398765432", 0, 1, start + 60_000, 0)
            repository.updateDuration(start, 30)
            repository.updateDuration(start, 12)
        }
        val rows = io { repository.getOutgoingCallHistory() }.filter { it.startCalledOnMillis >= start }.associateBy { it.number }
        assertEquals(42, rows.getValue("0312345678").calledTime)
        assertEquals(0, rows.getValue("0398765432").calledTime)

        io { repository.deleteCallLogHistory(start) }
        val left = io { repository.getOutgoingCallHistory() }.filter { it.startCalledOnMillis >= start }.map { it.number }
        assertEquals(listOf("0398765432"), left)
    }

    @Test
    fun confirmingTheDeleteDialogDoesNotHoldTheMainThread() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ViewModelProvider(activity, viewModelFactory { initializer { SpamCallDeniedEditViewModel(SpamCallRepositoryImpl(Dispatchers.IO, app)) } })[SpamCallDeniedEditViewModel::class.java]
        SpamCallDeniedDeleteDialogFragment().show(activity.supportFragmentManager, "delete")
        shadowOf(Looper.getMainLooper()).idle()
        // wall-clock time: Robolectric's clock does not move while the main thread sleeps
        val start = Instant.now()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Duration.between(start, Instant.now()) < Duration.ofMillis(500))
    }

    // a sandbox of its own: the SDK keeps the first server address it is given for the whole class loader
    @Test
    @Config(instrumentedPackages = ["stubs.numbersearch"])
    fun addingANumberThatIsAlreadyOnTheDenyListFailsAsADuplicate() {
        val search = NumberSearchServer("adj", "sec").start()
        System.setProperty(TBLNumberSearchClient.API_URL_PROPERTY, search.baseUrl)
        TBLNumberSearchClient.create(app, "1.0.6", AccessKey(apiUrl = null, userRegisterKey = "register-key", applicationId = app.packageName, adjuster = "adj", secret = "sec"), false)
        TBLNumberSearchClient.activate()
        val repository = SpamCallRepositoryImpl(Dispatchers.IO, app)
        val number = "03" + (10_000_000 + System.currentTimeMillis() % 90_000_000)
        // the SDK answers on the main looper, so each add runs off it while the looper is idled
        fun add() = Executors.newSingleThreadExecutor().submit<Throwable?> {
            runBlocking { runCatching { repository.addDenyPhoneNumber(DenyPhoneNumber(0, number, "Sales", DenyNumberCategory.SALES_CALL)) }.exceptionOrNull() }
        }.also { waitFor { it.isDone } }.get()

        assertEquals(null, add())
        assertTrue(add() is IllegalArgumentException)

        // the deny list's add screen takes the same refusal as a duplicate, and does not finish
        val screen = SpamCallDeniedEditViewModel(repository)
        var duplicate = false
        var finished = false
        screen.numberDuplicateErrorState.observeForever { duplicate = true }
        screen.finishState.observeForever { finished = true }
        screen.addDenyPhoneNumber(number, "Sales", DenyNumberCategory.SALES_CALL)
        waitFor { duplicate || finished }
        assertTrue(duplicate && !finished)
        search.stop()
    }
}
