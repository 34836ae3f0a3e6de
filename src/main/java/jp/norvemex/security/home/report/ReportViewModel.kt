/*
 * Builds the data for a monthly report screen: per-month threat and scan totals from the install
 * month up to the current one, plus per-feature counts for a chosen time range. getDisplayItems
 * walks back month by month from now and asks the repository for each month's totals. It then
 * posts the list with the oldest month first. fetchScan sets a from/to pair that every per-feature
 * count LiveData watches through switchMap, so all of them re-query when the range changes.
 * getRightPotion uses the app's first install time to decide how many past months the list holds.
 */
package jp.norvemex.security.home.report

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import jp.norvemex.security.home.repository.ScanRepository
import jp.norvemex.security.license.repository.LicenseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

@HiltViewModel
class ReportViewModel @Inject constructor(
    val repository: ScanRepository,
    val licenseRepository: LicenseRepository
) : ViewModel() {

    /**
     * Shared range for all count LiveData below: first is the start and second is the end, in
     * epoch milliseconds.
     */
    private val fromTo = MutableLiveData<Pair<Long, Long>>()

    /**
     * Whenever fromTo gets a new pair, this re-queries the repository with that range; none of
     * these counts emits before fetchScan has posted a range.
     */
    var countThreatVirusScan: LiveData<Long> = fromTo.switchMap {
        runBlocking {
            repository.countThreatVirusScan(it.first, it.second)
        }
    }

    var countScanVirusScan: LiveData<Long> = fromTo.switchMap {
        runBlocking {
            repository.countScanVirusScan(it.first, it.second)
        }
    }

    var countThreatSagiwall: LiveData<Long> = fromTo.switchMap {
        runBlocking {
            repository.countThreatSagiwall(it.first, it.second)
        }
    }

    val countScanSagiwall: LiveData<Long> = fromTo.switchMap {
        runBlocking {
            repository.countScanSagiwall(it.first, it.second)
        }
    }

    var countThreatWifiCheck: LiveData<Long> = fromTo.switchMap {
        runBlocking {
            repository.countThreatWifiCheck(it.first, it.second)
        }
    }

    var countScanWifiCheck: LiveData<Long> = fromTo.switchMap {
        runBlocking {
            repository.countScanWifiCheck(it.first, it.second)
        }
    }

    var countThreatSpamCall: LiveData<Long> = fromTo.switchMap {
        runBlocking {
            repository.countThreatSpamCall(it.first, it.second)
        }
    }

    var countScanSpamCall: LiveData<Long> = fromTo.switchMap {
        runBlocking {
            repository.countScanSpamCall(it.first, it.second)
        }
    }

    var countThreatSpamMessage: LiveData<Long> = fromTo.switchMap {
        runBlocking {
            repository.countThreatSpamMessage(it.first, it.second)
        }
    }

    var countScanSpamMessage: LiveData<Long> = fromTo.switchMap {
        runBlocking {
            repository.countScanSpamMessage(it.first, it.second)
        }
    }

    private val _viewPageItems = MutableLiveData<List<Report>>()

    /**
     * Copies each Report field by field, so observers get new objects built from the posted list.
     */
    val viewPgaerItems: LiveData<List<Report>> = _viewPageItems.map { reports ->
        reports.map {
            Report(it.name, it.threatCount, it.scanCount, from = it.from, to = it.to)
        }
    }

    fun getDisplayItems(context: Context) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val calendar = Calendar.getInstance()
                val dashboardReports = ArrayList<Report>()
                // The loop runs index + 1 times; for example, index 2 yields the current month and
                // the two before it, and a negative index leaves the list empty.
                val index = getRightPotion(context)
                if (index >= 0) {
                    for (num in 0..index) {

                        // The label is taken before the calendar is moved, so it names the month
                        // being processed.
                        val name =
                            SimpleDateFormat("yyyy年MM月", Locale.JAPAN).format(calendar.timeInMillis)
                                .toString()

                        // Moves to day 1 at 00:00:00 of the same month, giving the start of the
                        // range.
                        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 0, 0, 0)
                        val from: Long = calendar.timeInMillis

                        // Moves to the last day of the month at 23:59:59, taking each value from
                        // getActualMaximum, so months of 28 to 31 days all end correctly.
                        calendar.set(
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.getActualMaximum(Calendar.DAY_OF_MONTH),
                            calendar.getActualMaximum(Calendar.HOUR_OF_DAY),
                            calendar.getActualMaximum(Calendar.MINUTE),
                            calendar.getActualMaximum(Calendar.SECOND)
                        )
                        val to: Long = calendar.timeInMillis

                        val countThreat = repository.countAllThreat(
                            from = from,
                            to = to
                        )

                        val countScan = repository.countAllScan(
                            from = from,
                            to = to
                        )

                        val report = Report(
                            name = name,
                            threatCount = countThreat,
                            scanCount = countScan,
                            from = from,
                            to = to
                        )

                        dashboardReports.add(report)
                        // The calendar sits on the month's last day, and Calendar.add clamps the
                        // day, so, for example, 31 March steps to the last day of February rather
                        // than spilling into March.
                        calendar.add(Calendar.MONTH, -1)
                    }
                }

                // Reversed so the oldest month comes first and the current month comes last.
                _viewPageItems.postValue(dashboardReports.reversed())
            }
        }
    }

    fun fetchScan(from: Long, to: Long) {
        viewModelScope.launch {
            // postValue lets this run from any thread and drives every switchMap above.
            fromTo.postValue(Pair(from, to))
        }
    }

    // Number of months since install to show before the current one, at most 11.
    fun getRightPotion(context: Context): Int {
        val installDateTime = LocalDateTime.ofInstant(
            Date(getInstallTime(context)).toInstant(),
            ZoneId.systemDefault()
        )
        val time = LocalDateTime.now()
        // Raw differences of the calendar fields, not of elapsed time; the month difference can be
        // negative across a year boundary.
        val year = time.year - installDateTime.year
        var month = time.monthValue - installDateTime.monthValue
        val days = ChronoUnit.DAYS.between(installDateTime, time)

        // An install time later than now gives 0, so only the current month is shown.
        if (days < 0) {
            month = 0
        } else if (year != 0) {
            // With an install in November and now March of the next year, year is 1 and month is 3
            // - 11 = -8, which becomes 3 + 12 - 11 = 4. Any later month in that next year, or a
            // gap of two or more years, gives 11. In the same year the plain month difference is
            // used.
            when (year) {
                1 -> {
                    if (month < 0) {
                        month = time.monthValue + 12 - installDateTime.monthValue
                    } else {
                        month = 11
                    }
                }
                else -> month = 11
            }
        }

        return month
    }

    fun getInstallTime(context: Context): Long {
        val packageManager = context.packageManager
        // firstInstallTime is the epoch-millisecond time this app's package was first installed.
        val firstInstallTime = packageManager.getPackageInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        ).firstInstallTime
        return firstInstallTime
    }

    fun isAuthTabletMode(): Boolean {
        // Delegates to the license repository.
        return licenseRepository.isAuthTabletMode()
    }
}
