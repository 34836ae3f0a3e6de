/*
 * Shows one Next button that runs an ordered chain of access checks and opens the settings screen
 * for the first one not yet granted. Each failing check starts a PermissionSettingsActivity intent
 * built from the same count, total and backstack arguments and then returns, so one tap opens at
 * most one screen, and if every check passes the tap does nothing. The order is accessibility,
 * fine and coarse location, background location on Android 10 and later, all-files access,
 * overlays unless auth tablet mode is on, notification and other permissions, then the
 * battery-ignore permission.
 */
package jp.norvemex.security.permission.settings

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import jp.norvemex.security.R
import jp.norvemex.security.home.HomeViewModel
import jp.norvemex.security.permission.manager.PermissionManager

class PermissionSettingsAdvanceExplanationFragment : Fragment() {
    /**
     * activityViewModels scopes this HomeViewModel to the host activity, so other fragments of
     * that activity share the same instance.
     */
    private val viewModel: HomeViewModel by activityViewModels()
    private val args: PermissionSettingsAdvanceExplanationFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_permission_settings_advance_explanation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The checks run at click time, not when the view is created, so a permission granted
        // since the last tap is skipped on the next tap.
        view.findViewById<Button>(R.id.buttonNext)
            .setOnClickListener {
                if (!viewModel.isAllowAccessibility(requireContext())) {
                    startActivity(PermissionSettingsActivity.createAccessibility(requireContext(), args.count, args.total, args.backstack))
                    return@setOnClickListener
                }
                // Order matters: with accessibility allowed and fine location denied, a tap opens
                // the fine location screen and no later check runs.
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    startActivity(PermissionSettingsActivity.createFineLocation(requireContext(), args.count, args.total, args.backstack))
                    return@setOnClickListener
                }
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    startActivity(PermissionSettingsActivity.createFineLocation(requireContext(), args.count, args.total, args.backstack))
                    return@setOnClickListener
                }
                // Background location is a separate runtime permission only from API 29 (Q), so on
                // earlier versions this step is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED
                ) {
                    startActivity(PermissionSettingsActivity.createBackgroundLocation(requireContext(), args.count, args.total, args.backstack))
                    return@setOnClickListener
                }
                if (!viewModel.isAllowAllFileAccess(requireContext())) {
                    startActivity(PermissionSettingsActivity.createFileAccess(requireContext(), args.count, args.total, args.backstack, false))
                    return@setOnClickListener
                }
                // When isAuthTabletMode returns true, the overlay check is skipped entirely and
                // control falls through to the notification check.
                if (!viewModel.isAuthTabletMode()) {
                    if (!Settings.canDrawOverlays(requireContext())) {
                        startActivity(PermissionSettingsActivity.createOverlays(requireContext(), args.count, args.total, args.backstack, false))
                        return@setOnClickListener
                    }
                }
                // A new PermissionManager is created for each call; if either the
                // post-notification check or the check of the remaining permissions fails, the
                // same screen from createContactAddress opens.
                if (!PermissionManager(requireContext()).isAllowPostNotification() ||
                    !PermissionManager(requireContext()).isAllowPermissionsExludePostNotification()) {
                    startActivity(PermissionSettingsActivity.createContactAddress(requireContext(), args.count, args.total, args.backstack))
                    return@setOnClickListener
                }
                // This is the final check; when it passes, the click starts no activity.
                if (!PermissionManager(requireContext()).isAllowPermissionIgnoreBattery()) {
                    startActivity(PermissionSettingsActivity.createBackground(requireContext(), args.count, args.total, args.backstack))
                    return@setOnClickListener
                }
            }
    }
}
