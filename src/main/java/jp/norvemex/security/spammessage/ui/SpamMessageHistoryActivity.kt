/*
 * Shows the spam call history screen inside a navigation host. createHistory builds the launching
 * intent with an action extra, and onCreate reads that extra back, with HISTORY used when it is
 * absent. onCreate then sets the graph's start screen and the app bar configuration before wiring
 * the drawer view, bottom bar and action bar to one NavController. The bottom bar stays hidden on
 * every screen, and Up and menu handling both go through that controller.
 */
package jp.norvemex.security.spammessage.ui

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

@AndroidEntryPoint
class SpamMessageHistoryActivity : Hilt_SpamMessageHistoryActivity() {

    /**
     * The value travels in the intent so onCreate can choose the start screen.
     */
    private enum class Action {
        HISTORY,
    }

    companion object {
        val actionName = "action_name"

        // 迷惑メッセージ履歴画面の起動
        fun createHistory(context: Context): Intent {
            return Intent(context, SpamMessageHistoryActivity::class.java).apply {
                action = Intent.ACTION_MAIN
                // NEW_TASK allows starting from a non-Activity context, and CLEAR_TOP reuses an
                // existing instance by clearing activities above it.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                // Enum values are Serializable, so this stores a Serializable extra that onCreate
                // reads back with getSerializableExtra.
                putExtra(actionName, Action.HISTORY)
            }
        }
    }

    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityMainBinding
    lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val toolbar = binding.appBarMain.toolbar
        setSupportActionBar(toolbar)

        // The drawer cannot be swiped open, even though navView is still wired to the controller
        // below.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        val navView: NavigationView = binding.navView
        val navBottomView: BottomNavigationView = findViewById(R.id.bottom_nav)
        navController = findNavController(R.id.nav_host_fragment_content_main)
        val navGraph = navController.navInflater.inflate(R.navigation.nav_items)

        // API 33 and later use the type-checked overload; older versions use the untyped one.
        val action: Serializable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(actionName, Action::class.java) ?: Action.HISTORY
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(actionName)
                ?: Action.HISTORY
        }
        if (action == Action.HISTORY) {
            // The history screen is a direct child of nav_items, so the start is set there: a
            // nested graph can only start on one of its own children.
            navGraph.setStartDestination(R.id.spamCallHistoryFragment)
            // Assigning the graph navigates to its start destination, so the start must be set
            // first.
            navController.graph = navGraph
            // With only the history screen as top level, no Up arrow shows there, and the fallback
            // makes Up return false when nothing can be popped.
            appBarConfiguration =
                AppBarConfiguration
                    .Builder(setOf(R.id.spamCallHistoryFragment))
                    .setOpenableLayout(null)
                    .setFallbackOnNavigateUpListener { false }
                    .build()
        }

        navView.setupWithNavController(navController)
        navBottomView.setupWithNavController(navController)

        // This relies on appBarConfiguration having been set inside the branch above.
        setupActionBarWithNavController(navController, appBarConfiguration)

        navBottomView.visibility = View.GONE
        // Destination changes re-hide the bottom bar in case navigation would show it again.
        navController.addOnDestinationChangedListener { _, _, _ ->
            navBottomView.visibility = View.GONE
        }
    }

    /**
     * A menu item whose id matches a destination navigates there, and any other item gets the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem) =
        item.onNavDestinationSelected(
            navController,
        ) || super.onOptionsItemSelected(item)

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_content_main)
        return navController.navigateUp(appBarConfiguration)
    }
}
