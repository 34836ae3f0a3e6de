/*
 * Runs the app's main screen: one activity that ties a toolbar, a side drawer and a bottom bar to
 * a single NavController, and swaps the toolbar's navigation icon and click handler on each
 * destination change. onCreate first starts news loading and report scheduling, then builds the
 * views and routes to a screen chosen from Intent extras. It then observes FirstBootViewModel
 * license LiveData and HomeViewModel notice LiveData, and finally starts authentication. The icon
 * methods share toolBarNavigationListenerIsRegistered, which decides whether showBackIcon installs
 * its own click handler. The companion factories build the Intents whose extras onCreate reads
 * back.
 */
package jp.norvemex.security.home

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.core.view.get
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import dagger.hilt.android.AndroidEntryPoint
import jp.norvemex.license.AppAuthResult
import jp.norvemex.security.FirstBootViewModel
import jp.norvemex.security.R
import jp.norvemex.security.custom_view.DividerItemDecoration
import jp.norvemex.security.databinding.ActivityMainBinding
import jp.norvemex.security.home.notice.NoticeListFragmentDirections
import jp.norvemex.security.home.notice.NotifyItem
import jp.norvemex.security.home.report.ReportNoticeScheduler
import jp.norvemex.security.license.ui.LicenseDoubleBillingAlertFragment
import jp.norvemex.security.license.ui.LicenseDoubleBillingAlertFragmentDirections
import jp.norvemex.security.license.ui.dialog.LicenseErrorDialogFragment
import jp.norvemex.security.license.ui.dialog.ServiceStopErrorDialogFragment
import jp.norvemex.security.menu.DrawerLayoutAdapter
import jp.norvemex.security.notification.NotificationUtil
import jp.norvemex.security.permission.settings.PermissionSettingsActivity
import jp.norvemex.security.sagiwall.menu.SagiwallWhitelistFragment
import jp.norvemex.security.spamcall.ui.SpamCallDeniedListFragment
import jp.norvemex.security.virus.main.VirusScaningFragment
import java.io.Serializable

/**
 * Hilt injection lets the viewModels() delegates below supply both ViewModels; the
 * HideShowIconInterface methods are overridden further down.
 */
@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity(), HideShowIconInterface {
    /**
     * Assigned in onCreate; none of these lateinit fields may be read before setContentView has
     * run.
     */
    private lateinit var binding: ActivityMainBinding
    private lateinit var navController: NavController
    private lateinit var appBarConfiguration: AppBarConfiguration
    /**
     * Floating close image; it is shown only by the burger icon's click handler and hidden again
     * by MyDrawerListener.onDrawerClosed.
     */
    var imageDrawerClose: ImageView? = null

    /**
     * Public and set to the binding's toolbar, which also becomes the support action bar.
     */
    lateinit var toolbar: MaterialToolbar
    private lateinit var drawerLayout: DrawerLayout
    private var drawerAdapter: DrawerLayoutAdapter? = null
    /**
     * Added to or removed from the drawer's listeners by enableDrawerToggle and
     * disableDrawerToggle.
     */
    private lateinit var drawerToggle: ActionBarDrawerToggle
    //toolBarNavigationListenerが登録済みかの判別に利用する
    private var toolBarNavigationListenerIsRegistered = false

    /**
     * Drives the license authentication flow observed in onCreate.
     */
    private val viewModel: FirstBootViewModel by viewModels()
    /**
     * Supplies the news and notice data that onCreate turns into local notifications.
     */
    private val homeViewModel: HomeViewModel by viewModels()

    /**
     * Order matters here: the views and navController must exist before the Intent routing and
     * observers use them, and authenticateSB runs last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 起動時のサインイン通知を閉じる
        val n = NotificationUtil()
        // Uses the application context, so closing the sign-in notification does not depend on
        // this activity instance.
        n.closeAuthNotification(this.applicationContext)


        // お知らせ・ニュースの取得
        homeViewModel.loadNewsAndNotice()

        // レポート通知の定期更新を設定
        ReportNoticeScheduler.setUpdateScheduler(applicationContext, false)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        toolbar = binding.appBarMain.toolbar
        setSupportActionBar(toolbar)

        drawerLayout = binding.drawerLayout
        // This listener's only action is to hide the close image when the drawer closes.
        drawerLayout.addDrawerListener(MyDrawerListener())
        val navView = binding.navView
        val bottomNav: BottomNavigationView = findViewById(R.id.bottom_nav)
        // Returning true marks each bottom bar item's long click as handled, so the item's default
        // long-press handling never runs.
        bottomNav.menu.let { menu ->
            for (i in 0 until menu.size()) {
                // Looks up each item's view by its menu item id.
                bottomNav.findViewById<View>(menu[i].itemId)
                    .setOnLongClickListener { true }
            }
        }

        // R.string.app_name serves as both the open and the close description.
        drawerToggle =
            ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name)
        // Registers the toggle as a drawer listener and syncs its state before showBurgerIcon
        // installs the burger icon and its click handler.
        enableDrawerToggle()
        showBurgerIcon()

        // Added with addContentView, so it sits above the activity layout at fixed margins rather
        // than inside the toolbar.
        val image = ImageView(this)
        image.setImageResource(R.drawable.ic_baseline_close_24)
        image.scaleType = ImageView.ScaleType.FIT_END
        imageDrawerClose = image
        val layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // top と left  マージンを設定してボタンの位置を移動。
        layoutParams.topMargin = 200 // 固定位置で設定。
        layoutParams.leftMargin = 800 // 固定位置で設定。
        // Starts hidden; only a tap on the burger icon makes it visible.
        imageDrawerClose?.visibility = View.GONE
        // メニューを開いた時、右上に閉じる為のImageViewを表示する。
        addContentView(imageDrawerClose, layoutParams)

        // navigation component を設定。
        navController = findNavController(R.id.nav_host_fragment_content_main)

        // AppBarConfigurationが認識すべきトップレベル宛先のセットを指定。
        val topLevelDestinations = setOf(
            R.id.nav_menu_home,
            R.id.nav_menu_report,
            R.id.nav_menu_news
        )

        // These three destinations count as top level and show no Up arrow; the drawer is the
        // openable layout, and the fallback returns false when there is nothing to navigate up to.
        appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinations)
            .setOpenableLayout(drawerLayout)
            .setFallbackOnNavigateUpListener { false }
            .build()
        // Lets taps on the drawer's NavigationView items navigate through the same controller.
        navView.setupWithNavController(navController)

        // bottomNav設定
        bottomNav.setOnItemSelectedListener {
            // Tapped ids that match none of these branches do nothing.
            when (it.itemId) {
                R.id.nav_home -> {
                    navController.navigate(R.id.action_bottom_nav_home)
                }
                R.id.nav_menu_news -> {
                    navController.navigate(R.id.action_global_nav_menu_news)
                }
                R.id.nav_menu_report -> {
                    navController.navigate(R.id.action_global_nav_menu_report)
                }
                else -> {}
            }
            // Returning false tells BottomNavigationView not to show the tapped item as selected,
            // so this listener only triggers navigation.
            false
        }

        // Sets the toolbar title and Up state from the controller; the destination listener below
        // then replaces the navigation icon and its click handler.
        setupActionBarWithNavController(navController, appBarConfiguration)

        // navControllerのdestinationChangedを追加。
        navController.addOnDestinationChangedListener(object :
            NavController.OnDestinationChangedListener {
            // Each branch sets the bottom bar's visibility and the toolbar's navigation icon and
            // handler for the new destination.
            override fun onDestinationChanged(
                controller: NavController,
                destination: NavDestination,
                arguments: Bundle?,
            ) {
                // Branches that do not touch bottomNav keep whatever visibility the previous
                // destination set.
                when (destination.id) {
                    R.id.sagiwallHowtoUseFragment,
                    R.id.spamCallHowToUseFragment,
                    R.id.spamMessageHowToUseFragment,
                    R.id.virusScanHowtoUseFragment,
                    R.id.wifiCheckInfoFragment,
                    R.id.virusScanSafeCompleteFragment,
                    R.id.virusScaningFragment,
                    -> {
                        // How-to and virus scan screens get a back icon that pops one entry.
                        bottomNav.visibility = View.VISIBLE
                        toolbar.setNavigationIcon(R.drawable.ic_back)
                        toolbar.setNavigationOnClickListener {
                            navController.popBackStack()
                            // Clearing the flag lets the next showBackIcon call install its own
                            // handler again.
                            toolBarNavigationListenerIsRegistered = false
                        }
                    }
                    // Home restores the burger icon, which reopens the drawer.
                    R.id.nav_menu_home -> {
                        bottomNav.visibility = View.VISIBLE
                        showBurgerIcon()
                    }
                    // The license screens hide the bottom bar and remove the navigation icon,
                    // leaving no toolbar way to leave them.
                    R.id.licenseLoadingFragment, R.id.licenseInAppBillingFragment2 -> {
                        bottomNav.visibility = View.GONE
                        toolbar.navigationIcon = null
                    }
                    // showNavigationIcon's click handler decides what to do from the current
                    // destination.
                    R.id.sagiwallWhitelistFragment -> {
                        showNavigationIcon(R.drawable.icon__18)
                    }
                    R.id.sagiwallWhiteListAddFragment -> {
                        bottomNav.visibility = View.VISIBLE
                        showNavigationIcon(R.drawable.calcel)
                    }
                    R.id.spamCallDeniedListFragment -> {
                        toolbar.setNavigationIcon(R.drawable.icon__18)
                        toolbar.setNavigationOnClickListener {
                            // Passing false pops down to spamCallTopFragment but keeps it on the
                            // stack.
                            navController.popBackStack(R.id.spamCallTopFragment, false)
                            toolBarNavigationListenerIsRegistered = false
                        }
                    }
                    R.id.spamCallDeniedEditFragment,
                    R.id.spamCallDeniedAddFragment,
                    -> {
                        bottomNav.visibility = View.VISIBLE
                        toolbar.setNavigationIcon(R.drawable.ic_back)
                        toolbar.setNavigationOnClickListener {
                            // The soft keyboard is hidden before the pop so it does not stay open
                            // over the list screen.
                            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                            navController.popBackStack(R.id.spamCallDeniedListFragment, false)
                            toolBarNavigationListenerIsRegistered = false
                        }
                    }
                    else -> {
                        // Trace: the flag is false, so showBackIcon installs its handler and sets
                        // the flag to true; the line after resets it to false, so the handler is
                        // reinstalled on every change that lands here.
                        bottomNav.visibility = View.VISIBLE
                        showBackIcon()
                        toolBarNavigationListenerIsRegistered = false
                    }
                }
            }
        })

        // Intentに遷移先のActionが指定されていれば、その画面に遷移する。
        val action: Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later the extra is read with a type; older releases use the untyped,
            // deprecated call.
            intent.getSerializableExtra(ACTION_NAME, Action::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(ACTION_NAME)
        }
        // A missing extra (null) falls through to the empty branch, so nothing is navigated.
        when (action) {
            Action.THREAT_LIST -> {
                navController.navigate(R.id.action_nav_menu_home_to_threatListFragment)
            }
            Action.REPORT -> {
                // 通知時のIntent Action
                val args = Bundle().apply {
                    // The report screen reads this flag to open on the previous month.
                    this.putBoolean("should_show_last_month", true)
                }
                navController.navigate(R.id.action_global_nav_menu_report, args)
            }
            Action.News -> {
                navController.navigate(R.id.action_global_nav_menu_news)
            }
            else -> {}
        }

        // 以下drawerLayoutAdapterの中身
        val taskListView: RecyclerView = findViewById(R.id.task_list_view_inside_nav)
        // Every routing block above and below may fire on the same Intent, and each navigate call
        // pushes one more destination in the order written.
        taskListView.setHasFixedSize(true)
        taskListView.layoutManager = LinearLayoutManager(taskListView.context)
        val decoration = DividerItemDecoration(
            taskListView.context,
            DividerItemDecoration.VERTICAL,
            false
        )
        // The null theme argument loads the divider without theme attributes.
        decoration.setDrawable(taskListView.resources.getDrawable(R.drawable.divider, null))
        taskListView.addItemDecoration(decoration)
        taskListView.addItemDecoration(OtherItemDecoration.createDefaultDecoration(taskListView.context))

        // The drawer labels come from a string array, and clicks are matched against those same
        // strings.
        val taskList = taskListView.resources.getStringArray(R.array.drawer_item).toList()

        drawerAdapter = DrawerLayoutAdapter(taskListView.context, taskList,
            object : DrawerLayoutAdapter.OnItemClickListener {
                // Labels are compared with localized string resources; a null or unmatched label
                // navigates nowhere, but the drawer still closes.
                override fun onItemClickListener(data: String?) {
                    when (data) {
                        getString(R.string.faq) -> navController.navigate(R.id.action_global_FAQFragment)
                        getString(R.string.termsOfService) -> navController.navigate(R.id.action_global_TermsOfServiceFragment)
                        getString(R.string.privacy_policy) -> navController.navigate(R.id.action_global_PrivacyPolicyFragment)
                        getString(R.string.specified_commercial_transaction) -> navController.navigate(R.id.action_global_commecialTransactionFragment)
                        getString(R.string.howtoUseTheApp) -> navController.navigate(R.id.action_global_howtoUseAppFragment)
                        getString(R.string.version_info) -> navController.navigate(R.id.action_global_versionInfoFragment)
                    }
                    drawerLayout.closeDrawers()
                }
            })
        taskListView.adapter = drawerAdapter

        // A nonzero extra builds the stack home → Sagiwall → settings → whitelist → add, one
        // navigate at a time; bundle b passes isEditable = false to the last two steps.
        if (intent.getIntExtra("DetectionAlertActivity", 0) != 0) {

            navController.navigate(R.id.action_nav_menu_home_to_SagiwallFragment)
            navController!!.navigate(R.id.action_SagiwallFragment_to_sagiwallSettingsFragment)
            val b = Bundle()
            b.putBoolean("isEditable", false)
            navController!!.navigate(
                R.id.action_sagiwallSettingsFragment_to_sagiwallWhitelistFragment
                ,
                b
            )
            navController!!.navigate(
                R.id.action_sagiwallWhitelistFragment_to_sagiwallWhiteListAddFragment
                ,
                b
            )
        }

        // お知らせから画面遷移の場合特殊対応
        val item = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Same API split as the action extra; a NotifyItem opens the notice list with its id
            // as the argument.
            intent.getParcelableExtra("item", NotifyItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<NotifyItem>("item")
        }
        item?.let {
            val action = NoticeListFragmentDirections.actionGlobalNoticeListFragment(it.id)
            navController.navigate(action)
        }

        // The default -1 matches no ordinal, so a missing extra navigates nowhere.
        val permissionsFor = intent.getIntExtra("PermissionSettingsActivity", -1)
        if (permissionsFor == PermissionSettingsActivity.IntentFor.REPORT.ordinal) {
            navController.navigate(R.id.action_global_nav_menu_report)
        } else if (permissionsFor == PermissionSettingsActivity.IntentFor.NEWS.ordinal) {
            navController.navigate(R.id.action_global_nav_menu_news)
        }


        // region compete initLicense
        viewModel.sbAuthAuthResult.observe(this, {
            // Each auth result observer calls authenticateInApp only when canGoingInApp allows it
            // for that status constant.
            if (viewModel.canGoingInApp(this, FirstBootViewModel.AUTH_STATUS_AUTH)) {
                viewModel.authenticateInApp()
            }
        })

        viewModel.loginAuthResult.observe(this, {
            if (viewModel.canGoingInApp(this, FirstBootViewModel.AUTH_STATUS_LOGIN_AUTH)) {
                viewModel.authenticateInApp()
            }
        })

        viewModel.sbAuthStatusReasonTypes.observe(this, {
            // Pending, cancelled-by-app and aborted results all send the user to the license
            // loading screen.
            if ((it == AppAuthResult.StatusReasonTypes.pending) ||
                (it == AppAuthResult.StatusReasonTypes.canceledByApp) ||
                (it == AppAuthResult.StatusReasonTypes.operationAborted)
            ) {
                navController.navigate(R.id.action_global_licenseLoadingFragment)
            }
        })
        viewModel.isRetrySbAuth.observe(this) {
            // Each emission starts another SB authentication attempt, whose result arrives through
            // retrySbAuthResult.
            viewModel.retryAuthenticateSB()
        }
        viewModel.retrySbAuthResult.observe(this) {
            if (viewModel.canGoingInApp(this, FirstBootViewModel.AUTH_STATUS_RETRY_AUTH)) {
                viewModel.authenticateInApp()
            }
        }
        viewModel.errorServiceStop.observe(this) {
            // The tag "service_stop_dialog" is the name this dialog is added under in the fragment
            // manager.
            ServiceStopErrorDialogFragment().show(
                supportFragmentManager, "service_stop_dialog"
            )
        }
        viewModel.mutableErrorTitleAndMessage.observe(this) {
            // The title, message and button text travel to the dialog as arguments under these
            // three keys.
            val errorDialog = LicenseErrorDialogFragment()
            val args = Bundle()
            args.putString("error_title", it.title)
            args.putString("error_message", it.message)
            args.putString("btn_title", it.btnTitle)
            errorDialog.arguments = args
            errorDialog.show(supportFragmentManager, "error_dialog")
        }
        viewModel.inAppAuthAuthResult.observe(this, {
            // The loading screen is popped only when it is the current destination, then check
            // runs with its timer turned off.
            if (navController.currentDestination?.id == R.id.licenseLoadingFragment) {
                navController.popBackStack()
            }
            viewModel.check(isEnableTimer = false)
        })

        viewModel.nextInAppState.observe(this, {
            // Each emission navigates to the in-app billing screen, where the bottom bar is
            // hidden.
            navController.navigate(R.id.action_global_licenseInAppBillingFragment2)
        })

        viewModel.mutableDoubleAuth.observe(this, {
            // Intents carrying ARGS_IS_SKIP_SHOW_DOUBLEBILLING = true skip the double-billing
            // alert.
            val args =
                intent.getBooleanExtra(ARGS_IS_SKIP_SHOW_DOUBLEBILLING, false)
            if (args) {
                return@observe
            }
            val action =
                LicenseDoubleBillingAlertFragmentDirections.actionGlobalLicenseDoubleBillingAlertFragment2(
                    LicenseDoubleBillingAlertFragment.SOURCE_HOME
                )
            navController.navigate(action)
        })
        // endregion compete initLicense


        // お知らせ取得完了時に最新のお知らせを取得する。
        homeViewModel.isGetNews().observe(this) {
            // info notificationのキャンセルからのActivity起動の場合、ViewModelの処理を行わない。
            if (intent.getBooleanExtra(ARGS_IS_CANCEL_INFO_NOTIFICATION, false)) {
            } else {
                // Reached only when the launch Intent lacks the cancel-notification flag, which
                // all four companion factories set.
                homeViewModel.getLatestNotice()
            }
        }

        // 未読 お知らせを取得し、そのお知らせをLocal Notificationに表示する。
        homeViewModel.mLatestNotice.observe(this) { notice ->
            if (notice == null) return@observe
            // Only unread notices produce a notification.
            if (!notice.unread) return@observe
            // publishedAt must have at least 10 characters with the year at 0–3, month at 5–6 and
            // day at 8–9: "YYYY-MM-DD…" becomes "YYYY年MM月DD日"; a shorter string throws
            // StringIndexOutOfBoundsException.
            val formatData =
                notice.publishedAt.substring(0, 4) + "年" + notice.publishedAt.substring(5,
                    7) + "月" + notice.publishedAt.substring(8, 10) + "日"
            // Only <br>, <p> and </p> are handled; any other tag stays in the text.
            val convertHTMLText =
                notice.body.replace("<br>", "\n").replace("<p>", "").replace("</p>", "")
            val item = NotifyItem(
                notice.title, convertHTMLText, formatData, notice.unread, notice.id
            )
            // Local Notification作成
            val intent = NoticeActivity.createNoticeIntent(this, item)
            // Request code 0 with FLAG_UPDATE_CURRENT means a later notice, whose Intent matches
            // apart from its extras, updates this PendingIntent's extras instead of creating a new
            // one.
            val pendingIntent: PendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val n = NotificationUtil()
            // notice.title is passed for both of the first two text arguments.
            n.showNotification(
                this,
                notice.title,
                notice.title,
                "notice_message_channel",
                pendingIntent,
                isAutoCancel = true,
                level = NotificationManager.IMPORTANCE_DEFAULT,
            )
        }

        // 最新のNewsがある場合に通知を出す。
        homeViewModel.mLatestNewsNotice.observe(this) { state ->
            if (state == null || state <= 0L) return@observe
            // The PendingIntent opens this activity on the news screen with the
            // cancel-notification flag set.
            val action = createNews(this)
            // The request code comes from the RequestCode enum's ordinal.
            val newsIntent = PendingIntent.getActivity(
                this,
                NotificationUtil.RequestCode.ShowLatestNewsNotification.ordinal,
                action,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val n = NotificationUtil()
            n.showNotification(
                this,
                getString(R.string.notification_latest_news),
                getString(R.string.notification_latest_news),
                "notice_message_channel",
                newsIntent,
                isAutoCancel = true,
                level = NotificationManager.IMPORTANCE_DEFAULT,
            )
        }

        // Called after every observer above is registered, so the results it triggers reach them.
        viewModel.authenticateSB()
    } // end of onCreate.

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Menu items whose ids match a navigation destination navigate there; others fall back to
        // the default handling.
        return item.onNavDestinationSelected(navController) || super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        // At a top-level destination this opens the drawer; otherwise it pops up one level.
        return navController.navigateUp(appBarConfiguration)
    }

    override fun showNavigationIcon(iconResId: Int) {
        // Unlocks the drawer and enables the indicator before the custom icon replaces it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        drawerToggle.setDrawerIndicatorEnabled(true)
        toolbar.setNavigationIcon(iconResId)
        // Clears the flag so a later showBackIcon installs its handler again.
        drawerToggle.setToolbarNavigationClickListener(null)
        toolBarNavigationListenerIsRegistered = false
        toolbar.setNavigationOnClickListener {
            // On the deny list, the tap ends list editing and returns without popping.
            if (navController.currentDestination?.id == R.id.spamCallDeniedListFragment) {
                val fragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)?.childFragmentManager?.fragments?.get(
                    0) as SpamCallDeniedListFragment
                fragment?.editListComplete()
                return@setNavigationOnClickListener
            } else if (navController.currentDestination?.id == R.id.sagiwallWhitelistFragment) {
                val fragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)?.childFragmentManager?.fragments?.get(
                    0) as SagiwallWhitelistFragment
                // The whitelist cancels its edit first, then falls through to the pop below.
                fragment?.cancelEdit()
            }
            // Pops back to SagiwallFragment and keeps it; if it is not on the stack, nothing is
            // popped.
            navController.popBackStack(R.id.SagiwallFragment, false)
            toolBarNavigationListenerIsRegistered = false
        }
        disableNavigationItemLongClick()
    }

    override fun showBackIcon() {
        // Locks the drawer closed, so it cannot be swiped open while the back icon shows.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerToggle.setDrawerIndicatorEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationIcon(R.drawable.icon__18)
        // A handler installed by the destination listener or showNavigationIcon stays in place
        // unless the flag was cleared first.
        if (!toolBarNavigationListenerIsRegistered) {
            toolbar.setNavigationOnClickListener {
                // A running virus scan is cancelled before navigating up.
                if (navController.currentDestination?.id == R.id.virusScaningFragment) {
                    val fragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)?.childFragmentManager?.fragments?.get(
                        0) as VirusScaningFragment
                    fragment?.cancelScan()
                }
                // navigateUp pops one level, or opens the drawer when the destination is top
                // level.
                navController.navigateUp();
            }
            toolBarNavigationListenerIsRegistered = true
        }
        disableNavigationItemLongClick()
    }

     override fun showBurgerIcon() {
         drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
         drawerToggle.setDrawerIndicatorEnabled(true)
         drawerToggle.setToolbarNavigationClickListener(null)
         toolBarNavigationListenerIsRegistered = false
         // The burger icon's tap shows the close image and then opens the drawer from the start
         // side; opening the drawer by swiping leaves the image hidden.
         toolbar.setNavigationIcon(R.drawable.icon_home_burger_menu)
         toolbar.setNavigationOnClickListener {
             imageDrawerClose?.visibility = View.VISIBLE
             drawerLayout.openDrawer(GravityCompat.START)
         }
         disableNavigationItemLongClick()
     }

     override fun disableDrawerToggle() {
        // syncState updates the indicator right after the toggle is removed from, or added to, the
        // drawer listeners.
        drawerLayout.removeDrawerListener(drawerToggle)
        drawerToggle.syncState()
     }

     override fun enableDrawerToggle() {
        drawerLayout.addDrawerListener(drawerToggle)
        drawerToggle.syncState()
     }

    // ツールバーの子View全ての長押しを無効にする
    private fun disableNavigationItemLongClick() {
        // Runs at the end of each icon method, so only the toolbar children present at that moment
        // get the consuming listener.
        for (i in 0 until toolbar.childCount) {
            val view = toolbar.getChildAt(i)
            view.setOnLongClickListener { true }
        }
    }

    //for show close icon ex : drawer close button
    private inner class MyDrawerListener : DrawerLayout.DrawerListener {
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        }

        override fun onDrawerOpened(drawerView: View) {
        }

        override fun onDrawerClosed(drawerView: View) {
            // Hides the close image however the drawer was closed.
            imageDrawerClose?.visibility = View.GONE
        }

        override fun onDrawerStateChanged(newState: Int) {
        }
    }

    /**
     * Enum values are Serializable, so putExtra stores them and getSerializableExtra in onCreate
     * reads them back.
     */
    private enum class Action {
        THREAT_LIST, REPORT, News
    }

    companion object {
        /**
         * Extra keys shared by the factories below and by the reads in onCreate.
         */
        val ARGS_IS_SKIP_SHOW_DOUBLEBILLING = "skip_show_doublebilling"
        val ACTION_NAME = "action_name"
        val ARGS_IS_CANCEL_INFO_NOTIFICATION = "is_cancel_info_notification"


        /**
         * 脅威一覧画面に遷移するためのIntent。
         */
        fun createThreatList(context: Context): Intent {
            // NEW_TASK with CLEAR_TOP brings this activity to the front and clears the activities
            // above it, and the cancel flag stops the isGetNews observer from calling
            // getLatestNotice.
            val intent = Intent(context, HomeActivity::class.java)
            intent.action = Intent.ACTION_MAIN
            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra(ACTION_NAME, Action.THREAT_LIST)
            intent.putExtra(ARGS_IS_CANCEL_INFO_NOTIFICATION, true)
            return intent
        }

        /**
         * Intent.ACTION_MAIN でHOMEのActivityを起動するためのIntent
         */
        fun createCancelNotificationIntent(context: Context): Intent {
            // Same launch setup with no ACTION_NAME, so onCreate stays on the default destination.
            val intent = Intent(context, HomeActivity::class.java)
            intent.action = Intent.ACTION_MAIN
            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra(ARGS_IS_CANCEL_INFO_NOTIFICATION, true)
            return intent
        }

        /**
         * レポート画面に遷移するための設定
         */
        fun createReport(context: Context): Intent {
            // The REPORT action opens the report screen with should_show_last_month set to true.
            val intent = Intent(context, HomeActivity::class.java)
            intent.action = Intent.ACTION_MAIN
            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra(ARGS_IS_CANCEL_INFO_NOTIFICATION, true)
            intent.putExtra(ACTION_NAME, Action.REPORT)
            return intent
        }

        /**
         * お知らせ画面に遷移するための設定
         */
        fun createNews(context: Context): Intent {
            // Used by the latest-news notification; the News action opens the news screen.
            val intent = Intent(context, HomeActivity::class.java)
            intent.action = Intent.ACTION_MAIN
            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra(ARGS_IS_CANCEL_INFO_NOTIFICATION, true)
            intent.putExtra(ACTION_NAME, Action.News)
            return intent
        }
    }
}
