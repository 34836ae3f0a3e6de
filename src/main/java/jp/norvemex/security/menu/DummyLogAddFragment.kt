/*
 * Debug screen that writes sample records into the app's scan-log tables so log, notification and
 * list screens can be checked without real detections. Each section (Wi-Fi, virus, sagiwall, spam
 * message) reads a count and a date from its form. It turns them into timestamps one minute apart,
 * then inserts detail rows and matching ScanLog rows through a view model, a repository or the
 * Room DAOs. Other buttons point the home news feed at a chosen JSON source, bulk-add or
 * bulk-delete 1000 denied phone numbers through activity-scoped view models, and show the stored
 * license debug log.
 */
package jp.norvemex.security.menu

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.zenrivio.sdk.wifi.result.WifiRisk.RiskLevel
import com.zenrivio.sdk.wifi.result.WifiRisk.RiskType
import com.melrovik.sdk.numbersearch.type.DenyNumberCategory
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import jp.norvemex.room.ScanDatabase
import jp.norvemex.room.ScanLog
import jp.norvemex.room.sagiwall.SagiwallScanLog
import jp.norvemex.room.virusscan.VirusScanLog
import jp.norvemex.room.wifi.WifiScanLog
import jp.norvemex.security.R
import jp.norvemex.security.databinding.FragmentDummyLogAddBinding
import jp.norvemex.security.home.HomeViewModel
import jp.norvemex.security.log.repository.DebugLogRepositoryImpl
import jp.norvemex.security.notification.NotificationUtil
import jp.norvemex.security.spamcall.data.DeleteDenyPhoneNumber
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedDeleteViewModel
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedEditViewModel
import jp.norvemex.security.spammessage.repository.SpamMessageRepositoryImpl
import jp.norvemex.security.virus.repository.VirusScanRepositoryImpl
import jp.norvemex.security.wifi.WifiCheckMainViewModel
import jp.norvemex.security.wifi.repository.WifiCheckHelper
import jp.norvemex.security.wifi.repository.WifiCheckHelperImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every handler is registered in onViewCreated, and all of them read the binding created in
 * onCreateView, so the view must be inflated before any button is used.
 */
class DummyLogAddFragment : Fragment() {

    /**
     * Built by hand in onCreateView, not through a view-model provider, so each new view gets a
     * new instance. It is used for both the Wi-Fi detail rows and the general ScanLog rows in the
     * Wi-Fi and virus sections.
     */
    lateinit var viewModel: WifiCheckMainViewModel

    private lateinit var binding: FragmentDummyLogAddBinding

    /**
     * Activity-scoped, so news URL changes made here reach the same HomeViewModel instance that
     * other fragments of the activity get.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()

    private val job = Job()
    private val scope = CoroutineScope(job + Dispatchers.IO)

    /**
     * Both spam-call view models are activity-scoped. The delete model supplies the current denied
     * list, and the edit model saves new numbers.
     */
    private val spamCallDeleteViewModel: SpamCallDeniedDeleteViewModel by activityViewModels()
    private val spamCallEditViewModel: SpamCallDeniedEditViewModel by activityViewModels()
    /**
     * Latest value seen from mDeniedList. It stays null until the first emission, and both
     * spam-call buttons treat null the same as an empty list.
     */
    private var spamCallDeniedList: List<DeleteDenyPhoneNumber>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The repository needs a Context, so it is created here rather than at field
        // initialisation, where requireContext() would fail before attachment.
        val repository: WifiCheckHelper = WifiCheckHelperImpl(requireContext())
        viewModel = WifiCheckMainViewModel(repository)
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_dummy_log_add, container, false
        )
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        /*
         * WiFi
         */
        val wifiTypeAdapter = ArrayAdapter.createFromResource(
            requireContext(), R.array.wifi_risk_array,
            android.R.layout.simple_spinner_item
        )
        wifiTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerWifiType.adapter = wifiTypeAdapter

        // The same pattern is used for display and for parsing in every section, so a date typed
        // by hand must match it exactly. Any other text makes the handler return with no dialog.
        val today = DateTimeFormatter.ofPattern("yyyy年MM月dd日").format(LocalDate.now())
        binding.date.setText(today)

        // The picker writes its result into the given field. Each section passes its own field, so
        // the four dates are independent.
        binding.datePickerActions.setOnClickListener {
            DatePicker.showDatePicker(binding.date)
        }
        // Checks come first: an empty count or an empty date shows an error dialog and stops.
        // toInt() is called only after both checks pass.
        binding.btnWifiAdd.setOnClickListener {
            val editCount = binding.editWifiCount
            if (editCount.text.isNullOrEmpty()) {
                AlertDialog.Builder(requireContext())
                    .setTitle("エラー")
                    .setMessage("登録件数が登録されていません")
                    .setPositiveButton("OK", null)
                    .show()
                return@setOnClickListener
            }
            val dateString = binding.date.text.toString()
            if (dateString.isEmpty()) {
                AlertDialog.Builder(requireContext())
                    .setTitle("エラー")
                    .setMessage("日付が登録されていません")
                    .setPositiveButton("OK", null)
                    .show()
                return@setOnClickListener
            }

            val wifiCheckCount = editCount.text.toString().toInt()
            val formatter = DateTimeFormatter.ofPattern("yyyy年MM月dd日")
            // A parse failure returns silently, so no rows are written and no completion dialog
            // appears.
            val date = runCatching { LocalDate.parse(dateString, formatter) }.getOrNull() ?: return@setOnClickListener
            val time = Calendar.getInstance()
            // Keeps the chosen day but takes the hour and minute from the current clock, so
            // records land at the current time of day on the picked date.
            val dateTime = date.atStartOfDay(ZoneOffset.systemDefault())
                .withHour(time.get(Calendar.HOUR_OF_DAY)).withMinute(time.get(Calendar.MINUTE))
            // Record i is stamped i-1 minutes before the base time. With a count of 3 at 14:05 the
            // stamps are 14:05, 14:04 and 14:03. A count of 0 gives an empty range, so nothing is
            // written, but the completion dialog still shows.
            for (i in 1..wifiCheckCount) {
                val instant = dateTime.minusMinutes((i - 1).toLong()).toInstant()
                val timestampMillis = instant.toEpochMilli()
                val type = getWifiType(binding.spinnerWifiType.selectedItemPosition)
                // Spinner positions 0–4 map to types outside the three listed here and produce a
                // high-risk log with a notification. Positions 5 and up, including any unknown
                // position, fall to the else branch and write clean records.
                if (type != RiskType.OpenWifi.toInteger() && type != RiskType.WepWifi.toInteger() && type != RiskType.Others.toInteger()) {
                    val appLog = WifiScanLog(
                        uid = 0L,
                        riskLevel = RiskLevel.High.toInteger(),
                        riskFoundTime = timestampMillis,
                        riskType = type,
                        unread = true
                    )
                    // Every id returned by the insert gets its own ScanLog row with type 2 and
                    // scanResult 1, linked through wifi_scan_id. An empty result writes no
                    // ScanLog.
                    val resultIds: Array<Long> = viewModel.insert(appLog).map { it.toLong() }
                        .toTypedArray()
                    for (id in resultIds) {
                        viewModel.insertScan(
                            ScanLog(
                                uid = 0L,
                                type = 2,
                                scanResult = 1,
                                scanTime = timestampMillis,
                                virus_scan_id = null,
                                wifi_scan_id = id,
                                sagiwall_id = null
                            )
                        )
                    }
                    // Raised once per record, so a count of 5 posts the notification five times.
                    NotificationUtil().showUnsafeWifiNotification(
                        requireContext(),
                        requireContext().getString(R.string.wifi_notification_high_risk_message)
                    )
                } else {
                    // Both clean rows use System.currentTimeMillis(), not the computed
                    // timestampMillis. The date picked on the form does not affect them.
                    insertCleanWifiSanLog()

                    // 通常ログ
                    insertCleanScanLog()
                }
            }
            AlertDialog.Builder(requireContext())
                .setTitle("ログ登録完了")
                .setMessage("${binding.spinnerWifiType.selectedItem}を${editCount.text}件登録しました")
                .setPositiveButton("OK", null)
                .show()
        }
        /*
         * ウイルス
         */

        val virusTypeAdapter = ArrayAdapter.createFromResource(
            requireContext(), R.array.virus_risk_array,
            android.R.layout.simple_spinner_item
        )
        virusTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerVirusType.adapter = virusTypeAdapter
        binding.dateVirus.setText(today)

        binding.virusPickerActions.setOnClickListener {
            DatePicker.showDatePicker(binding.dateVirus)
        }
        binding.btnVirusAdd.setOnClickListener {
            val editCount = binding.editVirusCount
            if (editCount.text.isNullOrEmpty()) {
                AlertDialog.Builder(requireContext())
                    .setTitle("エラー")
                    .setMessage("登録件数が登録されていません")
                    .setPositiveButton("OK", null)
                    .show()
                return@setOnClickListener
            }
            val dateString = binding.dateVirus.text.toString()
            if (dateString.isEmpty()) {
                AlertDialog.Builder(requireContext())
                    .setTitle("エラー")
                    .setMessage("日付が登録されていません")
                    .setPositiveButton("OK", null)
                    .show()
                return@setOnClickListener
            }

            val wifiCheckCount = editCount.text.toString().toInt()
            val formatter = DateTimeFormatter.ofPattern("yyyy年MM月dd日")
            val date = runCatching { LocalDate.parse(dateString, formatter) }.getOrNull() ?: return@setOnClickListener
            val time = Calendar.getInstance()
            val dateTime = date.atStartOfDay(ZoneOffset.systemDefault())
                .withHour(time.get(Calendar.HOUR_OF_DAY)).withMinute(time.get(Calendar.MINUTE))

            // One repository serves the whole loop. It is used for the detail inserts and for the
            // notification-enabled check.
            val virusScanRepository = VirusScanRepositoryImpl(requireContext())
            for (i in 1..wifiCheckCount) {
                val instant = dateTime.minusMinutes((i - 1).toLong()).toInstant()
                val timestampMillis = instant.toEpochMilli()
                // Position 12 returns null and writes only a plain ScanLog with type 1 and
                // scanResult 0. Every other position writes a VirusScanLog plus linked ScanLog
                // rows.
                val dummyVirus = getVirusType(binding.spinnerVirusType.selectedItemPosition)
                if (dummyVirus == null) {
                    // 通常ログ
                    val appLog = ScanLog(
                        uid = 0L,
                        type = 1,
                        scanResult = 0,
                        scanTime = timestampMillis,
                        virus_scan_id = null,
                        wifi_scan_id = null,
                        sagiwall_id = null
                    )
                    viewModel.insertScan(appLog)
                } else {
                    // Arguments are positional, so their order must follow the VirusScanLog
                    // constructor. The DummyVirus name, riskLevel, type and variant fill the
                    // middle slots, and timestampMillis is the ninth argument.
                    val appLog = VirusScanLog(
                        0L,
                        1,
                        "com.twitter.android",
                        "",
                        dummyVirus.name,
                        dummyVirus.riskLevel,
                        dummyVirus.type,
                        dummyVirus.variant,
                        timestampMillis,
                        true,
                        false,
                        "DummyApp",
                        "1.0.0"
                    )

                    // As in the Wi-Fi path, each returned id becomes a ScanLog with type 1 and
                    // scanResult 1, linked through virus_scan_id.
                    val resultIds: Array<Long> = virusScanRepository.insert(appLog).map { it.toLong() }
                        .toTypedArray()
                    for (id in resultIds) {
                        viewModel.insertScan(
                            ScanLog(
                                uid = 0L,
                                type = 1,
                                scanResult = 1,
                                scanTime = timestampMillis,
                                virus_scan_id = id,
                                wifi_scan_id = null,
                                sagiwall_id = null
                            )
                        )
                    }
                    // The notification depends on the repository's setting, but the rows are
                    // written either way. Its text comes from getVirusTypeName, keyed by the
                    // DummyVirus type.
                    if (virusScanRepository.isEnabledNotification()) {
                        NotificationUtil().showVirusNotification(
                            requireContext(), getVirusTypeName(dummyVirus.type)
                        )
                    }
                }
            }
            AlertDialog.Builder(requireContext())
                .setTitle("ログ登録完了")
                .setMessage("${binding.spinnerVirusType.selectedItem}を${editCount.text}件登録しました")
                .setPositiveButton("OK", null)
                .show()
        }
        /*
         * 詐欺サイト対策
         */
        binding.dateSagiwall.setText(today)

        binding.sagiwallPickerActions.setOnClickListener {
            DatePicker.showDatePicker(binding.dateSagiwall)
        }
        binding.btnSagiwallAdd.setOnClickListener {
            val editCount = binding.editSagiwallCount
            if (editCount.text.isNullOrEmpty()) {
                AlertDialog.Builder(requireContext())
                    .setTitle("エラー")
                    .setMessage("登録件数が登録されていません")
                    .setPositiveButton("OK", null)
                    .show()
                return@setOnClickListener
            }
            val dateString = binding.dateSagiwall.text.toString()
            if (dateString.isEmpty()) {
                AlertDialog.Builder(requireContext())
                    .setTitle("エラー")
                    .setMessage("日付が登録されていません")
                    .setPositiveButton("OK", null)
                    .show()
                return@setOnClickListener
            }

            val sagiwallCount = editCount.text.toString().toInt()
            val formatter = DateTimeFormatter.ofPattern("yyyy年MM月dd日")
            val date = runCatching { LocalDate.parse(dateString, formatter) }.getOrNull() ?: return@setOnClickListener
            val time = Calendar.getInstance()
            val dateTime = date.atStartOfDay(ZoneOffset.systemDefault())
                .withHour(time.get(Calendar.HOUR_OF_DAY)).withMinute(time.get(Calendar.MINUTE))

            // Unlike the Wi-Fi and virus sections, this loop only builds objects on the calling
            // thread. Database work happens inside saveSagiwallLog.
            for (i in 1..sagiwallCount) {
                val instant = dateTime.minusMinutes((i - 1).toLong()).toInstant()
                val timestampMills = instant.toEpochMilli()
                // The inner `date` shadows the parsed LocalDate. It is the display string stored
                // in the log, built from the same millisecond value that is passed as the last
                // constructor argument.
                val simpleDateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN)
                val date = simpleDateFormat.format(Date(timestampMills))
                val label = "偽販売サイト"
                val detection = getString(R.string.log_warning)
                val log = SagiwallScanLog(
                    0L, date, detection, "alert",
                    label, "", "https://www.google.co.jp/",
                    timestampMills
                )
                // Each call starts its own coroutine. With a count of N there are N independent
                // inserts, and they can finish in any order and after the dialog below is shown.
                saveSagiwallLog(log)
            }
            AlertDialog.Builder(requireContext())
                .setTitle("ログ登録完了")
                .setMessage("${editCount.text}件登録しました")
                .setPositiveButton("OK", null)
                .show()
        }

        /*
         * 迷惑メール・SMSスパム風
         **/
        val typeAdapter = ArrayAdapter.createFromResource(
            requireContext(), R.array.spammessage_risk_array,
            android.R.layout.simple_spinner_item
        )
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerSpamMessageType.adapter = typeAdapter
        binding.dateSpamMessage.setText(today)

        binding.spamMessagePickerActions.setOnClickListener {
            DatePicker.showDatePicker(binding.dateSpamMessage)
        }

        binding.btnSpamMessageAdd.setOnClickListener {
            val editCount = binding.editSpamMessageCount
            if (editCount.text.isNullOrEmpty()) {
                AlertDialog.Builder(requireContext())
                    .setTitle("エラー")
                    .setMessage("登録件数が登録されていません")
                    .setPositiveButton("OK", null)
                    .show()
                return@setOnClickListener
            }
            val dateString = binding.dateSpamMessage.text.toString()
            if (dateString.isEmpty()) {
                AlertDialog.Builder(requireContext())
                    .setTitle("エラー")
                    .setMessage("日付が登録されていません")
                    .setPositiveButton("OK", null)
                    .show()
                return@setOnClickListener
            }

            val spamMessageCount = editCount.text.toString().toInt()
            val formatter = DateTimeFormatter.ofPattern("yyyy年MM月dd日")
            val date = runCatching { LocalDate.parse(dateString, formatter) }.getOrNull() ?: return@setOnClickListener
            val time = Calendar.getInstance()
            val dateTime = date.atStartOfDay(ZoneOffset.systemDefault())
                .withHour(time.get(Calendar.HOUR_OF_DAY)).withMinute(time.get(Calendar.MINUTE))

            // The repository is given Dispatchers.Default as its context, while the loop below
            // runs on Dispatchers.IO.
            val currentContext = Dispatchers.Default
            val scanRepository = SpamMessageRepositoryImpl(currentContext, requireContext())

            // The loop runs in a coroutine tied to the view lifecycle. If the view is destroyed
            // mid-loop, the remaining records are not written. The completion dialog is shown
            // right away, not after the loop ends.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                for (i in 1..spamMessageCount) {
                    val instant = dateTime.minusMinutes((i - 1).toLong()).toInstant()
                    val timestampMillis = instant.toEpochMilli()
                    // Read on each pass from a background thread. Position 0 counts as SMS, and
                    // every other position counts as non-SMS.
                    val isSms = binding.spinnerSpamMessageType.selectedItemPosition == 0
                    val packageName = requireContext().packageName
                    val displaySender = "検証SMS ${i}送信"
                    // The per-record sender text includes the index, so record 2 gets "検証SMS 2送信".
                    // The other body and sender arguments are fixed strings. The returned id is
                    // used only in the SMS branch.
                    val spamMessageScanLogId = scanRepository.insert(
                        "dummy body",
                        packageName,
                        "dummy displayBody",
                        "dummy displaySender",
                        "sms",
                        displaySender,
                        timestampMillis,
                        isSms
                    )

                    // SMS records get scanResult 1 and are linked through spammessage_id. Non-SMS
                    // records get scanResult 0 with no link, even though a spam-message row was
                    // still inserted for them above.
                    if (isSms) {
                        // 通常ログ
                        val appLog = ScanLog(
                            uid = 0L,
                            scanTime = timestampMillis,
                            type = 5,
                            scanResult = 1,
                            virus_scan_id = null,
                            wifi_scan_id = null,
                            sagiwall_id = null,
                            spammessage_id = spamMessageScanLogId
                        )
                        scanRepository.insertLog(appLog)
                    } else {
                        // 通常ログ
                        val appLog = ScanLog(
                            uid = 0L,
                            scanTime = timestampMillis,
                            type = 5,
                            scanResult = 0,
                            virus_scan_id = null,
                            wifi_scan_id = null,
                            sagiwall_id = null,
                            spammessage_id = null
                        )
                        scanRepository.insertLog(appLog)
                    }
                }
            }
            AlertDialog.Builder(requireContext())
                .setTitle("ログ登録完了")
                .setMessage("${editCount.text}件登録しました")
                .setPositiveButton("OK", null)
                .show()
        }

        /*
         * JSON
         */
        val jsonTypeAdapter = ArrayAdapter.createFromResource(
            requireContext(), R.array.json_url,
            android.R.layout.simple_spinner_item
        )
        jsonTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerJsonUrl.adapter = jsonTypeAdapter

        // The URL is saved before the load is requested, and both calls go through the
        // activity-scoped HomeViewModel.
        binding.btnJsonGet.setOnClickListener {
            val url = getJsonUrl(binding.spinnerJsonUrl.selectedItemPosition)
            homeViewModel.saveNewsURL(url)
            homeViewModel.loadNewsAndNotice()
            AlertDialog.Builder(requireContext())
                .setTitle("Json取得完了")
                .setMessage("${binding.spinnerJsonUrl.selectedItem}を取得しました")
                .setPositiveButton("OK", null)
                .show()
        }

        /*
         * 迷惑電話
         */
        spamCallDeleteViewModel.initDeletePhoneNumber()
        // Observed with the view lifecycle, so the cached list only updates while the view exists.
        // It is read by both handlers below to decide whether to proceed.
        spamCallDeleteViewModel.mDeniedList.observe(viewLifecycleOwner) {
            spamCallDeniedList = it
        }

        /*
         * 迷惑電話大量登録
         */
        binding.btnSpamCallAdd.setOnClickListener {
            // ダミー番号一括登録
            if (!spamCallDeniedList.isNullOrEmpty()) {
                // Adding is allowed only when the list is null or empty. This prevents a second
                // batch of 1000 from being added on top of the existing entries.
                AlertDialog.Builder(requireContext())
                    .setTitle("登録エラー")
                    .setMessage("1000件を超えるため、１度拒否リストを全て削除してください")
                    .setPositiveButton("OK", null)
                    .show()
                return@setOnClickListener
            }
            for (i in 1..1000) {
                // Numbers are the fixed prefix plus the index padded to four digits: i = 7 gives
                // "09011110007" and i = 1000 gives "09011111000". Titles carry the same index, and
                // every entry uses the SALES_CALL category.
                val addPhoneNumber = "0901111" + i.toString().padStart(4, '0')
                val addTitle = "検証用番号$i"
                spamCallEditViewModel.saveDenyPhoneNumber(addPhoneNumber, addTitle, DenyNumberCategory.SALES_CALL)
            }
            AlertDialog.Builder(requireContext())
                .setTitle("登録")
                .setMessage("1000件登録が完了しました。")
                .setPositiveButton("OK", null)
                .show()
        }
        /*
         * 迷惑電話全件削除
         */
        binding.btnSpamCallDelete.setOnClickListener {
            // This check mirrors the add button: with nothing cached there is nothing to delete,
            // so it shows an error and stops.
            if (spamCallDeniedList.isNullOrEmpty()) {
                AlertDialog.Builder(requireContext())
                    .setTitle("削除エラー")
                    .setMessage("１件も登録されていませんでした。")
                    .setPositiveButton("OK", null)
                    .show()
                return@setOnClickListener
            }
            // The all-delete flag is set first, so that delete() acts on the whole list. The
            // dialog text says removal finishes later, so the cached list may stay non-empty for a
            // while after this.
            spamCallDeleteViewModel.changeAllDelete(true)
            spamCallDeleteViewModel.delete()
            AlertDialog.Builder(requireContext())
                .setTitle("削除")
                .setMessage("全件削除処理を実行しました。実際に削除されるまでに時間がかかります。")
                .setPositiveButton("OK", null)
                .show()
        }
        /*
         * ライセンスデバッグログ取得
         */
        getLicenseDebugLog()
    }

    /**
     * Reads the license log on IO and writes one date line and one data line per entry into the
     * text view. The view update switches to the main thread, because views must be touched there.
     */
    private fun getLicenseDebugLog() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val currentContext = Dispatchers.IO
            val repository = DebugLogRepositoryImpl(currentContext, requireContext())
            val appLogs = repository.getLicenseLog()
            // A null or empty result leaves the text view as it was.
            if (appLogs.isNullOrEmpty()) return@launch
            val strBuilder = StringBuffer()
            for (log in appLogs) {
                // A new formatter is created for each entry. created_at is treated as epoch
                // milliseconds and shown in the Japan locale as day plus hour and minute.
                val simpleDateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN)
                val date = simpleDateFormat.format(Date(log.created_at))
                strBuilder.append(date)
                strBuilder.append("\n")
                strBuilder.append(log.data)
                strBuilder.append("\n")
            }
            withContext(Dispatchers.Main) {
                binding.textLogs.setText(strBuilder.toString())
            }
        }
    }

    /**
     * Writes a Wi-Fi log with no risk level or type and unread set to false, stamped with the
     * current time.
     */
    private fun insertCleanWifiSanLog() {
        val appLog = WifiScanLog(
            uid = 0L,
            riskLevel = null,
            riskFoundTime = System.currentTimeMillis(),
            riskType = null,
            unread = false
        )
        viewModel.insert(appLog)
    }

    /**
     * Writes a general ScanLog with type 2 and scanResult 0 and no linked detail row. The Wi-Fi
     * branch calls it right after insertCleanWifiSanLog.
     */
    private fun insertCleanScanLog() {
        val appLog = ScanLog(
            uid = 0L,
            type = 2,
            scanResult = 0,
            scanTime = System.currentTimeMillis(),
            virus_scan_id = null,
            wifi_scan_id = null,
            sagiwall_id = null
        )
        viewModel.insertScan(appLog)
    }

    /**
     * Maps the Wi-Fi spinner position to a risk-type integer. Positions 5, 6 and 7 and any
     * position outside 0–7 give values that the Wi-Fi handler writes as clean records.
     */
    private fun getWifiType(position: Int): Int = when (position) {
        0 -> RiskType.ARPSpoofing.toInteger()
        1 -> RiskType.Karma.toInteger()
        2 -> RiskType.NeighborSpoofing.toInteger()
        3 -> RiskType.SSLSplit.toInteger()
        4 -> RiskType.SSLStrip.toInteger()
        5 -> RiskType.OpenWifi.toInteger() // オープンwifi
        6 -> RiskType.WepWifi.toInteger() // WEP暗号化wifi
        7 -> RiskType.Others.toInteger() // その他の危険あり
        else -> RiskType.Others.toInteger() // その他の危険あり
    }

    /**
     * Values for one sample virus record. type selects the notification title in getVirusTypeName.
     * In the table below, every entry uses the same name, riskLevel 0 and an empty variant.
     */
    data class DummyVirus(
        val name: String,
        val riskLevel: Int,
        val type: Int,
        val variant: String,
    )

    /**
     * Maps the virus spinner position to a sample record. Entries differ only in type, and an
     * unknown position falls back to the same values as position 0.
     */
    private fun getVirusType(position: Int): DummyVirus? = when (position) {
        0 -> DummyVirus("ダミー", 0, 7, "")
        1 -> DummyVirus("ダミー", 0, 1, "")
        2 -> DummyVirus("ダミー", 0, 4, "")
        3 -> DummyVirus("ダミー", 0, 3, "")
        4 -> DummyVirus("ダミー", 0, 11, "")
        5 -> DummyVirus("ダミー", 0, 12, "")
        6 -> DummyVirus("ダミー", 0, 10, "")
        7 -> DummyVirus("ダミー", 0, 2, "")
        8 -> DummyVirus("ダミー", 0, 8, "")
        9 -> DummyVirus("ダミー", 0, 6, "")
        10 -> DummyVirus("ダミー", 0, 9999, "")
        11 -> DummyVirus("ダミー", 0, 5, "")
        /**
         * null is the signal for the virus handler to write only a plain ScanLog with no detail
         * row.
         */
        12 -> null
        else -> DummyVirus("ダミー", 0, 7, "")
    }

    /**
     * Maps a sample virus type to its notification title string. 9999 and any unlisted value,
     * including 9, which getVirusType never produces, all give the unclassified title.
     */
    private fun getVirusTypeName(type: Int): String = when (type) {
        1 -> requireContext().getString(R.string.type_malware_log_title) // マルウェア
        2 -> requireContext().getString(R.string.type_spam_mail_log_title) // 迷惑メール
        3 -> requireContext().getString(R.string.type_pup_log_title) // PUP
        4 -> requireContext().getString(R.string.type_phishing_log_title) // フィッシング詐欺
        5 -> requireContext().getString(R.string.type_virus_log_title) // ウイルス
        6 -> requireContext().getString(R.string.type_trojan_log_title) // トロイの木馬
        7 -> requireContext().getString(R.string.type_exploit_log_title) // エクスプロイト
        8 -> requireContext().getString(R.string.type_suspicious_log_title) //不審
        10 -> requireContext().getString(R.string.type_ransomware_log_title)
        11 -> requireContext().getString(R.string.type_pup_adware_log_title)
        12 -> requireContext().getString(R.string.type_pup_spyware_log_title)
        9999 -> requireContext().getString(R.string.type_unclassified_log_title)
        else -> requireContext().getString(R.string.type_unclassified_log_title)
    }

    /**
     * Public, but it depends on viewLifecycleOwner, so it may only be called while the fragment
     * has a view. The virus and Wi-Fi paths use viewModel instead of going to the DAOs directly as
     * this method does.
     */
    fun saveSagiwallLog(appLog: SagiwallScanLog) {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // insertOrUpdateForLog returns a nullable row. Its _id becomes the link in the general
            // log.
            val sagiwall = ScanDatabase.getDatabase(requireContext()).sagiwallDao().insertOrUpdateForLog(appLog)
            // When the DAO returns null, only the sagiwall row is handled and no ScanLog (type 3,
            // scanResult 1) is written. Otherwise the ScanLog uses the sagiwall record's own
            // timestamp.
            sagiwall?.let {
                ScanDatabase.getDatabase(requireContext()).scanLogDao().insert(
                    ScanLog(
                        uid = 0L,
                        type = 3,
                        scanResult = 1,
                        scanTime = appLog.timestampMills,
                        virus_scan_id = null,
                        wifi_scan_id = null,
                        sagiwall_id = sagiwall._id
                    )
                )
            }
        }
    }

    /**
     * Maps the JSON spinner position to a feed URL. Position 1 has no case of its own, so it and
     * any unlisted position fall through to the else value.
     */
    private fun getJsonUrl(position: Int) = when (position) {
        0 -> "https://news-cdn.example/stagings1news/news_android.json"
        2 -> "https://news-cdn.example/stagings1news/news2.json"
        3 -> "https://news-cdn.example/stagings1news/news3.json"
        4 -> "https://news-cdn.example/stagings1news/news4.json"
        5 -> "https://news-cdn.example/stagings1news/info1.json"
        6 -> "https://news-cdn.example/stagings1news/info2.json"
        7 -> "https://news-cdn.example/stagings1news/info3.json"
        8 -> "https://news-cdn.example/stagings1news/info4.json"
        else -> "https://news-cdn.example/stagings1news/news1.json"
    }
}
