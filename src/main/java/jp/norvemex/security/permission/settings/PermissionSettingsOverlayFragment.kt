/*
 * Sends the user to the system page for drawing over other apps and moves on once that permission
 * is granted. Tapping the button opens the settings page through `launcher`. If no poll is running
 * yet, it also starts a coroutine that checks `Settings.canDrawOverlays` every `INTERVAL_PERIOD`
 * milliseconds. Whichever notices the grant first, the poll or the activity-result callback, calls
 * `next()`. `nextCalledByPoll` and `coroutineJob` are shared between the two so the later one does
 * not call it again. `next()` opens the next permission screen, passing on `count`, `total` and
 * `backstack`, or opens the home screen and finishes the activity.
 */
package jp.norvemex.security.permission.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import jp.norvemex.security.R
import jp.norvemex.security.home.HomeActivity
import jp.norvemex.security.permission.manager.PermissionManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PermissionSettingsOverlayFragment : Fragment() {
    /**
     * Read from the fragment's navigation arguments. `next()` forwards the fields unchanged.
     */
    private val args: PermissionSettingsOverlayFragmentArgs by navArgs()

    /**
     * Registered in a field initializer, so registration happens before the fragment starts, as
     * the Activity Result API requires. On return, the callback stops the poll. If the permission
     * is still not granted, the user stays on this screen.
     */
    private val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        coroutineJob?.cancel()
        coroutineJob = null

        if (nextCalledByPoll) {
            nextCalledByPoll = false
        } else if (Settings.canDrawOverlays(requireContext())) {
            next()
        }
    }

    /**
     * Holds the running poll, or null when none is running. The click handler checks it so a
     * second loop is not started.
     */
    private var coroutineJob: Job? = null
    /**
     * Set when the polling loop has already moved on, so the launcher result does not move again.
     */
    private var nextCalledByPoll = false
    /**
     * Poll period in milliseconds: while the settings page is open, the permission is checked once
     * every 2 seconds.
     */
    private val INTERVAL_PERIOD = 2000L

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_permission_settings_overlay,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val buttonNext = view.findViewById<Button>(R.id.buttonNext)
        buttonNext.setOnClickListener {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + requireActivity().packageName)
            )
            // Cleared before each launch, so a move made by an earlier poll cannot suppress this
            // launch's result.
            nextCalledByPoll = false
            launcher.launch(intent)

            // A job left over from an earlier tap is still polling, so it is reused instead of
            // starting a second loop.
            val job = coroutineJob
            if (null != job) {
                return@setOnClickListener
            }

            // Uses the view lifecycle's scope, so the loop is cancelled when the view is
            // destroyed.
            coroutineJob = viewLifecycleOwner.lifecycleScope.launch {
                // `requireContext()` throws IllegalStateException once the fragment is detached.
                // Catching it ends the loop quietly.
                try {
                    while (isActive) {
                        // Checks before the first delay, so an already granted permission is seen
                        // at once.
                        if (Settings.canDrawOverlays(requireContext())) {
                            // Set before `next()`, so when the settings activity returns, the
                            // launcher callback skips its own call.
                            nextCalledByPoll = true
                            next()

                            coroutineJob?.cancel()
                            coroutineJob = null

                            break
                        }

                        delay(INTERVAL_PERIOD)
                    }
                } catch (_: IllegalStateException) {
                }
            }
        }
    }

    /**
     * Checks run in a fixed order: notifications and the other permissions first, then
     * battery-optimization exemption, then home. For example, if everything except the battery
     * exemption is granted, it goes to `createBackground`.
     */
    private fun next() {
        val permissionManager = PermissionManager(requireContext())
        if (!permissionManager.isAllowPostNotification() ||
            !permissionManager.isAllowPermissionsExludePostNotification()
        ) {
            startActivity(
                PermissionSettingsActivity.createContactAddress(
                    requireContext(),
                    args.count,
                    args.total,
                    args.backstack
                )
            )
            return
        }

        if (!permissionManager.isAllowPermissionIgnoreBattery()) {
            startActivity(
                PermissionSettingsActivity.createBackground(
                    requireContext(),
                    args.count,
                    args.total,
                    args.backstack
                )
            )
            return
        }

        startActivity(
            HomeActivity.createCancelNotificationIntent(requireContext())
        )
        // Finishing removes the permission activity once home has been started.
        activity?.finish()
    }
}
