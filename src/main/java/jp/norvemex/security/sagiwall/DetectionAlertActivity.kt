package jp.norvemex.security.sagiwall

import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.customview.widget.Openable
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import com.google.android.material.appbar.MaterialToolbar
import jp.dorvevan.android.sagiwall.Sagiwall
import jp.dorvevan.android.sagiwall.urlcheck.UrlCheckResponse
import jp.norvemex.security.R
import jp.norvemex.security.databinding.ActivityDetectionAlertBinding
import jp.norvemex.security.home.HideShowIconInterface

/**
 * Alert screen that hosts a navigation graph below a toolbar with a drawer, and switches the
 * toolbar's navigation icon and click action between burger, back and custom-icon modes through
 * the HideShowIconInterface methods.
 */
class DetectionAlertActivity : AppCompatActivity(), HideShowIconInterface {

    companion object {
        /**
         * Both keys are used twice: to read the launching intent's extras and to name the
         * arguments handed to the navigation graph.
         */
        val STR_EXTRA_KEY_URL = "URL"
        val EXTRA_KEY_URL_CHECK_RESPONSE = "URL_CHECK_RESPONSE"
    }

    private lateinit var navController: NavController
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityDetectionAlertBinding
    private lateinit var toolbar: MaterialToolbar
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var drawerToggle: ActionBarDrawerToggle

    // Whether the back-navigation click listener is currently set on the toolbar
    private var toolBarNavigationListenerIsRegistered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDetectionAlertBinding.inflate(layoutInflater)
        setContentView(binding.root)

        toolbar = binding.toolbar
        setSupportActionBar(toolbar)

        drawerLayout = binding.drawerLayout
        drawerToggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar, R.string.app_name, R.string.app_name
        )
        // The toggle must be built before these calls, because they register it as a drawer
        // listener and then set the toolbar to burger mode.
        enableDrawerToggle()
        showBurgerIcon()
        val bundle = Bundle()
        // Throws if the intent was started with no extras at all; a missing URL key only yields
        // null.
        bundle.putString(STR_EXTRA_KEY_URL, intent.extras!!.getString(STR_EXTRA_KEY_URL))

        // API level 33 added a type-safe getSerializable; the older one is deprecated there.
        val res = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.extras!!.getSerializable(
                EXTRA_KEY_URL_CHECK_RESPONSE, UrlCheckResponse::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.extras!!.getSerializable(EXTRA_KEY_URL_CHECK_RESPONSE) as UrlCheckResponse?
        }
        bundle.putSerializable(EXTRA_KEY_URL_CHECK_RESPONSE, res)

        // This lookup only works after setContentView has attached the nav host view.
        navController = findNavController(R.id.nav_host_fragment_content_detection_alert)
        // Only detectionAlertFragment counts as top level, so it gets no up arrow; when there is
        // nothing to navigate up to, the fallback returns false.
        appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.detectionAlertFragment
            )
        ).setOpenableLayout(drawerLayout as Openable).setFallbackOnNavigateUpListener { false }.build()
        // The bundle becomes the start destination's arguments, so the fragment reads the URL and
        // response under the same keys.
        navController.setGraph(R.navigation.nav_detection_alert, bundle)
        setupActionBarWithNavController(navController, appBarConfiguration)

        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                R.id.sagiwallMistakeReportFragment -> showNavigationIcon(R.drawable.calcel)
                R.id.sagiwallMistakeReportCompleteFragment -> showNavigationIcon(R.drawable.header_close)
                else -> {
                    // showBackIcon sets the flag to true, and the next line sets it back to false,
                    // so each later back-mode change installs the navigateUp listener again.
                    showBackIcon()
                    toolBarNavigationListenerIsRegistered = false
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, including going to the background, not only when the activity
        // finishes.
        Sagiwall.getInstance().setDisplayAlert(false)
    }

    /**
     * The drawer indicator is turned on and then its icon is replaced, so the toolbar shows
     * iconResId. Its click hides the action bar and pops back to detectionAlertFragment, which
     * stays on the stack.
     */
    override fun showNavigationIcon(@DrawableRes iconResId: Int) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        drawerToggle.isDrawerIndicatorEnabled = true
        toolbar.setNavigationIcon(iconResId)
        drawerToggle.setToolbarNavigationClickListener(null)
        // The listener set below replaces any navigateUp listener, so the flag is cleared.
        toolBarNavigationListenerIsRegistered = false
        toolbar.setNavigationOnClickListener {
            supportActionBar?.hide()
            navController.popBackStack(
                R.id.detectionAlertFragment, inclusive = false
            )
            toolBarNavigationListenerIsRegistered = false
        }
        disableNavigationItemLongClick()
    }

    override fun showBackIcon() {
        // The drawer is locked closed so it cannot be swiped open while the back arrow is shown.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerToggle.isDrawerIndicatorEnabled = false
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationIcon(R.drawable.icon__18)
        // The flag prevents a second listener from being set while one is already registered.
        if (!toolBarNavigationListenerIsRegistered) {
            toolbar.setNavigationOnClickListener {
                navController.navigateUp()
            }
            toolBarNavigationListenerIsRegistered = true
        }
        disableNavigationItemLongClick()
    }

    override fun showBurgerIcon() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        drawerToggle.isDrawerIndicatorEnabled = true
        drawerToggle.setToolbarNavigationClickListener(null)
        toolBarNavigationListenerIsRegistered = false
        // Opens the drawer from the start edge, so in right-to-left layouts it opens on the right.
        toolbar.setNavigationOnClickListener {
            drawerLayout.openDrawer(GravityCompat.START)
        }
        disableNavigationItemLongClick()
    }

    override fun disableDrawerToggle() {
        drawerLayout.removeDrawerListener(drawerToggle)
        // syncState updates the indicator to match the drawer's current open or closed state after
        // the listener changes.
        drawerToggle.syncState()
    }

    override fun enableDrawerToggle() {
        drawerLayout.addDrawerListener(drawerToggle)
        drawerToggle.syncState()
    }

    /**
     * Only children present at call time are covered. Each caller runs this after setting up the
     * toolbar, so the navigation button is included. Returning true consumes the long click, so no
     * default long-press action runs.
     */
    private fun disableNavigationItemLongClick() {
        val viewGroup = toolbar as ViewGroup
        for (i in 0 until viewGroup.childCount) {
            val view = viewGroup.getChildAt(i)
            view.setOnLongClickListener { true }
        }
    }
}
