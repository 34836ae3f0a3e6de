/*
 * Builds the home screen: it inflates the layout, wires taps to navigation targets and links, and
 * binds views to LiveData from the activity-scoped HomeViewModel. Those bindings drive the latest
 * news, this month's scan and threat counts, the last scan time, the trial banner and the shield
 * state. The views stored in lateinit fields during onCreateView are later used by the private
 * helpers and by the observers, so those helpers must only run after onCreateView has assigned
 * them. The news thumbnail is downloaded on a worker thread, then posted to the main thread into
 * viewModel.mNewsThumbnail, whose observer puts it into the ImageView. onResume runs on every
 * return to the screen and refreshes logs, call history and the main menu through the adapter
 * built in onCreateView.
 */
package jp.norvemex.security.home

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.HandlerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.norvemex.room.content.data.ContentEntity
import jp.norvemex.security.FirstBootViewModel
import jp.norvemex.security.R
import jp.norvemex.security.custom_view.DividerItemDecoration
import jp.norvemex.security.home.news.NewsDetailFragmentDirections
import jp.norvemex.security.notification.NotificationUtil
import jp.norvemex.security.permission.settings.PermissionSettingsActivity
import jp.norvemex.security.wifi.WifiStateLiveData
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

class HomeFragment : Fragment() {

    /**
     * Shared at activity scope, so it is the same instance other screens in the activity see; here
     * it is only used in onResume to delete old logs.
     */
    private val firstViewModel: FirstBootViewModel by activityViewModels()
    /**
     * Activity-scoped, so its LiveData can already hold values when this view is recreated, which
     * is why the scan and threat counters are prefilled from their current values before
     * observing.
     */
    internal val viewModel: HomeViewModel by activityViewModels()
    private lateinit var layoutAlert: ConstraintLayout
    private lateinit var layoutNewsGroup: ConstraintLayout
    /**
     * Set on every mLatestContent emission; null means there is no news to show, and the
     * news-detail click handler then does nothing.
     */
    private var mShowLatestNews: ContentEntity? = null
    /**
     * Kept in the opposite visibility state to layoutNewsGroup by setNewsGroupVisibility.
     */
    private lateinit var imageNetworkError: ImageView
    private lateinit var imageShield: ImageView
    private lateinit var topLayout: ConstraintLayout
    private lateinit var layoutPermission: ConstraintLayout
    private lateinit var layoutNoPermission: ConstraintLayout
    private lateinit var cm: ConnectivityManager
    /**
     * Assigned in onCreateView; onResume calls setData on it, which works because the fragment
     * lifecycle runs onCreateView before onResume.
     */
    private lateinit var homeAdapter: HomeMainMenuAdapter
    /**
     * Only assigned when the other-service list is non-empty; otherwise it stays uninitialized and
     * is never read.
     */
    private lateinit var listAdapter: OtherServiceAdapter
    /**
     * Created with the unread-notice flag at view creation and updated whenever the latest content
     * changes.
     */
    private lateinit var homeMenuProvider: HomeMenuProvider

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        (activity as AppCompatActivity).window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.text_color)

        val actionbar = (activity as AppCompatActivity).supportActionBar
        actionbar?.show()

        // The same permission check also decides the no-settings banner below; when everything is
        // allowed, the pending no-settings notification is closed here.
        if (viewModel.isAllPermissionAllowed(requireContext())) {
            val notificationUtil = NotificationUtil()
            notificationUtil.closeNoSettingsNotification(requireContext())
        }

        val root = inflater.inflate(R.layout.fragment_home, container, false)

        homeMenuProvider = HomeMenuProvider(findNavController(), viewModel.isExistUnreadNotice())
        // Tied to viewLifecycleOwner at STARTED, so the menu is removed when the view drops below
        // STARTED and added again when it returns to STARTED.
        requireActivity().addMenuProvider(homeMenuProvider, viewLifecycleOwner, Lifecycle.State.STARTED)

        /** 認証済であればサービス起動 */
        val licenseInfo = viewModel.getLastLicenseInfo()
        // No stored license info, or an unauthorized one, means the service is not started from
        // here.
        licenseInfo?.let {
            if (it.isAuthorized()) {
                viewModel.startService(requireContext())
            }
        }

        // プラスメッセージを送信
        viewModel.sendPlusMessage(requireContext())

        // 設定未完了の場合、設定未完了のお知らせバナーを表示する
        val layoutNoSettings = root.findViewById<ConstraintLayout>(R.id.layoutNoSettings)
        layoutNoSettings.visibility = when (viewModel.isAllPermissionAllowed(requireContext())) {
            true -> View.GONE
            false -> View.VISIBLE
        }

        // 見守り通報
        val layoutCheck = root.findViewById<ConstraintLayout>(R.id.checkLayout)
        layoutCheck.setOnClickListener {
            findNavController().navigate(R.id.action_global_nav_menu_report)
        }

        // 警告
        layoutAlert = root.findViewById(R.id.layoutAlert)
        layoutAlert.setOnClickListener {
            findNavController().navigate(R.id.action_nav_menu_home_to_threatListFragment)
        }

        // ニュース
        val textNewsList = root.findViewById<TextView>(R.id.textNewsList)
        textNewsList.setOnClickListener {
            findNavController().navigate(R.id.action_global_nav_menu_news)
        }

        // 最新ニュースの取得
        layoutNewsGroup = root.findViewById<ConstraintLayout>(R.id.layoutNewsGroup)
        imageNetworkError = root.findViewById<ImageView>(R.id.imageNewsNetworkError)
        // Each emission recomputes the latest news item. When one exists, the thumbnail download
        // starts, and whether the group is shown waits for that download's result. When there is
        // none, the group is hidden and the error image shown. In both cases the unread flag is
        // pushed to the menu, and invalidateOptionsMenu makes the toolbar redraw with it.
        viewModel.mLatestContent.observe(viewLifecycleOwner) {
            // 最新のニュースを取得
            mShowLatestNews = viewModel.getLatestNews(it)

            if (mShowLatestNews != null) {
                // DBのURLから画像取得
                getThumbnailImageForUrl(mShowLatestNews!!.thumbnail.url)

                val textTitle = root.findViewById<TextView>(R.id.textListTitle)
                textTitle.text = mShowLatestNews!!.title
            } else {
                // レイアウトを表示させない
                setNewsGroupVisibility(View.GONE)
            }

            // お知らせ既読状態更新
            homeMenuProvider.updateIsExistUnreadNotice(viewModel.isExistUnreadNotice(it))
            requireActivity().invalidateOptionsMenu()
        }

        // 最新ニュースの詳細
        val textNewsDetail = root.findViewById<TextView>(R.id.textNewsDetail)
        textNewsDetail.setOnClickListener {
            // Guards taps that arrive before any news has been loaded or when the latest content
            // has none.
            if (mShowLatestNews == null) return@setOnClickListener

            val action = NewsDetailFragmentDirections.actionGlobalNewsDetailFragment(mShowLatestNews!!.link)
            findNavController().navigate(action)
        }

        // 最新ニュースのサムネイルをViewに表示させる
        viewModel.mNewsThumbnail.observe(viewLifecycleOwner) {
            // The emitted value is ignored and .value is read instead; both are the same bitmap,
            // since the observer runs on the main thread after the value is set.
            val image =  root.findViewById<ImageView>(R.id.imgNews)
            image.setImageBitmap(viewModel.mNewsThumbnail.value)
        }

        // 設定中・設定済
        imageShield = root.findViewById(R.id.imageVirusScan)
        topLayout = root.findViewById(R.id.toplayout)

        layoutPermission = root.findViewById(R.id.threatLayoutPermission)
        layoutNoPermission = root.findViewById(R.id.threatLayoutNoPermission)

        // Start of the range: day 1 of the current month at 00:00:00 in the default time zone,
        // e.g. any day in March gives 1 March 00:00:00.
        val firstDateCalendar = Calendar.getInstance()
        firstDateCalendar.set(firstDateCalendar.get(Calendar.YEAR), firstDateCalendar.get(Calendar.MONTH), 1,0,0,0)
        val firstDate = firstDateCalendar.timeInMillis

        // 月末日にする
        val nowCalendar = firstDateCalendar
        nowCalendar.set(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH),
            nowCalendar.getActualMaximum(Calendar.DAY_OF_MONTH),nowCalendar.getActualMaximum(Calendar.HOUR_OF_DAY),
            nowCalendar.getActualMaximum(Calendar.MINUTE),nowCalendar.getActualMaximum(Calendar.SECOND))
        val lastDate = nowCalendar.timeInMillis

        // 今月のスキャンカウントを計算
        viewModel.fetchScan(firstDate, lastDate)
        val scanCountTextView = root.findViewById<TextView>(R.id.textScanNumCount)
        // Shows the last known count, or "0" when none exists yet, so the text is never blank
        // before the observer fires.
        scanCountTextView.text = viewModel.countScanAll.value?.toString() ?: "0"
        viewModel.countScanAll.observe(viewLifecycleOwner) {
            scanCountTextView.text = it.toString()
        }

        // 今月の脅威カウントを計算
        val countThreatTextView = root.findViewById<TextView>(R.id.textCountThreat)
        countThreatTextView.text = viewModel.countThreatAll.value?.toString() ?: "0"
        viewModel.countThreatAll.observe(viewLifecycleOwner) {
            countThreatTextView.text = it.toString()
        }
        val textViewLast = root.findViewById<TextView>(R.id.textDate)
        viewModel.mLatestLog.observe(viewLifecycleOwner) {
            // A null log leaves the previously shown scan time unchanged.
            it ?: return@observe

            // 最新スキャン日時を表示
            val sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN)
            // Formats as year年month月day日 hour:minute in 24-hour time; scanTime must be non-null
            // here or the !! throws.
            textViewLast.text = sdf.format(Date(it.scanTime!!)).toString()
        }

        val menuList = root.findViewById<RecyclerView>(R.id.menuList)
        menuList.setHasFixedSize(true)
        menuList.layoutManager = LinearLayoutManager(requireContext())
        // The divider drawable is applied to this decoration, and a second decoration is stacked
        // on the same list after it.
        val decorator = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL, false).apply {
            setDrawable(menuList.resources.getDrawable(R.drawable.divider ,null))
        }
        menuList.addItemDecoration(decorator)
         menuList.addItemDecoration(OtherItemDecoration.createDefaultDecoration(requireContext()))
        // Built from the license info read above and rebuilt in onResume, so the menu follows
        // permission and license changes.
        val menuData = viewModel.createDataset(requireContext(), licenseInfo)
        val onItemClickListener = object :HomeMainMenuAdapter.OnItemClickListener{
            override fun onItemClickListener(data: HomeMenuData) {
                val title = data.title
                // The dispatch compares the item title with localized string resources, so a title
                // must equal one of these strings exactly; any other title does nothing. Each
                // feature checks its own permission set and opens PermissionSettingsActivity
                // instead of navigating when that set is incomplete.
                when (title) {
                    getString(R.string.home_menu_virus_scan) -> {
                        if (viewModel.isAllPermissionAllowForVirusCheck(requireContext())) {
                            menuList.findNavController().navigate(R.id.action_nav_menu_home_to_virusScanMainFragment)
                        } else {
                            startActivity(Intent(requireContext(), PermissionSettingsActivity::class.java))
                        }
                    }
                    getString(R.string.home_menu_sagiwall) -> {
                        if (viewModel.isAllPermissionAllowForSagiwall(requireContext())) {
                            menuList.findNavController().navigate(R.id.action_nav_menu_home_to_SagiwallFragment)
                        } else {
                            startActivity(Intent(requireContext(), PermissionSettingsActivity::class.java))
                        }
                    }
                    getString(R.string.home_menu_wificheck) -> {
                        if (viewModel.isAllPermissionAllowForWifiCheck(requireContext())) {
                            menuList.findNavController().navigate(R.id.action_nav_menu_home_to_wifiCheckMainFragment)
                        } else {
                            startActivity(Intent(requireContext(), PermissionSettingsActivity::class.java))
                        }
                    }
                    getString(R.string.home_menu_spam_call) -> {
                        if (viewModel.isAllPermissionAllowForSpamCall(requireContext())) {
                            menuList.findNavController().navigate(R.id.action_nav_menu_home_to_spamCallTopFragment)
                        } else {
                            startActivity(Intent(requireContext(), PermissionSettingsActivity::class.java))
                        }
                    }
                    getString(R.string.home_menu_spam_message) -> {
                        if (viewModel.isAllPermissionAllowForSpamMessage(requireContext())) {
                            menuList.findNavController().navigate(R.id.action_nav_menu_home_to_spamMessageTopFragment)
                        } else {
                            startActivity(Intent(requireContext(), PermissionSettingsActivity::class.java))
                        }
                    }
                }
            }
        }
        homeAdapter = HomeMainMenuAdapter(requireContext(), menuData, onItemClickListener)
        menuList.adapter = homeAdapter

        val otherList = viewModel.createOtherServiceList(requireContext(), licenseInfo)

        // A null or empty list hides the whole other-services section, and no adapter is created
        // for it.
        if (otherList == null || otherList.isEmpty()) {
            val layoutOtherList = root.findViewById<ConstraintLayout>(R.id.layoutOtherService)
            layoutOtherList.visibility = View.GONE
        } else {
            // リスト生成
            val viewOtherList = root.findViewById<RecyclerView>(R.id.viewOtherList)
            // Three columns, filled row by row vertically.
            viewOtherList.layoutManager = GridLayoutManager(requireContext(),3, RecyclerView.VERTICAL, false)
            viewOtherList.addItemDecoration(OtherItemDecoration.createDefaultDecoration(requireContext()))

            val listener = object: OtherServiceAdapter.OnItemClickListener {
                override fun onItemClickListener(data: OtherServiceData) {
                    // The service URL is handed to whatever activity handles ACTION_VIEW for it.
                    val targetIntent = Intent(Intent.ACTION_VIEW, Uri.parse(data.url))
                    startActivity(targetIntent)
                }
            }
            listAdapter = OtherServiceAdapter(otherList, listener)
            viewOtherList.adapter = listAdapter
        }

        // 接続状態の取得
        cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Sets the connection flag once before the Wi-Fi observer first fires.
        viewModel.setIsWifiConnecting(cm)
        // Wifiの接続状態をオブザーブする
        val wifiStateLiveData = WifiStateLiveData(requireContext())
        // On each Wi-Fi state change, the connection flag is refreshed first, then the shield view
        // and the alert banner are redrawn.
        wifiStateLiveData.observe(viewLifecycleOwner) {
            viewModel.setIsWifiConnecting(cm)
            setTopViewImage(imageShield, topLayout, layoutPermission, layoutNoPermission)
            setAlertBannerImage(layoutAlert)
        }
        viewModel.mLatestData.observe(viewLifecycleOwner){
        }

        // 脅威ログ更新時に画像の更新
        viewModel.mThreatlogs.observe(viewLifecycleOwner){
            setTopViewImage(imageShield, topLayout, layoutPermission, layoutNoPermission)
            setAlertBannerImage(layoutAlert)
        }

        // 試用期間残日数アラート
        val layoutTraialAlert = root.findViewById<ConstraintLayout>(R.id.layoutTraialAlert)
        //　非表示フラグを監視する
        viewModel.isHiddenTrialLayout.observe(viewLifecycleOwner) {
            // Only true hides the trial banner; false leaves its visibility as it is.
            if (!it) return@observe
            val layout = root.findViewById<ConstraintLayout>(R.id.layoutTraialAlert)
            layout.visibility = View.GONE
        }
        viewModel.trialTimeMillis.observe(viewLifecycleOwner) {
            // Zero or negative millis, and a negative remaining day count, leave the banner
            // untouched. A valid value fills both texts, shows the banner and starts the hide
            // timer again on every emission.
            if (it <= 0) return@observe

            val remainDate = viewModel.getTrialRemain(it)
            if (remainDate < 0) return@observe

            val textTrialRemainDate = root.findViewById<TextView>(R.id.textTrialRemainDate)
            textTrialRemainDate.text = getString(R.string.textTrialRemainDate, remainDate)

            val textTrialFinishDate = root.findViewById<TextView>(R.id.textTrialFinishDate)
            textTrialFinishDate.text = getString(R.string.textTrialFinishDate, viewModel.getTrialFinishDate(remainDate))
            layoutTraialAlert.visibility = View.VISIBLE
            // 非表示タイマーを開始する
            viewModel.startTraialHiddenTimer()
        }
        // 購入日時の取得
        viewModel.getPurchaseTimeMillis(licenseInfo)

        // A change in update state redraws the same two views as the Wi-Fi and threat-log
        // observers.
        viewModel.getUpdateState().observe(viewLifecycleOwner) {
            setTopViewImage(imageShield, topLayout, layoutPermission, layoutNoPermission)
            setAlertBannerImage(layoutAlert)
        }

        return root
    }

    /**
     * Runs on every return to this screen, not only the first. Logs, call history and the menu
     * therefore reflect changes made on other screens or in system settings.
     */
    override fun onResume() {
        super.onResume()
        // ウイルスログ更新
        viewModel.updateVirusLog(requireActivity().packageManager)
        // 古いログ削除
        firstViewModel.deleteOldLogs(requireContext())
        // 設定完了通知
        viewModel.notificationSettingCompleted(requireContext())
        // 通話履歴取得
        viewModel.getCallHistory(requireContext())

        // メニューリストのUI更新
        val licenseInfo = viewModel.getLastLicenseInfo()
        val updateMenuList = viewModel.createDataset(requireContext(), licenseInfo)
        // Replaces the menu data built in onCreateView with a fresh dataset for the current
        // license and permissions.
        homeAdapter.setData(updateMenuList)
    }

    /**
     * 画面の中央のviewを設定する
     */
    private fun setTopViewImage(imageShield: ImageView, topLayout: ConstraintLayout, layoutPermission: ConstraintLayout, layoutNoPermission: ConstraintLayout) {
        // There are three visual states. Unauthorized shows the unauthorized shield and the
        // no-permission layout. A null or empty threat-log list counts as safe without checking
        // current threats. Logs with a current Wi-Fi or virus threat give the warning shield. Any
        // other case shows the allowed shield.
        if (viewModel.isAllPermissionUnauthorized(requireContext())) {
            // 未設定状態
            imageShield.setImageDrawable(resources.getDrawable(R.drawable.icon_shield_unauthorized,null))
            topLayout.setBackgroundResource(R.drawable.background_home_unauthorized)

            layoutPermission.visibility = View.GONE
            layoutNoPermission.visibility = View.VISIBLE
        } else {
            // 設定状態
            val isEmptyThreat = viewModel.mThreatlogs.value.isNullOrEmpty()
            if (isEmptyThreat) {
                // 安全状態
                imageShield.setImageDrawable(resources.getDrawable(R.drawable.icon_shield_allowed,null))
                topLayout.setBackgroundResource(R.drawable.background_home_allowed)

                layoutPermission.visibility = View.VISIBLE
                layoutNoPermission.visibility = View.GONE
            } else if (viewModel.isCurrentlyUnderThreatFromWifiOrVirus(requireContext())) {
                // 非安全状態
                imageShield.setImageDrawable(resources.getDrawable(R.drawable.icon_shield_warning,null))
                topLayout.setBackgroundResource(R.drawable.background_home_warning)

                layoutPermission.visibility = View.VISIBLE
                layoutNoPermission.visibility = View.GONE
            } else {
                // 安全状態
                imageShield.setImageDrawable(resources.getDrawable(R.drawable.icon_shield_allowed,null))
                topLayout.setBackgroundResource(R.drawable.background_home_allowed)

                layoutPermission.visibility = View.VISIBLE
                layoutNoPermission.visibility = View.GONE
            }
        }
    }

    /**
     * 警告バナーの表示可否
     */
    private fun setAlertBannerImage(layoutAlert: ConstraintLayout) {
        // The banner is hidden while unauthorized. Otherwise it is shown only while a Wi-Fi or
        // virus threat is still unread.
        if (viewModel.isAllPermissionUnauthorized(requireContext())) {
            // 未設定状態
            layoutAlert.visibility = View.GONE
        } else {
            if (viewModel.isUnreadThreatRemainingFromWifiOrVirus(requireContext())) {
                // 表示
                layoutAlert.visibility = View.VISIBLE
            } else {
                // 非表示
                layoutAlert.visibility = View.GONE
            }
        }
    }

    /**
     * ニュースレイアウトの表示非表示を切り替える
     */
    private fun setNewsGroupVisibility(visibility: Int) {
        // Only GONE shows the error image; VISIBLE or INVISIBLE hides it, so the two views never
        // show together after this call.
        if (visibility == View.GONE) {
            imageNetworkError.visibility = View.VISIBLE
        } else  {
            imageNetworkError.visibility = View.GONE
        }

        layoutNewsGroup.visibility = visibility
    }

    /**
     * URLからサムネイル画像を取得して表示する
     */
    private fun getThumbnailImageForUrl(url: String) {
        // A new single-thread executor is created for each call, and the network request runs off
        // the main thread, where Android rejects network access.
        Executors.newSingleThreadExecutor().execute{
            val url = URL(url)
            var httpUrlConnection: HttpURLConnection? = null
            try {
                // HTTP接続を開く
                httpUrlConnection = url.openConnection() as HttpURLConnection
                httpUrlConnection.requestMethod = "GET"
                // Redirects are not followed; the response of the first request is the one read.
                httpUrlConnection.instanceFollowRedirects = false
                // httpUrlConnectionの接続
                httpUrlConnection.connect()
                // 画像をStreamとして取得する
                val inputStream = httpUrlConnection.inputStream
                // StreamをBitmapに変換
                val bitmap = BitmapFactory.decodeStream(inputStream)
                // メインスレッドのHandlerを生成
                val handler = HandlerCompat.createAsync(Looper.getMainLooper())
                // 取得した画像をメインスレッドでViewModelに設定する
                handler.post {
                    // LiveData.value may only be set on the main thread, and the views must also
                    // be touched there, hence the post to the main looper.
                    viewModel.mNewsThumbnail.value = bitmap
                    setNewsGroupVisibility(View.VISIBLE)
                }
            } catch (e: java.lang.Exception) {
                // Any exception during connect, read or decode hides the news group and shows the
                // error image on the main thread.
                e.printStackTrace()
                val handler = HandlerCompat.createAsync(Looper.getMainLooper())
                handler.post {
                    // 通信エラー時にViewを表示しない
                    setNewsGroupVisibility(View.GONE)
                }
            } finally {
                // Runs on both the success and the failure path; disconnect is skipped when
                // openConnection itself failed and the connection is still null.
                httpUrlConnection?.disconnect()
            }
        }
    }
}
