/*
 * Shows the location step of permission setup: the Next button records the tap time and requests
 * fine and coarse location. The result callback then picks the next permission screen in a fixed
 * order: background location, all-file access, overlays (skipped in tablet mode), then
 * notification and other permissions, and battery optimization. It returns home once everything is
 * granted. Navigation args count, total and backstack are forwarded, and onClickTime is shared
 * between the click listener and the callback.
 */
package jp.norvemex.security.permission.settings

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import jp.norvemex.security.R
import jp.norvemex.security.home.HomeActivity
import jp.norvemex.security.home.HomeViewModel
import jp.norvemex.security.permission.manager.PermissionManager

class PermissionSettingsLocationFirstFragment : Fragment() {
  private val args: PermissionSettingsLocationFirstFragmentArgs by navArgs()
  private val viewModel by activityViewModels<HomeViewModel>()

  private lateinit var permissionSettingsActivity: PermissionSettingsActivity
  /**
   * Set on each Next tap and read by the result callback to measure how quickly the result
   * arrived.
   */
  private var onClickTime: Long = 0


  /**
   * Registered as a property initializer because the Activity Result API requires registration
   * before the fragment reaches STARTED.
   */
  private val requestLocationPermissionLauncher =
      registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        if (System.currentTimeMillis() - onClickTime <= 100) {
          // A result arriving 100 ms or less after the tap goes straight to the
          // background-location screen, whatever the grant map holds; for example, a tap at 1000
          // and a result at 1080 takes this branch.
          startActivity(
              PermissionSettingsActivity.createBackgroundLocation(
                  requireContext(),
                  args.count,
                  args.total,
                  args.backstack
              )
          )
          return@registerForActivityResult
        }

        // Permission Location Service
        val permissionCheckBackgroundLocation = ContextCompat.checkSelfPermission(requireContext(), ACCESS_BACKGROUND_LOCATION)
        // getOrDefault treats a permission missing from the result map as denied; either fine or
        // coarse is enough.
        if (permissions.getOrDefault(ACCESS_FINE_LOCATION, false) || permissions.getOrDefault(
                ACCESS_COARSE_LOCATION,
                false
            )
        ) {
          // Background location only exists as a separate permission from API 29, so on older
          // versions this redirect never happens.
          if (Build.VERSION.SDK_INT >= 29 && permissionCheckBackgroundLocation != PackageManager.PERMISSION_GRANTED) {
            startActivity(
                PermissionSettingsActivity.createBackgroundLocation(
                    requireContext(),
                    args.count,
                    args.total,
                    args.backstack
                )
            )
            return@registerForActivityResult
          }
        }

        // Reached when foreground location was denied, background is already granted, or the API
        // is below 29. On API 29+ without a background grant, the step counts as done: args.count
        // 2 becomes 3 for the next screen, and skipLocationBackground is passed along.
        var addCount = 0
        var skipLocationBackground = false

        if (Build.VERSION.SDK_INT >= 29) {
          if (permissionCheckBackgroundLocation != PackageManager.PERMISSION_GRANTED) {
             ++addCount
            skipLocationBackground = true
          }
        }

        // Permission System file access
        if (!viewModel.isAllowAllFileAccess(requireContext())) {
          // Only the file-access and overlay screens receive the incremented count and the skip
          // flag; the later background and contact screens get args.count unchanged.
          startActivity(
            PermissionSettingsActivity.createFileAccess(
              requireContext(),
              args.count + addCount,
              args.total,
              args.backstack,
              skipLocationBackground
              ))
          return@registerForActivityResult
        }

        // Permission Overlays
        if (viewModel.isAuthTabletMode().not()) {
          // The overlay check runs only outside tablet mode.
          if (!Settings.canDrawOverlays(requireContext())) {
            startActivity(
              PermissionSettingsActivity.createOverlays(
                requireContext(),
                args.count + addCount,
                args.total,
                args.backstack,
                skipLocationBackground
                ))
            return@registerForActivityResult
          }
        }

        // Permission Notification
        if (PermissionManager(requireContext()).isAllowPostNotification()
            && PermissionManager(requireContext()).isAllowPermissionsExludePostNotification()
        ) {
          // Reached only when notification and all other permissions are granted;
          // battery-optimization exemption is the last remaining check.
          if (!PermissionManager(requireContext()).isAllowPermissionIgnoreBattery()) {
            startActivity(
                PermissionSettingsActivity.createBackground(
                    requireContext(),
                    args.count,
                    args.total,
                    args.backstack
                )
            )
            return@registerForActivityResult
          }
          // All permissions are in place: return to home
          startActivity(HomeActivity.createCancelNotificationIntent(requireContext()))
          // Finishing removes this permission activity, so Back from home does not return here.
          requireActivity().finish()
        } else {
          // Notification or other permissions are still missing, so the contact-address screen
          // comes next.
          startActivity(
            PermissionSettingsActivity.createContactAddress(
              requireContext(),
              args.count,
              args.total,
              args.backstack
              ))
          return@registerForActivityResult
        }
      }

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_permission_settings_location_first, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The cast throws if this fragment is hosted by any activity other than
    // PermissionSettingsActivity.
    permissionSettingsActivity = activity as PermissionSettingsActivity

    view.findViewById<Button>(R.id.buttonNext).setOnClickListener {
      // The timestamp is taken before launching so the callback's 100 ms comparison measures from
      // this tap.
      onClickTime = System.currentTimeMillis()

      // Only foreground location is requested here; background location is handled by its own
      // screen.
      val permissions = arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
      requestLocationPermissionLauncher.launch(permissions)
    }
  }
}
