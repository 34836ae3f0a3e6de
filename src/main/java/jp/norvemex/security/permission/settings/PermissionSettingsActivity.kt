/*
 * Runs a permission setup wizard inside a single activity, where each step is started by an Intent
 * that carries an Action, a back stack of visited action names, a step count, a total and a
 * location-skip flag. The create* factories build forward intents and goBack builds a backward
 * one. onCreate reads these extras and requestNextFragment picks the nav graph start destination
 * and passes the fragment arguments. The TOP step computes the total from the permissions still
 * not granted. The toolbar and bottom navigation leave the wizard for HomeActivity.
 */
package jp.norvemex.security.permission.settings

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.core.view.get
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.findNavController
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import dagger.hilt.android.AndroidEntryPoint
import jp.norvemex.security.R
import jp.norvemex.security.databinding.ActivityPermissionSettingsBinding
import jp.norvemex.security.home.HomeActivity
import jp.norvemex.security.home.HomeViewModel
import jp.norvemex.security.permission.PermissionBackgroundFragmentArgs
import jp.norvemex.security.permission.PermissionContactAddressFragmentArgs
import jp.norvemex.security.permission.manager.PermissionManager

/**
 * count, total and backstack are not saved state: they are rebuilt from the launching Intent's
 * extras in every onCreate, so every transition must go through an Intent built by the companion
 * factories.
 */
@AndroidEntryPoint
internal class PermissionSettingsActivity : Hilt_PermissionSettingsActivity() {

    private val viewModel: HomeViewModel by viewModels()

    /**
     * Stays enabled for the whole lifetime of the activity. With count or total at 0 (the TOP step
     * started with count 0, or a launch without these extras) back simply finishes. Otherwise it
     * relaunches this activity with the current back stack, and the new instance pops the top
     * entry to find the previous step.
     */
    private val backButtonCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (count == 0 || total == 0) {
                finish()
            } else {
                // The location-skip flag is forwarded so the extra decrement for FINE_LOCATION in
                // requestNextFragment still applies on the way back.
                val intent = goBack(
                    this@PermissionSettingsActivity,
                    count,
                    total,
                    backstack.toTypedArray(),
                    intent.getBooleanExtra(arg_is_location_skip, false),
                )
                startActivity(intent)
            }
        }
    }

    /**
     * Constant names are written into the back stack as strings and matched by string literals in
     * requestNextFragment, so renaming a constant silently breaks its branch.
     */
    enum class Action {
        TOP,
        FILE_ACCESS,
        OVERLAYS,
        FINE_LOCATION,
        BACKGROUND_LOCATION,
        ACCESSIBILITY,
        CONTACT_ADDRESS,
        BACKGROUND,
    }

    /**
     * Only the ordinal is sent to HomeActivity, under the key
     * PermissionSettingsActivity::class.simpleName, so reordering these constants changes what
     * HomeActivity receives.
     */
    internal enum class IntentFor {
        REPORT,
        NEWS,
    }

    /**
     * Extra keys shared by the factories and by onCreate/requestNextFragment; a factory and its
     * reader must use the same key.
     */
    companion object {
        private const val actionName: String = "action_name"
        private const val goback = "arg_go_back"
        private const val arg_backstack = "arg_backstack"
        private const val arg_count = "arg_count"
        private const val arg_total = "arg_total"
        private const val arg_is_location_skip = "arg_location_skip"

        /**
         * The count passed in is the number of the step being left. requestNextFragment adds one
         * on arrival, so a caller passing 2 sees this step titled 3/total.
         */
        fun createFileAccess(
            context: Context,
            count: Int,
            total: Int,
            backstack: Array<String>,
            isLocationSkip: Boolean,
        ): Intent =
            Intent(context, PermissionSettingsActivity::class.java).also {
                it.action = Intent.ACTION_MAIN
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                it.putExtra(actionName, Action.FILE_ACCESS)
                it.putExtra(arg_backstack, backstack)
                it.putExtra(arg_is_location_skip, isLocationSkip)
                it.putExtra(arg_count, count)
                it.putExtra(arg_total, total)
            }

        fun createOverlays(
            context: Context,
            count: Int,
            total: Int,
            backstack: Array<String>,
            isLocationSkip: Boolean,
        ): Intent =
            Intent(context, PermissionSettingsActivity::class.java).also {
                it.action = Intent.ACTION_MAIN
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                it.putExtra(actionName, Action.OVERLAYS)
                it.putExtra(arg_backstack, backstack)
                it.putExtra(arg_is_location_skip, isLocationSkip)
                it.putExtra(arg_count, count)
                it.putExtra(arg_total, total)
            }

        /**
         * Sets no location-skip extra, so the receiving activity reads false and a later goBack
         * carries false unless the flag is supplied again.
         */
        fun createFineLocation(
            context: Context,
            count: Int,
            total: Int,
            backstack: Array<String>,
        ): Intent =
            Intent(context, PermissionSettingsActivity::class.java).also {
                it.action = Intent.ACTION_MAIN
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                it.putExtra(actionName, Action.FINE_LOCATION)
                it.putExtra(arg_backstack, backstack)
                it.putExtra(arg_count, count)
                it.putExtra(arg_total, total)
            }

        fun createBackgroundLocation(
            context: Context,
            count: Int,
            total: Int,
            backstack: Array<String>,
        ): Intent =
            Intent(context, PermissionSettingsActivity::class.java).also {
                it.action = Intent.ACTION_MAIN
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                it.putExtra(actionName, Action.BACKGROUND_LOCATION)
                it.putExtra(arg_backstack, backstack)
                it.putExtra(arg_count, count)
                it.putExtra(arg_total, total)
            }

        fun createAccessibility(
            context: Context,
            count: Int,
            total: Int,
            backstack: Array<String>,
        ): Intent =
            Intent(context, PermissionSettingsActivity::class.java).also {
                it.action = Intent.ACTION_MAIN
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                it.putExtra(actionName, Action.ACCESSIBILITY)
                it.putExtra(arg_backstack, backstack)
                it.putExtra(arg_count, count)
                it.putExtra(arg_total, total)
            }

        fun createContactAddress(
            context: Context,
            count: Int,
            total: Int,
            backstack: Array<String>,
        ): Intent =
            Intent(context, PermissionSettingsActivity::class.java).also {
                it.action = Intent.ACTION_MAIN
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                it.putExtra(actionName, Action.CONTACT_ADDRESS)
                it.putExtra(arg_backstack, backstack)
                it.putExtra(arg_count, count)
                it.putExtra(arg_total, total)
            }

        fun createBackground(
            context: Context,
            count: Int,
            total: Int,
            backstack: Array<String>,
        ): Intent =
            Intent(context, PermissionSettingsActivity::class.java).also {
                it.action = Intent.ACTION_MAIN
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                it.putExtra(actionName, Action.BACKGROUND)
                it.putExtra(arg_backstack, backstack)
                it.putExtra(arg_count, count)
                it.putExtra(arg_total, total)
            }

        /**
         * Puts no action extra. The destination is taken from the back stack instead: onCreate
         * pops the last entry and shows the one beneath it.
         */
        fun goBack(
            context: Context,
            count: Int,
            total: Int,
            backstack: Array<String>,
            isLocationSkip: Boolean,
        ): Intent =
            Intent(context, PermissionSettingsActivity::class.java).also {
                it.action = Intent.ACTION_MAIN
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                it.putExtra(goback, true)
                it.putExtra(arg_backstack, backstack)
                it.putExtra(arg_is_location_skip, isLocationSkip)
                it.putExtra(arg_count, count)
                it.putExtra(arg_total, total)
            }
    }

    private lateinit var binding: ActivityPermissionSettingsBinding
    private lateinit var toolbar: MaterialToolbar

    private lateinit var navController: NavController

    /**
     * Step number shown in the title and passed to fragments; set from extras and adjusted by one
     * (or two) in requestNextFragment.
     */
    private var count: Int = 0
    private var total: Int = 0
    /**
     * Ordered action names of the steps visited, oldest first; the last entry is the current step
     * once requestNextFragment has run.
     */
    var backstack = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this activity as lifecycle owner, so the dispatcher removes the callback
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backButtonCallback)

        binding = ActivityPermissionSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        toolbar = binding.toolbar
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back)
        // Leaves the wizard entirely instead of stepping back, unlike the system back callback.
        toolbar.setNavigationOnClickListener {
            startActivity(HomeActivity.createCancelNotificationIntent(applicationContext))
            finish()
        }

        val navBar = findViewById<BottomNavigationView>(R.id.bottom_nav)

        val menu = navBar.menu
        // Returning true from each item's long-click listener consumes the long press, so the
        // item's default long-press handling does not run.
        for (i in 0 until menu.size()) {
            menu[i].let {
                navBar.findViewById<View>(it.itemId).setOnLongClickListener { true }
            }
        }

        // Every handled item starts HomeActivity and finishes this activity; item ids that match
        // no branch do nothing.
        navBar.setOnItemSelectedListener {
            when (it.itemId) {
                R.id.nav_home -> {
                    startActivity(HomeActivity.createCancelNotificationIntent(applicationContext))
                    finish()
                }
                R.id.nav_menu_report -> {
                    val intent = Intent(applicationContext, HomeActivity::class.java)
                    intent.action = Intent.ACTION_MAIN
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.putExtra(
                        PermissionSettingsActivity::class.simpleName,
                        IntentFor.REPORT.ordinal,
                    )
                    startActivity(intent)
                    finish()
                }
                R.id.nav_menu_news -> {
                    val intent = Intent(applicationContext, HomeActivity::class.java)
                    intent.action = Intent.ACTION_MAIN
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.putExtra(
                        PermissionSettingsActivity::class.simpleName,
                        IntentFor.NEWS.ordinal,
                    )
                    startActivity(intent)
                    finish()
                }
            }
            // Returning false tells the view not to show the tapped item as selected.
            false
        }

        navController = findNavController(R.id.nav_host_fragment_content_permission_settings)
        val navGraph = navController.navInflater.inflate(R.navigation.nav_permission_settings)
        val isGoBack = intent.getBooleanExtra(goback, false)
        // A missing extra gives an empty stack. On a go-back launch with an empty or single-entry
        // stack, removeBackStack then returns null and the activity finishes.
        backstack = intent.getStringArrayExtra(arg_backstack)?.toMutableList() ?: mutableListOf()
        // Example: a go-back launch with stack [TOP, FINE_LOCATION, FILE_ACCESS] pops FILE_ACCESS
        // and yields "FINE_LOCATION". A forward launch without an action extra yields "TOP".
        val action = if (isGoBack) {
            removeBackStack()
        } else if (Build.VERSION.SDK_INT >= 33) {
            // The class-typed getSerializableExtra overload only exists from API 33; older
            // releases use the untyped call and a cast.
            intent.getSerializableExtra(actionName, Action::class.java)?.name ?: "TOP"
        } else {
            (intent.getSerializableExtra(actionName) as Action?)?.name ?: "TOP"
        }
        requestNextFragment(navGraph, isGoBack, action)
    }

    private fun requestNextFragment(navGraph: NavGraph, isGoBack: Boolean, action: String?) {
        // Null only comes from removeBackStack when there is no earlier step to return to.
        if (action == null) {
            finish()
            return
        }
        // Both values are read again from the Intent here, so the counters reflect the incoming
        // extras before the adjustment below.
        count = intent.getIntExtra(arg_count, 0)
        total = intent.getIntExtra(arg_total, 0)

        val isLocationSkip = intent.getBooleanExtra(arg_is_location_skip, false)

        // Back: count 3 landing on BACKGROUND_LOCATION becomes 2. With the skip flag set and
        // landing on FINE_LOCATION, 3 becomes 1, which accounts for a step that was skipped
        // forward. Forward: the action is pushed, and every step except TOP adds one.
        if (isGoBack) {
            count -= 1
            if (isLocationSkip && action == "FINE_LOCATION") count -= 1
        } else {
            addBackStack(action)
            if (action != "TOP") count++
        }
        // Each branch makes the step's fragment the graph start destination and hands it the back
        // stack and counters through setGraph's start arguments. An action string that matches no
        // branch leaves the graph unset.
        when (action) {
            "FILE_ACCESS" -> {
                navGraph.setStartDestination(R.id.permissionSettingsFileAccessFragment)
                val action = PermissionSettingsFileAccessFragmentArgs(
                    backstack.toTypedArray(),
                    isLocationSkip,
                    count,
                    total,
                )
                navController.setGraph(navGraph, action.toBundle())
                updateHeaderTitle()
            }
            "OVERLAYS" -> {
                navGraph.setStartDestination(R.id.permissionSettingsOverlayFragment)
                val action = PermissionSettingsOverlayFragmentArgs(
                    backstack.toTypedArray(),
                    isLocationSkip,
                    count,
                    total,
                )
                navController.setGraph(navGraph, action.toBundle())
                updateHeaderTitle()
            }
            "FINE_LOCATION" -> {
                navGraph.setStartDestination(R.id.permissionSettingsLocationFirstFragment)
                val action = PermissionSettingsLocationFirstFragmentArgs(
                    backstack.toTypedArray(),
                    count,
                    total,
                )
                navController.setGraph(navGraph, action.toBundle())
                updateHeaderTitle()
            }
            "BACKGROUND_LOCATION" -> {
                navGraph.setStartDestination(R.id.permissionSettingsLocationSecondFragment)
                val action = PermissionSettingsLocationSecondFragmentArgs(
                    backstack.toTypedArray(),
                    count,

                    total,
                )
                navController.setGraph(navGraph, action.toBundle())
                updateHeaderTitle()
            }
            "ACCESSIBILITY" -> {
                navGraph.setStartDestination(R.id.permissionSettingsAccessibilityFragment)
                val action = PermissionSettingsAccessibilityFragmentArgs(
                    backstack.toTypedArray(),
                    count,
                    total,
                )
                navController.setGraph(navGraph, action.toBundle())
                updateHeaderTitle()
            }
            "CONTACT_ADDRESS" -> {
                navGraph.setStartDestination(R.id.permissionContactAddressFragment2)
                val action = PermissionContactAddressFragmentArgs(
                    backstack.toTypedArray(),
                    count,
                    total,
                )
                navController.setGraph(navGraph, action.toBundle())
                updateHeaderTitle()
            }
            "BACKGROUND" -> {
                navGraph.setStartDestination(R.id.permissionBackgroundFragment2)
                val action = PermissionBackgroundFragmentArgs(
                    backstack.toTypedArray(),
                    count,
                    total,
                )
                navController.setGraph(navGraph, action.toBundle())
                updateHeaderTitle()
            }
            "TOP" -> {
                // The incoming total is replaced by a fresh count of missing permissions. The
                // intro screen always gets count 0, and the title is not updated for this step.
                total = getPermissionTotalCount()

                navGraph.setStartDestination(R.id.permissionSettingsAdvanceExplanationFragment)
                val action = PermissionSettingsAdvanceExplanationFragmentArgs(
                    backstack.toTypedArray(),
                    0,
                    total,
                )
                navController.setGraph(navGraph, action.toBundle())
            }
        }
    }

    /**
     * Example: count 2 and total 5 give the title string followed by "（2/5）" with full-width
     * parentheses.
     */
    private fun updateHeaderTitle() {
        toolbar.title = "${getString(R.string.permission_settings_title)}（${count}/${total}）"
    }

    /**
     * Uses the platform requestPermissions, so results arrive in this activity's
     * onRequestPermissionsResult with the same requestCode.
     */
    fun showPermissionDialog(permission: Array<String>, requestCode: Int) {
        requestPermissions(permission, requestCode)
    }

    // 未許可の権限設定ステップ数を数える
    private fun getPermissionTotalCount(): Int {
        // Counts groups, not single permissions: a missing fine or coarse location grant adds one,
        // background location is only checked from Android Q, overlays are skipped in tablet mode,
        // and notification plus the other PermissionManager permissions share one step. The result
        // is at most 7. For example, missing only accessibility and battery-optimisation exemption
        // gives 2.
        var count = 0
        if (!viewModel.isAllowAccessibility(this)) count += 1
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION,
            ) != PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ) != PERMISSION_GRANTED
        ) count += 1
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            ) != PermissionChecker.PERMISSION_GRANTED
        ) count += 1
        if (!viewModel.isAllowAllFileAccess(this)) count += 1
        if (!viewModel.isAuthTabletMode() &&
            !Settings.canDrawOverlays(this)
        ) {
            count += 1
        }
        if (!PermissionManager(this).isAllowPostNotification() ||
            !PermissionManager(this).isAllowPermissionsExludePostNotification()
        ) {
            count += 1
        }
        if (!PermissionManager(this).isAllowPermissionIgnoreBattery()) {
            count += 1
        }
        return count
    }

    fun addBackStack(action: String) {
        backstack.add(action)
    }

    /**
     * Drops the current step and returns the new last entry. Example: [TOP, OVERLAYS] becomes
     * [TOP] and returns "TOP", while [TOP] becomes empty and returns null, which makes
     * requestNextFragment finish.
     */
    fun removeBackStack(): String? {
        if (backstack.isEmpty()) return null
        backstack.removeLast()
        return if (backstack.isEmpty()) null else backstack.last()
    }
}
