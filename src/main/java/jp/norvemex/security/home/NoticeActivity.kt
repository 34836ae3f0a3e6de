/*
 * Shows a single notice item by reusing the main layout, with the drawer locked and the bottom
 * navigation hidden. onCreate reads an action extra and inflates the navigation graph. It makes
 * the notice detail fragment the start destination and passes it the parcelable item from the
 * "item" extra as arguments. The drawer, bottom bar and action bar are then bound to the same
 * navController, and both the options menu and the Up button route through it. appBarConfiguration
 * must be built before setupActionBarWithNavController and onSupportNavigateUp use it.
 */
package jp.norvemex.security.home

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import jp.norvemex.security.R
import jp.norvemex.security.databinding.ActivityMainBinding
import jp.norvemex.security.home.notice.NoticeDetailFragmentArgs
import jp.norvemex.security.home.notice.NotifyItem
import jp.norvemex.security.virus.main.VirusScanThreatActivity

@AndroidEntryPoint
class NoticeActivity : Hilt_NoticeActivity() {

    lateinit var navController: NavController

    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityMainBinding

    /**
     * Reads the extra keyed by VirusScanThreatActivity.actionName and falls back to NOTICE when it
     * is absent; API 33 and later use the typed lookup, older versions the deprecated untyped one.
     */
    private val action: Serializable
        get() {
            return (
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getSerializableExtra(
                        VirusScanThreatActivity.actionName,
                        Action::class.java,
                    ) ?: Action.NOTICE
                } else {
                    @Suppress("DEPRECATION")
                    intent.getSerializableExtra(VirusScanThreatActivity.actionName) ?: Action.NOTICE
                }
            )
        }

    private enum class Action {
        NOTICE,
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.appBarMain.toolbar)
        // Keeps the drawer from being swiped open; the app bar below gets no openable layout
        // either, so nothing opens it.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        val navView: NavigationView = binding.navView
        val bottomNavView: BottomNavigationView = findViewById(R.id.bottom_nav)
        navController = findNavController(R.id.nav_host_fragment_content_main)
        val navGraph = navController.navInflater.inflate(R.navigation.nav_items)

        when (action) {
            Action.NOTICE -> {
                navGraph.setStartDestination(R.id.noticeDetailFragment)

                // The "item" extra is required: the !! below throws if it is absent.
                val notifyItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra("item", NotifyItem::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<NotifyItem>("item")
                }!!

                val notifyArgs = NoticeDetailFragmentArgs(notifyItem)
                // Passing the args bundle with the graph hands the item to the start destination,
                // which reads it through NoticeDetailFragmentArgs.
                navController.setGraph(navGraph, notifyArgs.toBundle())

                // Marking noticeDetailFragment as top-level hides the Up arrow there, and with no
                // openable layout no drawer icon shows. When the controller cannot go up, the
                // fallback returns false, so navigateUp reports failure.
                val appBarCfg =
                    AppBarConfiguration.Builder(setOf(R.id.noticeDetailFragment)).setOpenableLayout(null)
                        .setFallbackOnNavigateUpListener { return@setFallbackOnNavigateUpListener false }
                        .build()
                appBarConfiguration = appBarCfg
            }
        }

        navView.setupWithNavController(navController)
        bottomNavView.setupWithNavController(navController)
        setupActionBarWithNavController(navController, appBarConfiguration)

        // Hides the bottom bar on every destination, including the start one, since the listener
        // is also called at once for the current destination.
        navController.addOnDestinationChangedListener { _, _, _ ->
            bottomNavView.visibility = View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Navigates when the menu item's ID matches a graph destination and otherwise defers to
        // the default handling.
        return item.onNavDestinationSelected(navController) || super.onOptionsItemSelected(item)
    }


    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_content_main)
        return navController.navigateUp(appBarConfiguration)
    }

    companion object {
        fun createNoticeIntent(context: Context, item: NotifyItem): Intent {
            return Intent(context, HomeActivity::class.java).apply {
                putExtra("item", item)
            }
        }

        private const val actionName = "NoticeIntent"

    }
}
