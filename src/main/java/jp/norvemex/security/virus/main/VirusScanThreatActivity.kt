/*
 * Hosts the virus-scan threat screens in one navigation graph, starting on the list, detect or
 * detail fragment depending on an Action extra in the launching intent. The companion factories
 * write that action together with app identity extras, and onCreate reads them back, turns them
 * into the start fragment's arguments and builds an app bar configuration whose only top-level
 * destination is that start fragment. The system back callback and the toolbar navigation click
 * route the same way: on the detect screen they call the fragment's own back(), and elsewhere they
 * pop or navigate up. The drawer stays locked closed the whole time.
 */
package jp.norvemex.security.virus.main

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import dagger.hilt.android.AndroidEntryPoint
import jp.norvemex.room.virusscan.VirusScanLog
import jp.norvemex.security.R
import jp.norvemex.security.databinding.ActivityMainBinding
import jp.norvemex.security.home.HideShowIconInterface

@AndroidEntryPoint
class VirusScanThreatActivity : Hilt_VirusScanThreatActivity(), HideShowIconInterface {

    /**
     * The enum travels as a Serializable intent extra under actionName, and a missing extra falls
     * back to THREAT_LIST.
     */
    private enum class Action {
        THREAT_LIST, THREAT_DETECT, THREAT_DETAIL
    }

    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityMainBinding
    /**
     * Guards against setting the toolbar click listener more than once per showBackIcon call. The
     * destination listener resets it to false straight after calling showBackIcon, so the next
     * call installs the listener again.
     */
    private var toolBarNavigationListenerIsRegistered = false
    private lateinit var toolbar: MaterialToolbar
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var drawerToggle: ActionBarDrawerToggle
    lateinit var navController : NavController

    private var mBackButtonCallback: OnBackPressedCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        toolbar = binding.appBarMain.toolbar
        setSupportActionBar(toolbar)
        drawerLayout = binding.drawerLayout
        // The drawer exists in the shared layout but is kept locked closed, so it can't be swiped
        // open here.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        val navView = binding.navView
        // This bottom bar is wired to the nav controller but is set GONE on every destination
        // change.
        val navBottomView = findViewById<BottomNavigationView>(R.id.bottom_nav)

        drawerToggle =
            ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.app_name,
                R.string.app_name
            )
        // drawerToggle must already exist, because this adds it as a drawer listener and syncs its
        // indicator.
        enableDrawerToggle()
        navController = findNavController(R.id.nav_host_fragment_content_main)

        // The start destination is set on the inflated graph before setGraph, since setGraph
        // navigates to the start destination right away with the given arguments.
        val navGraph = navController.navInflater.inflate(R.navigation.nav_items)

        // The typed getSerializableExtra overload is only available from API 33 (TIRAMISU), so
        // older versions use the deprecated untyped call.
        val action = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(actionName, Action::class.java) ?: Action.THREAT_LIST
        } else {
            @Suppress("DEPRECATION") intent.getSerializableExtra(actionName) ?: Action.THREAT_LIST
        }
        // For example, an intent from createThreatDetect carries THREAT_DETECT, so the graph opens
        // on the detect fragment with that app's extras as its arguments.
        when(action) {
            Action.THREAT_LIST -> {
                navGraph.setStartDestination(R.id.virusScanThreatListFragment)
                navController.setGraph(navGraph, null)
                // With the start screen as the only top-level id, the action bar shows no up arrow
                // there. The fallback listener returning false means navigateUp from it does
                // nothing more.
                val topLevelDestinationIds = setOf(R.id.virusScanThreatListFragment)
                appBarConfiguration =
                    AppBarConfiguration.Builder(topLevelDestinationIds).setOpenableLayout(null)
                        .setFallbackOnNavigateUpListener { false }.build()
            }
            Action.THREAT_DETECT -> {
                navGraph.setStartDestination(R.id.virusScanThreatAppDetectFragment)
                // Missing extras become 0 or an empty string. The fourth constructor argument is
                // always passed as an empty string.
                val riskFoundTime = intent.extras?.getLong("riskFoundTime") ?: 0L
                val packageName = intent.extras?.getString("packageName") ?: ""
                val uid = intent.extras?.getLong("uid") ?: 0L
                val appName = intent.extras?.getString("appName") ?: ""
                val appVersion = intent.extras?.getString("appVersion") ?: ""
                val args = VirusScanThreatAppDetectFragmentArgs(riskFoundTime, packageName, uid, "", appName, appVersion)
                navController.setGraph(navGraph, args.toBundle())
                val topLevelDestinationIds = setOf(R.id.virusScanThreatAppDetectFragment)
                appBarConfiguration =
                    AppBarConfiguration.Builder(topLevelDestinationIds).setOpenableLayout(null)
                        .setFallbackOnNavigateUpListener { false }.build()
            }
            Action.THREAT_DETAIL -> {
                navGraph.setStartDestination(R.id.virusScanTreatDetailFragment)
                val packageName = intent.extras?.getString("packageName") ?: ""
                val uid = intent.extras?.getLong("uid") ?: 0L
                val appName = intent.extras?.getString("appName") ?: ""
                val appVersion = intent.extras?.getString("appVersion") ?: ""
                val riskFoundTime = intent.extras?.getLong("riskFoundTime") ?: 0L
                // The arguments follow each Args constructor's own positional order: riskFoundTime
                // comes first for the detect fragment and last here.
                val args = VirusScanTreatDetailFragmentArgs(packageName, uid, "", appName, appVersion, riskFoundTime)
                navController.setGraph(navGraph, args.toBundle())
                val topLevelDestinationIds = setOf(R.id.virusScanTreatDetailFragment)
                appBarConfiguration =
                    AppBarConfiguration.Builder(topLevelDestinationIds).setOpenableLayout(null)
                        .setFallbackOnNavigateUpListener { false }.build()
            }
        }


        // When the back press comes from the detect screen, it is handed to that fragment's own
        // back(). Elsewhere it pops the nav back stack, and on the start destination, with nothing
        // below it to return to, it finishes the activity.
        mBackButtonCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val currentDest = navController.currentDestination
                if (currentDest != null && currentDest.id == R.id.virusScanThreatAppDetectFragment) {
                    val hostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)
                    // Index 0 of the nav host's children is taken to be the shown fragment. The
                    // destination check above is what makes the cast to the detect fragment's
                    // class expected to hold.
                    val detectFragment = hostFragment?.childFragmentManager?.fragments?.get(0)
                    (detectFragment as VirusScanThreatAppDetectFragment).back()
                } else if (navController.previousBackStackEntry != null) {
                    navController.popBackStack()
                } else {
                    finish()
                }
            }
        }

        // Registering with this activity as lifecycle owner ties the callback to the activity's
        // lifecycle.
        onBackPressedDispatcher.addCallback(this, mBackButtonCallback!!)
        navView.setupWithNavController(navController)
        navBottomView.setupWithNavController(navController)
        setupActionBarWithNavController(navController, appBarConfiguration)
        // Every destination except the detect screen gets the back icon from here. The detect
        // destination leaves the toolbar icon as it was.
        navController.addOnDestinationChangedListener { _: NavController, navDestination: NavDestination, _: Bundle? ->
            if (navDestination.id != R.id.virusScanThreatAppDetectFragment) {
                showBackIcon()
                toolBarNavigationListenerIsRegistered = false
            }
            navBottomView.visibility = View.GONE
        }
    }

    /**
     * Shows an up arrow with a custom drawable in place of the drawer indicator. Its click goes to
     * the detect fragment's back() on that screen; otherwise it calls navigateUp. That path never
     * finishes the activity, unlike the back callback.
     */
    override fun showBackIcon() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerToggle.setDrawerIndicatorEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationIcon(R.drawable.icon__18)
        if (!toolBarNavigationListenerIsRegistered) {
            toolbar.setNavigationOnClickListener {
                val currentDest = navController.currentDestination
                if (currentDest != null && currentDest.id == R.id.virusScanThreatAppDetectFragment) {
                    val hostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)
                    val detectFragment = hostFragment?.childFragmentManager?.fragments?.get(0)
                    (detectFragment as VirusScanThreatAppDetectFragment).back()
                } else {
                    navController.navigateUp()
                }
            }
            toolBarNavigationListenerIsRegistered = true
        }
        // Runs after the icon is set, so the navigation button is among the toolbar children whose
        // long presses get consumed.
        disableNavigationItemLongClick()
    }

    override fun showBurgerIcon() {
    }

    override fun showNavigationIcon(iconResId: Int) {
    }

    /**
     * Detaches the toggle from drawer events, then syncs so the indicator shows the current drawer
     * state.
     */
    override fun disableDrawerToggle() {
        this.drawerLayout!!.removeDrawerListener(drawerToggle)
        drawerToggle.syncState()
    }

    override fun enableDrawerToggle() {
        drawerLayout.addDrawerListener(drawerToggle)
        drawerToggle.syncState()
    }

    private fun disableNavigationItemLongClick() {
        val childCount = toolbar.childCount
        for (i in 0 until childCount) {
            val v = toolbar.getChildAt(i)
            // Returning true consumes the long press, so the view's default long-click handling
            // does not run.
            v.setOnLongClickListener { true }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // A menu item whose id matches a graph destination navigates there; any other item goes to
        // the default handling.
        return item.onNavDestinationSelected(navController) || super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Looks up the same nav host again, which gives the controller stored in navController.
        val navController = findNavController(R.id.nav_host_fragment_content_main)
        // On the single top-level destination this reaches the fallback listener and returns
        // false.
        return navController.navigateUp(appBarConfiguration)
    }

    companion object {
        /**
         * The extra key used both by the factories that write the Action and by onCreate that
         * reads it.
         */
        val actionName = "action_name"

        /**
         * NEW_TASK lets the intent start from a non-activity context, and CLEAR_TOP removes
         * activities above an existing instance of this one. Null log fields are written as empty
         * strings or 0 so onCreate always finds a value.
         */
        fun createThreatDetect(context: Context, pkg: VirusScanLog): Intent {
            val intent = Intent(context, VirusScanThreatActivity::class.java)
            intent.action = Intent.ACTION_MAIN
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(actionName, Action.THREAT_DETECT)
            intent.putExtra("packageName", pkg.pkgName ?: "")
            intent.putExtra("uid", pkg.uid)
            intent.putExtra("appName", pkg.appName ?: "")
            intent.putExtra("appVersion", pkg.appVersion ?: "")
            intent.putExtra("riskFoundTime", pkg.riskFoundTime ?: 0L)
            return intent
        }
        /**
         * Writes the same extras as createThreatDetect, differing only in the THREAT_DETAIL
         * action, so onCreate opens the detail fragment instead.
         */
        fun createThreatDetail(context: Context, pkg: VirusScanLog): Intent {
            val intent = Intent(context, VirusScanThreatActivity::class.java)
            intent.action = Intent.ACTION_MAIN
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(actionName, Action.THREAT_DETAIL)
            intent.putExtra("packageName", pkg.pkgName ?: "")
            intent.putExtra("uid", pkg.uid)
            intent.putExtra("appName", pkg.appName ?: "")
            intent.putExtra("appVersion", pkg.appVersion ?: "")
            intent.putExtra("riskFoundTime", pkg.riskFoundTime ?: 0L)
            return intent
        }
    }
}
