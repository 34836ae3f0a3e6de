/*
 * Supplies one argument-free NavDirections for the navigation action to the refused fragment; the
 * private constructor leaves only the companion factory.
 */
package jp.norvemex.security.permission.location

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.norvemex.security.R

class LocationPermissionFragmentDirections private constructor() {
  companion object {
    fun actionLocationPermissionFragmentToLocationPermissionRefusedFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_locationPermissionFragment_to_locationPermissionRefusedFragment)
  }
}
